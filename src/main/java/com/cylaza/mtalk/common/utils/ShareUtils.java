/*
 * Wraps the WeChat Open SDK to check whether WeChat is installed, launch a mini program, and share
 * a web page or an image to a chat or the timeline. Every method goes through one lazily created
 * static IWXAPI. initWXApi builds it from the application context and initWebWXApi from a given
 * Activity; whichever runs first creates the instance that all later calls reuse. Each send method
 * fills an SDK request object and passes it to sendReq.
 */
package com.cylaza.mtalk.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.ImageTools;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {

    public static boolean WX_LOGIN_FLAG;
    /**
     * Created at most once per process, by whichever init method finds it null first; nothing in
     * this class resets it.
     */
    private static IWXAPI WXapi;

    /**
     * 判断微信app是否安装
     */
    public static boolean isWXAppInstalled() {
        initWXApi();

        return WXapi.isWXAppInstalled();
    }

    /**
     * 初始化微信
     */
    private static void initWXApi() {
        if (WXapi == null) {
            WXapi = WXAPIFactory.createWXAPI(MyApplication.getInstance().getApplicationContext(), "YOUR_WX_APP_ID", false);
        }
    }

    /**
     * 以传入的Activity初始化微信
     */
    private static void initWebWXApi(Activity activity) {
        if (WXapi == null) {
            // Passes a null app id, and only takes effect if WXapi does not exist yet; otherwise
            // the Activity is ignored.
            WXapi = WXAPIFactory.createWXAPI(activity, null);
        }
    }


    public static IWXAPI getWXapi() {
        initWXApi();
        return WXapi;
    }

    public static IWXAPI getWebWXapi(Activity activity) {
        initWebWXApi(activity);
        return WXapi;
    }

    /**
     * 微信调用小程序
     *
     * @param id       小程序原始id
     * @param pagePath 页面
     */
    public static void setUpWXMiniProgram(String id, String pagePath) {
        initWXApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 小程序原始id
        req.path = pagePath; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0; // 正式版
        WXapi.sendReq(req);
    }


    /**
     * 微信分享
     *
     * @param scene        0:分享给朋友，其他:分享到朋友圈
     * @param shareUrl     分享连接地址
     * @param shareTitle   分享的标题
     * @param shareContent 分享的描述信息
     */
    public static void wechatShare(int scene, String shareUrl, String shareTitle, String shareContent) {
        initWXApi();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_share);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 0 selects a one-to-one chat; any other value, such as 1 or -1, posts to the
        // timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXapi.sendReq(req);
    }

    public static void wechatShareBitmap(int scene, String urlPath, Bitmap shareBitmap) {
        initWXApi();
        WXImageObject imgObj = null;
        // A non-empty urlPath makes the SDK take the image from that path; otherwise the bitmap
        // itself is embedded.
        if (!StringUtil.isEmpty(urlPath)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(urlPath);
        } else {
            imgObj = new WXImageObject(shareBitmap);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is always scaled from shareBitmap to 200 by 200 pixels, even when urlPath
        // is used, so shareBitmap must not be null.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 200, 200, true);
        msg.thumbData = ImageTools.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXapi.sendReq(req);
    }

}
