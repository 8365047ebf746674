/*
 * Response wrapper whose data is the list of ChildrenBean rows; it stays null unless filled.
 */
package com.cylaza.mtalk.guardianship.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 我的孩子列表
 */
public class ChildrenListResponse extends BaseResponse {

    private List<ChildrenBean> data;

    public List<ChildrenBean> getData() {
        return data;
    }
}
