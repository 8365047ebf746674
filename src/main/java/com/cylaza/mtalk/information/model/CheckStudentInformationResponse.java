/*
 * Response wrapper for the student check; data lists every matching CheckStudentInformationBean,
 * possibly more than one.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 核对学生信息
 */
public class CheckStudentInformationResponse extends BaseResponse {

    private List<CheckStudentInformationBean> data;

    public List<CheckStudentInformationBean> getData() {
        return data;
    }
}
