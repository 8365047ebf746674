/*
 * Holds one grade's id, name and classes, with getters only; toString returns the name, or null
 * when the server left it out.
 */
package com.cylaza.mtalk.information.model;

import java.util.List;

/**
 * 年级 with its classes; the class picker shows toString().
 */
public class GradeBean {

    private String gradeId;
    private String gradeName;
    private List<ClassBean> classList;

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<ClassBean> getClassList() {
        return classList;
    }

    @Override
    public String toString() {
        return gradeName;
    }
}
