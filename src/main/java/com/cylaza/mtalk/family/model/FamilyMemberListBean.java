/*
 * Read-only data for one child's family circle: the child's id, name and image, plus the list of
 * FamilyMemberBean members, which stays null unless filled.
 */
package com.cylaza.mtalk.family.model;

import java.util.List;

/**
 * 家庭圈: the current child and its members.
 */
public class FamilyMemberListBean {

    private String studentId;
    private String studentName;
    private String img;
    private List<FamilyMemberBean> parentList;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getImg() {
        return img;
    }

    public List<FamilyMemberBean> getParentList() {
        return parentList;
    }
}
