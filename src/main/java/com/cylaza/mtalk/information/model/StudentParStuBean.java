/*
 * Reports whether the student already has a parent bound; relationName and phone describe that
 * parent and matter only when status is "0".
 */
package com.cylaza.mtalk.information.model;

/**
 * 学生已绑定的家长: status "0" means a parent is already bound, with that parent's relation and phone.
 */
public class StudentParStuBean {

    private String status;
    private String relationName;
    private String phone;

    public String getStatus() {
        return status;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getPhone() {
        return phone;
    }
}
