package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 核对验证码: only success and message are read.
 */
public class CheckCodeResponse extends BaseResponse {
}
