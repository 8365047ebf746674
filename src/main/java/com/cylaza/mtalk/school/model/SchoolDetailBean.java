/*
 * Holds the full detail of one school: badge, address, introduction, honours, pictures and its
 * enrollment plan. picList stays null when the server sends none, so check it and enrollment
 * before use.
 */
package com.cylaza.mtalk.school.model;

import java.util.List;

/**
 * 功能：学校详情. faceUrl is the honours picture; enrollment may be absent.
 */
public class SchoolDetailBean {

    private String badge;
    private String name;
    private String rule;
    private String province;
    private String city;
    private String area;
    private String address;
    private String introduce;
    private String reward;
    private String faceUrl;
    /**
     * Check for null before reading any of its fields.
     */
    private EnrollmentBean enrollment;
    private List<SchoolPicBean> picList;

    public String getBadge() {
        return badge;
    }

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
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

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getReward() {
        return reward;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public EnrollmentBean getEnrollment() {
        return enrollment;
    }

    public List<SchoolPicBean> getPicList() {
        return picList;
    }
}
