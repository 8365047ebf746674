/*
 * Holds one bound item's picture address, name and integer type; type can be set but is not read
 * back here, while the other two have getters and setters.
 */
package com.cylaza.mtalk.bind.model;

/**
 * 我的绑定 (人、宠物、物品)
 */
public class BindBean {

    private String imgUrl;
    private String name;
    private int type;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
