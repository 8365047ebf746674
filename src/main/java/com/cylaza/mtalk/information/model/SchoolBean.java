/*
 * Describes one school as read from a list response. Fields a given list leaves out stay null, so
 * callers pick getName or getSchoolName by which list they loaded.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.school.model.SchoolPicBean;

import java.util.List;

/**
 * 学校. The full list fills name; the simple list used when binding fills schoolName.
 */
public class SchoolBean {

    private String schoolId;
    private String name;
    private String schoolName;
    private String badge;
    private String province;
    private String city;
    private String area;
    private String rule;
    /**
     * Null when a list sends no pictures; the element type comes from the school package.
     */
    private List<SchoolPicBean> picList;

    public String getSchoolId() {
        return schoolId;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getBadge() {
        return badge;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getRule() {
        return rule;
    }

    public List<SchoolPicBean> getPicList() {
        return picList;
    }
}
