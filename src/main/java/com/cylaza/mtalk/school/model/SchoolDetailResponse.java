/*
 * Carries a SchoolDetailBean payload in data alongside BaseResponse's own fields, and
 * querySchoolDetail names this class as the type of the reply.
 */
package com.cylaza.mtalk.school.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

public class SchoolDetailResponse extends BaseResponse {

    private SchoolDetailBean data;

    public SchoolDetailBean getData() {

        return data;
    }

    public void setData(SchoolDetailBean data) {
        this.data = data;
    }
}
