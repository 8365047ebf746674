/*
 * Response type that adds a list of AttendanceStatusBean entries, held in data, to what
 * BaseResponse carries.
 */
package com.cylaza.mtalk.attendance.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

public class AttendanceStatusResponse extends BaseResponse {
    private List<AttendanceStatusBean> data;

    public List<AttendanceStatusBean> getData() {
        return data;
    }

    public void setData(List<AttendanceStatusBean> data) {
        this.data = data;
    }
}
