/*
 * Today's attendance state for one child on the home screen, with the child's school, grade, class
 * and images. Identity, school and face fields have setters, while size, hourTime, img and reason
 * are read-only. Callers can therefore fill or adjust a child's details locally, but the
 * attendance figures come only from the response.
 */
package com.cylaza.mtalk.home.model;

import java.io.Serializable;

/**
 * 孩子今天的考勤状态. attenceState: "0" 未绑定, "1" 无考勤, "2" 有考勤, "3" 未开通平安信; size is the
 * attendance count. Serializable because it travels as the "data" extra and argument.
 */
public class AttendanceStateBean implements Serializable {

    /**
     * Kept as text, so comparisons against the state codes must use equals, not ==.
     */
    private String attenceState;
    private String studentId;
    private String studentName;
    private String schoolId;
    private String schoolName;
    private String gradeName;
    private String className;
    /**
     * A primitive int, so it reads 0 when the response carries no count.
     */
    private int size;
    private String hourTime;
    private String img;
    private String reason;
    private String faceUrl;

    public String getAttenceState() {
        return attenceState;
    }

    public void setAttenceState(String attenceState) {
        this.attenceState = attenceState;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getSize() {
        return size;
    }

    public String getHourTime() {
        return hourTime;
    }

    public String getImg() {
        return img;
    }

    public String getReason() {
        return reason;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
