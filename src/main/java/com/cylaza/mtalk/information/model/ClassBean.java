/*
 * A read-only class with id and name; the picker shows only the name.
 */
package com.cylaza.mtalk.information.model;

/**
 * 班级; the class picker shows toString().
 */
public class ClassBean {

    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        // Returns only the name, so the id never appears in the picker.
        return className;
    }
}
