/*
 * Read-only row of the children list: the child's id, name, school, grade, class and face URL,
 * plus the user's role type. beStick is a primitive int, so it reads 0 when the response lacks it,
 * and no field can be changed after parsing because there are no setters.
 */
package com.cylaza.mtalk.guardianship.model;

/**
 * 我监护的孩子: one row of the custody list; id is the family record of the user and the child.
 */
public class ChildrenBean {

    private String id;
    private String studentId;
    private String studentName;
    private String roleType;
    private int beStick;
    private String gradeName;
    private String className;
    private String schoolName;
    private String faceUrl;

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRoleType() {
        return roleType;
    }

    public int getBeStick() {
        return beStick;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
