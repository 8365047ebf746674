/*
 * Response wrapper for one page of the news list; data holds that page's ConsultationBean entries.
 */
package com.cylaza.mtalk.home.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 资讯列表 (one page)
 */
public class ConsultationListResponse extends BaseResponse {

    private List<ConsultationBean> data;

    public List<ConsultationBean> getData() {
        return data;
    }
}
