/*
 * Response type for the attendance percentage request: the BaseResponse fields plus an
 * AttendancePercentBean data payload.
 */
package com.cylaza.mtalk.guardianship.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 学生考勤统计占比
 */

public class AttendancePercentResponse extends BaseResponse {

    private AttendancePercentBean data;

    public AttendancePercentBean getData() {
        return data;
    }

    public void setData(AttendancePercentBean data) {
        this.data = data;
    }
}
