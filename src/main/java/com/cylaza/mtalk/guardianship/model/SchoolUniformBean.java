/*
 * Plain holder that pairs an image URL string with a description string; each has a getter and
 * setter with no checks or defaults, so both stay null until set.
 */
package com.cylaza.mtalk.guardianship.model;

/**
 * 校服图片和描述
 */

public class SchoolUniformBean {

    private String schoolUniformImgUrl;
    private String descriptionStr;

    public String getSchoolUniformImgUrl() {
        return schoolUniformImgUrl;
    }

    public void setSchoolUniformImgUrl(String schoolUniformImgUrl) {
        this.schoolUniformImgUrl = schoolUniformImgUrl;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }

}
