/*
 * Read-only attendance statistics: an integer count and a percent that arrives already as text.
 */
package com.cylaza.mtalk.guardianship.model;

/**
 * 考勤统计: number of attendances and the share of the class it beats, in percent.
 */
public class AttendancePercentBean {

    private int number;
    private String percent;

    public int getNumber() {
        return number;
    }

    public String getPercent() {
        return percent;
    }
}
