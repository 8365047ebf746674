/*
 * Response wrapper for the detail request; data holds a single ConsultationBean.
 */
package com.cylaza.mtalk.home.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 资讯详情
 */
public class ConsultationDetailResponse extends BaseResponse {

    private ConsultationBean data;

    public ConsultationBean getData() {
        return data;
    }
}
