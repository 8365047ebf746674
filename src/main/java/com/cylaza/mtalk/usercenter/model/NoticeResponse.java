package com.cylaza.mtalk.usercenter.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 通知列表 (one page); pageCount is the number of pages.
 */
public class NoticeResponse extends BaseResponse {

    private List<NoticeBean> data;
    private String pageCount;

    public List<NoticeBean> getData() {
        return data;
    }

    public String getPageCount() {
        return pageCount;
    }
}
