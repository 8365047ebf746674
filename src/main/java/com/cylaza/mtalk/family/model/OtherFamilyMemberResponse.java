/*
 * Response to the student's member-list query; on success the whole response, with its member
 * list, reaches the caller.
 */
package com.cylaza.mtalk.family.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

import java.util.List;

public class OtherFamilyMemberResponse extends BaseResponse {

    private List<FamilyMemberBean> data;

    public List<FamilyMemberBean> getData() {
        return data;
    }

    public void setData(List<FamilyMemberBean> data) {
        this.data = data;
    }
}
