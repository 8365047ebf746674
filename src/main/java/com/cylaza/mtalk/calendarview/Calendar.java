/*
 * Carries one day for the week strip: its date fields, the scheme data copied from a marked day,
 * and three flags that only CalendarView, in the same package, sets.
 */
package com.cylaza.mtalk.calendarview;

/**
 * 日历上的一天. 由 {@link CalendarView#setSchemeDate} 标记的日子带 scheme、颜色和考勤类型,
 * 没有标记的日子考勤类型为 -1.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    /**
     * Stays -1 unless getDay finds a mark for this day and copies that mark's type.
     */
    private int attendanceType = -1;
    boolean currentDay;
    boolean currentMonth;
    boolean weekend;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return 1-12
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Package-private: the week view reads scheme and color when drawing, while outside code only
     * sets them on the marks it passes in.
     */
    String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * @return 是否在选中日所在的月
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isWeekend() {
        return weekend;
    }

    /**
     * yyyyMMdd, the key of the marks given to {@link CalendarView#setSchemeDate}.
     */
    @Override
    public String toString() {
        // Month 3 and day 7 add 307 to the year times 10000, so the key is the year followed by a
        // two-digit month and a two-digit day; getDay looks marks up by this same string.
        return String.valueOf(year * 10000 + month * 100 + day);
    }
}
