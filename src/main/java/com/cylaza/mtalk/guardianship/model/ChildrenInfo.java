/*
 * Read-only header data for one child: identity, image, grade, class, and school with its id, plus
 * the user's role type and relation name to that child. There are no setters, so values come only
 * from deserialisation, and any field that the response lacks stays null.
 */
package com.cylaza.mtalk.guardianship.model;

/**
 * 孩子的头部信息, with the user's own role and relation to the child.
 */
public class ChildrenInfo {

    private String studentId;
    private String studentName;
    private String img;
    private String gradeName;
    private String className;
    private String schoolId;
    private String schoolName;
    private String roleType;
    private String relationName;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getImg() {
        return img;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRelationName() {
        return relationName;
    }
}
