/*
 * Response body for the opened-services query: the base response fields plus a data list of
 * OpeningServiceBean, one entry per child.
 */
package com.cylaza.mtalk.pinganxin.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * @Description 查询已开通服务列表返回内容
 */
public class OpeningServiceResponse extends BaseResponse {

    private List<OpeningServiceBean> data;

    public List<OpeningServiceBean> getData() {
        return data;
    }

    public void setData(List<OpeningServiceBean> data) {
        this.data = data;
    }
}
