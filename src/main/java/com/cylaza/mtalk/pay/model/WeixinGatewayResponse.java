/*
 * Response wrapper whose data field holds the WeChat payment parameters sent back by the pay
 * gateway, next to the BaseResponse status fields.
 */
package com.cylaza.mtalk.pay.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

public class WeixinGatewayResponse extends BaseResponse {

    private WeixinGateway data;

    public WeixinGateway getData() {
        return data;
    }

    public void setData(WeixinGateway data) {
        this.data = data;
    }
}
