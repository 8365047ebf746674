package com.cylaza.mtalk.attendance.model;

/**
 * 某天的一条考勤记录。No code reads a member yet; the row adapter that shows it names its fields.
 */
public class AttendanceDetailBean {
}
