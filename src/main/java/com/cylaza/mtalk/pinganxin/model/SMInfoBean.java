/*
 * Plain holder for one school's service offer, carried inside SMInfoResponse and read and written
 * through its getters and setters.
 */
package com.cylaza.mtalk.pinganxin.model;

/**
 * @Description 平安信信息
 */
public class SMInfoBean {

    /**
     * 服务编码
     */
    private String code;

    /**
     * 服务金额
     */
    private Number price;

    /**
     * 服务有效期
     */
    private Number validDay;

    /**
     * 服务图片
     */
    private String picImg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Price and validDay are Number, so a caller chooses intValue or doubleValue to read them.
     */
    public Number getPrice() {
        return price;
    }

    public void setPrice(Number price) {
        this.price = price;
    }

    public Number getValidDay() {
        return validDay;
    }

    public void setValidDay(Number validDay) {
        this.validDay = validDay;
    }

    public String getPicImg() {
        return picImg;
    }

    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }

}
