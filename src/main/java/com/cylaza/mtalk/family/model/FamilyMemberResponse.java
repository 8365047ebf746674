/*
 * Response to the family-circle query; on success queryFamily hands its FamilyMemberListBean
 * payload to the caller.
 */
package com.cylaza.mtalk.family.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

public class FamilyMemberResponse extends BaseResponse {

    private FamilyMemberListBean data;

    public FamilyMemberListBean getData() {
        return data;
    }

    public void setData(FamilyMemberListBean data) {
        this.data = data;
    }
}
