/*
 * Response wrapper for the home attendance request; data is one AttendanceStateBean.
 */
package com.cylaza.mtalk.home.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 首页考勤状态
 */
public class AttendanceStateResponse extends BaseResponse {

    private AttendanceStateBean data;

    public AttendanceStateBean getData() {
        return data;
    }
}
