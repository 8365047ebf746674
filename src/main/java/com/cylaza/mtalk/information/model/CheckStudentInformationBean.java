/*
 * Read-only match from the student check: the student id and student number, both as text.
 */
package com.cylaza.mtalk.information.model;

/**
 * 核对学生信息时匹配到的学生, with its student number.
 */
public class CheckStudentInformationBean {

    private String studentId;
    private String no;

    public String getStudentId() {
        return studentId;
    }

    public String getNo() {
        return no;
    }
}
