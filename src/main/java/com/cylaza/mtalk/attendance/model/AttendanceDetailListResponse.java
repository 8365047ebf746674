/*
 * Response type that adds a list of AttendanceDetailBean entries, held in data, to what
 * BaseResponse carries.
 */
package com.cylaza.mtalk.attendance.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

public class AttendanceDetailListResponse extends BaseResponse {
    private List<AttendanceDetailBean> data;

    public List<AttendanceDetailBean> getData() {
        return data;
    }

    public void setData(List<AttendanceDetailBean> data) {
        this.data = data;
    }
}
