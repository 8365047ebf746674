/*
 * Response type for the single-student request, adding a ChildrenInfo data payload to the
 * BaseResponse fields.
 */
package com.cylaza.mtalk.guardianship.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 首页信息
 */

public class ChildrenInfoResponse extends BaseResponse {

    private ChildrenInfo data;

    public ChildrenInfo getData() {
        return data;
    }

    public void setData(ChildrenInfo data) {
        this.data = data;
    }
}
