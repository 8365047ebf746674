/*
 * Adds the parent check's result in data, null unless the response carries it.
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 验证学生已绑定的家长
 */
public class StudentParStuResponse extends BaseResponse {

    private StudentParStuBean data;

    public StudentParStuBean getData() {
        return data;
    }
}
