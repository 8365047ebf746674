/*
 * Holds one scan-history row with a name, description, time and head image URL; there are no
 * setters or constructor, so every field stays null unless set reflectively, as Gson does in the
 * adapter test.
 */
package com.cylaza.mtalk.usercenter.sweep.model;

/**
 * 扫码记录
 */
public class SweepCodeHistoryBean {

    private String name;
    private String description;
    private String time;
    private String headImgUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
