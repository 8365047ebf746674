/*
 * Holds the logged-in user's profile and token as a serializable object kept in the cache under
 * CACHE_KEY. getInstance reads the cache on every call and falls back to a fresh User whose fields
 * are all null, with sex 0 and ready false. The setters change only the object in hand and nothing
 * here writes it back, so a caller must save it again under CACHE_KEY for getInstance to see the
 * change.
 */
package com.cylaza.mtalk.usercenter.model;

import com.cylaza.mtalk.common.cache.ACacheUtil;

import java.io.Serializable;

/**
 * The logged-in user, as login saved it under "USER_LOGIN_INFO"; with no login saved, an empty user
 * that is not ready.
 */
public class User implements Serializable {

    /**
     * Part of the stored form; changing it stops objects cached under the old value from reading
     * back as this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * UserInfoActivity removes this key on logout, after which getInstance returns the empty user.
     */
    public static final String CACHE_KEY = "USER_LOGIN_INFO";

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
    private int sex;
    private String token;
    private String expireTime;
    /**
     * False by default, so a fresh or empty user reports not ready until setReady(true).
     */
    private boolean ready;

    public static User getInstance() {
        Object saved = ACacheUtil.getInstance().getAsObject(CACHE_KEY);
        // Anything other than a User under the key, including nothing at all, gives a new empty
        // user rather than null.
        return saved instanceof User ? (User) saved : new User();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
