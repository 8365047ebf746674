/*
 * Describes one child's service state, with school, grade and class for display. status is an int,
 * so a missing value reads as 0.
 */
package com.cylaza.mtalk.pinganxin.model;

/**
 * @Description 孩子的平安信服务. status: 0 未开通, 1 已开通, 2 已到期, 3 已开通 (with inure and expire dates)
 */
public class OpeningServiceBean {

    private String studentId;
    private String studentName;
    private String schoolId;
    private String schoolName;
    private String gradeName;
    private String className;
    /**
     * 0 means 未开通 and is also the value when the field is missing, so the two cannot be told
     * apart.
     */
    private int status;
    private String serviceMessage;
    private String inureDate;
    private String expireDate;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public int getStatus() {
        return status;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public String getInureDate() {
        return inureDate;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
