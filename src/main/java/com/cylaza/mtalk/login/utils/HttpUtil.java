/*
 * Sends a WeChat authorization code to the login endpoint as a JSON body. OkHttpClientUtils does
 * the parsing and hands the listener either a UserInfoResponse or a failure.
 */
package com.cylaza.mtalk.login.utils;

import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.login.model.UserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求方法
 */
public class HttpUtil {

    /**
     * 用微信授权码换取登录用户信息和token
     */
    public static void queryWXToken(String code, CallBackListener listener) {
        Map<String, String> map = new HashMap<>(1);
        map.put("code", code);
        OkHttpClientUtils.postRequest("https://api.example/user/user/wxLogin",
                JsonUtil.map2json(map), listener, UserInfoResponse.class);
    }
}
