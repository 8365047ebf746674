/*
 * Response body for the service info query, wrapping a single SMInfoBean in data beside the base
 * response fields.
 */
package com.cylaza.mtalk.pinganxin.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * @Description 查询平安信信息返回体
 */
public class SMInfoResponse extends BaseResponse {

    private SMInfoBean data;

    public SMInfoBean getData() {
        return data;
    }

    public void setData(SMInfoBean data) {
        this.data = data;
    }
}
