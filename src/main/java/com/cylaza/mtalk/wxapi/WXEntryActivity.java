/*
 * Receives the WeChat callbacks for sharing, login and mini-program launch, records each outcome
 * where other screens can read it, then closes itself. An intent arrives either on first start
 * through initData or, when the activity is reused, through onNewIntent. Both paths pass the
 * intent to ShareUtils.getWXapi().handleIntent, which delivers the response to onResp. Share
 * results go into the static shareResult field. Login codes and mini-program data go into
 * ACacheUtil under fixed keys, and the login flag goes into ShareUtils.WX_LOGIN_FLAG.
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
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * ================================================
 * 描    述：微信登录、分享及小程序的回调页
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Holds the share outcome: -1 means no share result yet, 1 sent, 2 cancelled by the user, and
     * 3 any other error code. The field is static and is only ever assigned in this class, so
     * readers see the last share's value until it is written again.
     */
    public static int shareResult = -1;

    @Override
    public int getContentViewResId() {
        return R.layout.wx_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        ShareUtils.getWXapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
        ShareUtils.getWXapi().handleIntent(intent, this);


    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            //分享
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        shareResult = 1;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        shareResult = 2;
                        break;
                    default:
                        shareResult = 3;
                        break;
                }
                break;
            //登录
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        try {
                            // The cast sits inside the try, so a response of another class or a
                            // failure while caching sets the login flag to false instead of
                            // crashing the callback.
                            SendAuth.Resp wxResp = (SendAuth.Resp) baseResp;
                            // The auth code is cached under WXAuthCode, and the flag is raised
                            // only after that save has succeeded.
                            ACacheUtil.getInstance().saveAsString("WXAuthCode", wxResp.code);
                            ShareUtils.WX_LOGIN_FLAG = true;
                            //微信登录验证成功
                        } catch (Exception e) {
                            ShareUtils.WX_LOGIN_FLAG = false;
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        CommonToast.showToast(this, "取消登录");
                        break;
                    default:
                        CommonToast.showToast(this, "其他情况：登录失败");
                        break;
                }
                break;

            //微信小程序回调
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extraData = launchMiniProResp.extMsg; // 小程序返回的数据
                if (!StringUtil.isEmpty(extraData)) {
                    // Only a non-empty extMsg is cached, so an earlier value under
                    // WXMiniProgramResult stays in place when the mini program returns nothing.
                    ACacheUtil.getInstance().saveAsString("WXMiniProgramResult", extraData);
                }
                break;
        }
        // Every response type, including types not matched above, ends the activity.
        finish();

    }

    @Override
    public Resources getResources() {
        // Applies a default Configuration on every call, which resets values such as font scale,
        // so the layout does not follow the system font size. Any exception is ignored and the
        // resources are returned as they are.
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
