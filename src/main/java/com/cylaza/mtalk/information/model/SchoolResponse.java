/*
 * Carries one page of schools; pageCount is text, so parse it before comparing it with a page
 * number.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 学校列表 (one page); pageCount is the number of pages.
 */
public class SchoolResponse extends BaseResponse {

    private List<SchoolBean> data;
    private String pageCount;

    public List<SchoolBean> getData() {
        return data;
    }

    public String getPageCount() {
        return pageCount;
    }
}
