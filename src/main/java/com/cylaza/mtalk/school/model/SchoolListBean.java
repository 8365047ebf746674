/*
 * Plain holder for the four display strings of a list row: picture, name, address text and
 * description.
 */
package com.cylaza.mtalk.school.model;

/**
 * 功能：学校列表
 */
public class SchoolListBean {

    private String schoolPicture;
    private String schoolName;
    private String schoolAddressName;
    private String schoolDes;

    /**
     * Leaves all four fields null, and GoodsListActivity builds its placeholder rows this way
     * without setting any of them.
     */
    public SchoolListBean(){}

    /**
     * Sets every field at once, in the order picture, name, address, description, and stores each
     * argument as given, null included.
     */
    public SchoolListBean(String schoolPicture, String schoolName, String schoolAddressName, String schoolDes) {
        this.schoolPicture = schoolPicture;
        this.schoolName = schoolName;
        this.schoolAddressName = schoolAddressName;
        this.schoolDes = schoolDes;
    }
    public String getSchoolPicture() {
        return schoolPicture;
    }

    public void setSchoolPicture(String schoolPicture) {
        this.schoolPicture = schoolPicture;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddressName() {
        return schoolAddressName;
    }

    public void setSchoolAddressName(String schoolAddressName) {
        this.schoolAddressName = schoolAddressName;
    }

    public String getSchoolDes() {
        return schoolDes;
    }

    public void setSchoolDes(String schoolDes) {
        this.schoolDes = schoolDes;
    }
}
