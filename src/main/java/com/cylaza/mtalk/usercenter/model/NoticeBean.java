/*
 * Holds one school notice as text fields with getters only; nothing in the class sets them.
 */
package com.cylaza.mtalk.usercenter.model;

/**
 * 学校通知. createTime is epoch milliseconds as text.
 */
public class NoticeBean {

    private String messageId;
    private String title;
    /**
     * A millisecond count kept as text, so it must be parsed before comparing or formatting it.
     */
    private String createTime;
    private String createName;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateName() {
        return createName;
    }

    public String getContent() {
        return content;
    }
}
