/*
 * Response wrapper whose data lists the grades, each a GradeBean, for the grade and class pickers.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

/**
 * 年级班级列表
 */
public class GradeAndClassResponse extends BaseResponse {

    private List<GradeBean> data;

    public List<GradeBean> getData() {
        return data;
    }
}
