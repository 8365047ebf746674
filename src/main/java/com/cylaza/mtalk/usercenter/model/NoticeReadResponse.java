package com.cylaza.mtalk.usercenter.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 通知已读: only success and message are read.
 */
public class NoticeReadResponse extends BaseResponse {
}
