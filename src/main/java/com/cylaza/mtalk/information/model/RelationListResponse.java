/*
 * Response type for the relation list query: holds a list of RelationBean entries in data,
 * alongside whatever fields BaseResponse carries.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 查询家长学生关系响应bean
 */
public class RelationListResponse extends BaseResponse {
    private List<RelationBean> data;

    public List<RelationBean> getData() {
        return data;
    }

    public void setData(List<RelationBean> data) {
        this.data = data;
    }
}
