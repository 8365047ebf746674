/*
 * Receives WeChat payment results, opens a success or failure screen according to the error code,
 * then closes itself. initData stores the IWXAPI from ShareUtils in api, and onNewIntent reuses
 * that field, so initData must run first. A cached isFromPayFailed flag changes the failure path:
 * when it is set, the user sees a toast instead of a new failure screen.
 */
package com.cylaza.mtalk.wxapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.pay.activity.OpeningPayFailedActivity;
import com.cylaza.mtalk.pay.activity.OpeningPaySuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * ================================================
 * 描    述：微信支付的回调页
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    protected void initData() {
        api = ShareUtils.getWXapi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled. Any other response type leaves this activity open,
        // because finish is not called on that path.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = null;
            //返回结果选择启动
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    intent = new Intent(this, OpeningPaySuccessActivity.class);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    //支付回调失败
                    if ("true".equals(ACacheUtil.getInstance().getAsString("isFromPayFailed"))) {
                        CommonToast.showToast(this, "支付出错了，请重新支付！");
                        ACacheUtil.getInstance().remove("isFromPayFailed");
                        finish();
                        return;
                    }
                    intent = new Intent(this, OpeningPayFailedActivity.class);
                    break;
                default:
                    CommonToast.showToast(this, "支付出错了，请重新支付！");
                    // Other codes, such as ERR_COMM, show a toast and close without opening a
                    // screen. intent stays null, so the block below is skipped.
                    finish();
                    break;
            }

            // intent is non-null only for success or for a failure without the cached flag. The
            // result screen starts before finish so that it takes this activity's place.
            if (intent != null) {
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public Resources getResources() {
        // Resources are reset to a default Configuration on every call, which keeps font scale at
        // its default. Exceptions are swallowed and the resources are returned either way.
        Resources resources = super.getResources();
        Configuration configuration;
        try {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
        }
        return resources;
    }
}
