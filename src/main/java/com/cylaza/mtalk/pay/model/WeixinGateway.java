/*
 * Holds the order fields a WeChat payment needs, read through getters only. timeStamp is kept as
 * text, and any field the server leaves out stays null.
 */
package com.cylaza.mtalk.pay.model;

/**
 * 微信支付下单结果: the fields of a WeChat PayReq, as the server names them.
 */
public class WeixinGateway {

    private String appId;
    private String nonceStr;
    private String partnerid;
    private String appPrepayId;
    private String paySign;
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getAppPrepayId() {
        return appPrepayId;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
