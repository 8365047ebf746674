/*
 * Holds one calendar day's attendance state as two strings, readable only through getters, with no
 * setters.
 */
package com.cylaza.mtalk.attendance.model;

/**
 * 日历上某天的考勤状态: date "yyyy-MM-dd", status a number "0".."3".
 */
public class AttendanceStatusBean {

    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
