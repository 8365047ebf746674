/*
 * Read-only news article as returned by both the list and the detail request: id, title, time,
 * browse count, content, extended links and image path.
 */
package com.cylaza.mtalk.home.model;

/**
 * 资讯文章. createTime is epoch milliseconds; content is a URL or an HTML fragment.
 */
public class ConsultationBean {

    private int id;
    private String title;
    /**
     * Held as a long because millisecond timestamps overflow an int.
     */
    private long createTime;
    private int browseCount;
    private String content;
    private String extendedLinks;
    private String imgPath;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getContent() {
        return content;
    }

    public String getExtendedLinks() {
        return extendedLinks;
    }

    public String getImgPath() {
        return imgPath;
    }
}
