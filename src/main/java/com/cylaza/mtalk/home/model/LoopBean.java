/*
 * One banner item with separate fields for a local resource id and a remote image address. Only
 * imgUrlId, linkUrl and title have setters, so items built in code can carry only local images.
 */
package com.cylaza.mtalk.home.model;

/**
 * 轮播图: a local image (imgUrlId) or a remote one (imgUrl), the page it links to, and its type
 * (2 = video).
 */
public class LoopBean {

    /**
     * A primitive int, so it reads 0 when no local image is set.
     */
    private int imgUrlId;
    private String imgUrl;
    private String linkUrl;
    private String title;
    private int type;

    public int getImgUrlId() {
        return imgUrlId;
    }

    public void setImgUrlId(int imgUrlId) {
        this.imgUrlId = imgUrlId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }
}
