package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 修改家长头像: only success and message are read.
 */
public class ModifyParentFaceResponse extends BaseResponse {
}
