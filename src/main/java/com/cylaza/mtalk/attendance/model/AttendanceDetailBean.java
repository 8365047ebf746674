/*
 * Holds one attendance entry for the detail list; the fields have getters but no setters, so their
 * values are filled in from outside this class.
 */
package com.cylaza.mtalk.attendance.model;

/**
 * 某天的一条考勤记录: hourTime 时间, reason 说明 (入校/离校/迟到...), img 抓拍照片地址.
 */
public class AttendanceDetailBean {

    private String hourTime;
    private String reason;
    private String img;

    public String getHourTime() {
        return hourTime;
    }

    public String getReason() {
        return reason;
    }

    public String getImg() {
        return img;
    }
}
