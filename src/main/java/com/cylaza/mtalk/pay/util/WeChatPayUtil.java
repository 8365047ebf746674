/*
 * Starts a WeChat in-app payment for a student: execute posts the student id to the pay endpoint,
 * and the callback turns the returned gateway fields into a PayReq handed to the WeChat SDK. A
 * loading dialog is shown from onBegin and dismissed in onFinish. The activity is held only
 * weakly, so callbacks that arrive after it is gone or finishing skip their toasts and the pay
 * request. The static PAY_ORIGINAL is read by OpeningServicesActivity to pick its flow.
 */
package com.cylaza.mtalk.pay.util;

import android.app.Activity;

import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.pay.model.WeixinGateway;
import com.cylaza.mtalk.pay.model.WeixinGatewayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 功能描述: 微信支付模块
 */
public class WeChatPayUtil {

    /**
     * Public mutable static shared across the process; OpeningServicesActivity compares it with 4
     * to choose its flow, and it starts at -1.
     */
    public static int PAY_ORIGINAL = -1;
    private WeakReference<Activity> mWeak;
    /**
     * Created lazily on the first onBegin and reused for later requests made through this same
     * instance.
     */
    private CommonLoadingDialog mLoadingDialog;

    public WeChatPayUtil(Activity mActivity) {
        this.mWeak = new WeakReference<>(mActivity);
    }

    public void execute(String studentId) {
        String url = "https://pay-api.example/attendance/safe/message/wxPay";
        Map<String, String> params = new HashMap<>(3);
        params.put("studentId", studentId);
        params.put("payType", "1");
        params.put("paySource", "APP");
        String jsonParams = JsonUtil.map2json(params);
        // WeixinGatewayResponse.class is passed with the request, and onSuccess acts only on a
        // response of that type; anything else is ignored without a toast.
        OkHttpClientUtils.postRequest(url, jsonParams, new CallBackListener() {
            @Override
            public void onBegin() {
                if (mLoadingDialog == null) {
                    CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(mWeak.get());
                    builder.setCancelOutside(true);
                    mLoadingDialog = builder.create();
                }
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int what) {
                // Nothing is shown or sent once the weakly held activity is gone or finishing.
                if (isActivityAlive()) {
                    try {
                        if (response instanceof WeixinGatewayResponse) {
                            WeixinGatewayResponse data = (WeixinGatewayResponse) response;
                            if (data.isSuccess()) {
                                WeixinGateway weixinGateway = data.getData();
                                // A successful response without data ends here silently, with no
                                // toast.
                                if (weixinGateway != null) {
                                    final IWXAPI msgApi = ShareUtils.getWXapi();
                                    // The app is registered with the SDK on every successful
                                    // response, before the client check and the send.
                                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                    if (msgApi.isWXAppInstalled()) {
                                        PayReq req = new PayReq();
                                        req.appId = weixinGateway.getAppId();
                                        req.nonceStr = weixinGateway.getNonceStr();
                                        // Fixed package value; every other field of the request
                                        // comes from the gateway response.
                                        req.packageValue = "Sign=WXPay";
                                        req.partnerId = weixinGateway.getPartnerid();
                                        req.prepayId = weixinGateway.getAppPrepayId();
                                        req.sign = weixinGateway.getPaySign();
                                        req.timeStamp = weixinGateway.getTimeStamp();
                                        // Hands the request to the WeChat client; this callback
                                        // gets no payment result back.
                                        msgApi.sendReq(req);
                                    } else {
                                        CommonToast.showToast(mWeak.get(), "未检测到微信客户端，请下载最新微信客户端。");
                                    }
                                }
                            } else {
                                String msg = data.getMessage();
                                // Falls back to the generic load-failure message when the server
                                // sends an empty one.
                                CommonToast.showToast(mWeak.get(), StringUtil.isEmpty(msg) ? "数据加载失败，请稍候再试！" : msg);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while building or sending the request ends in the
                        // same generic toast.
                        CommonToast.showToast(mWeak.get(), "数据加载失败，请稍候再试！");
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                if (isActivityAlive()) {
                    CommonToast.showToast(mWeak.get(), "数据加载失败，请稍候再试！");
                }
            }

            @Override
            public void onFinish() {
                // Runs without the activity check, so the dialog is dismissed even while the page
                // is finishing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }, WeixinGatewayResponse.class);
    }

    private static String genTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String genNonceStr() {
        Random random = new Random();
        return Md5Encrypt.md5(String.valueOf(random.nextInt(10000)));
    }

    public boolean isActivityAlive() {
        // True only while the reference is set, its activity has not been collected, and that
        // activity is not finishing.
        return mWeak != null && mWeak.get() != null && !mWeak.get().isFinishing();
    }

}
