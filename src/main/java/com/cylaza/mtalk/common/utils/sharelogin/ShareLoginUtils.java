/*
 * Starts a WeChat OAuth login from an Activity using the WeChat Open SDK. It first registers the
 * app id. If the WeChat app is installed, it queues a loading dialog on a per-call handler,
 * schedules that dialog to close, and sends a SendAuth request for the user-info scope. Otherwise
 * it reports the wx_uninstall string to the listener. In this class the listener is called only
 * for that missing-app case.
 */
package com.cylaza.mtalk.common.utils.sharelogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.utils.BaseHandler;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class ShareLoginUtils {

    private final static int MSG_SHOW_LOADING_DIALOG = 1110;
    private final static int MSG_CLOSE_LOADING_DIALOG = 1111;

    private final static int MSG_LOGIN_SUCCESS = 1002;
    private final static int MSG_LOGIN_ERROR = 1001;

    /**
     * Static, so it is shared across calls; each close message dismisses whichever dialog was
     * created most recently.
     */
    private static CommonLoadingDialog mLoadingDialog;

    public static void handleWeiXinLogin(final Activity context, final ShareLoginCallBack listener) {
        // Dialog work is posted through this handler, so the show and the delayed close run as
        // queued messages instead of inline in this method.
        final Handler handler = new BaseHandler(context) {
            @Override
            public void handleMessageCallBack(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_LOADING_DIALOG:
                        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(context);
                        builder.setMessage("加载中...");
                        mLoadingDialog = builder.create();
                        mLoadingDialog.show();

                        break;

                    case MSG_CLOSE_LOADING_DIALOG:
                        // The null and isShowing checks let the close message arrive before any
                        // dialog exists, or after it was already dismissed, without doing
                        // anything.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }

                        break;

                    default:
                        break;
                }
            }
        };
        ShareUtils.getWXapi().registerApp("YOUR_WX_APP_ID");

        if (ShareUtils.isWXAppInstalled()) {
            // 显示加载框，3秒后自动关闭
            handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
            // The close is scheduled, not tied to a response, so the dialog disappears after 3000
            // ms whether or not WeChat answers sooner.
            handler.sendEmptyMessageDelayed(MSG_CLOSE_LOADING_DIALOG, 3000);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "isus_wechat_login_state";
            ShareUtils.getWXapi().sendReq(req);
        } else {
            if (listener != null) {
                listener.onError(context.getString(R.string.wx_uninstall));
            }
        }
    }
}
