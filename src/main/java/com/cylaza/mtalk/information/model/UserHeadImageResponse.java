/*
 * Returns the uploaded head image's URL as data, beside BaseResponse's success and message.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 上传头像: data is the URL of the uploaded image.
 */
public class UserHeadImageResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
