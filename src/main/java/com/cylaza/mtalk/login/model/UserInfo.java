/*
 * Carries the user fields from the WeChat login response, read through getters only. Its fields
 * match those of usercenter's User except ready. Fields absent from the response stay null.
 */
package com.cylaza.mtalk.login.model;

/**
 * 登录用户信息: the WeChat profile with the user's own fields and token.
 */
public class UserInfo {

    private String city;
    private String country;
    private String faceUrl;
    private String headImgUrl;
    private String language;
    private String name;
    private String nickName;
    private String openId;
    private String parentId;
    private String phone;
    private String province;
    private String unionId;
    /**
     * An int, so it reads as 0 when the response has no sex field.
     */
    private int sex;
    /**
     * token and expireTime both arrive as text, and expireTime is not parsed here.
     */
    private String token;
    private String expireTime;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getUnionId() {
        return unionId;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
