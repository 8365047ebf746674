package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 新增家长与学生关联: only success and message are read.
 */
public class ParentBindResponse extends BaseResponse {
}
