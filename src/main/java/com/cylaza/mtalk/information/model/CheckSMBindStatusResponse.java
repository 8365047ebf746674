/*
 * Response for the service-status check; data is a primitive boolean, so it reads false when the
 * response lacks it.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 学生家校通 (平安信) 绑定状态: data is true when the service is open.
 */
public class CheckSMBindStatusResponse extends BaseResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
