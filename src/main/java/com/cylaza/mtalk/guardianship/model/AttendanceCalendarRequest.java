/*
 * Request parameters for one month of a child's attendance calendar; all three values are held as
 * strings.
 */
package com.cylaza.mtalk.guardianship.model;

/**
 * 考勤日历查询参数: the calendar gives year and month as numbers, the request sends them as text.
 */
public class AttendanceCalendarRequest {

    private String studentId;
    private String year;
    private String month;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = String.valueOf(year);
    }

    public String getMonth() {
        return month;
    }

    /**
     * Stores the month as plain decimal text without padding: setMonth(3) keeps "3", not "03".
     */
    public void setMonth(int month) {
        this.month = String.valueOf(month);
    }
}
