/*
 * Holds one enrollment plan with its period, price and contact. startTime and endTime are longs,
 * so subtracting them gives the period's length, e.g. 86400000 for one day.
 */
package com.cylaza.mtalk.school.model;

/**
 * 功能：招生计划. startTime and endTime are epoch milliseconds; price 0 means none.
 */
public class EnrollmentBean {

    private String target;
    private String no;
    /**
     * An int, so a missing price also reads as 0.
     */
    private int price;
    private long startTime;
    private long endTime;
    private String plan;
    private String rule;
    private String command;
    private String contact;
    private String phone;

    public String getTarget() {
        return target;
    }

    public String getNo() {
        return no;
    }

    public int getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPlan() {
        return plan;
    }

    public String getRule() {
        return rule;
    }

    public String getCommand() {
        return command;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }
}
