/*
 * Carries the logged-in user's profile and token in data, beside BaseResponse's success flag.
 */
package com.cylaza.mtalk.login.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 微信登录
 */
public class UserInfoResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
