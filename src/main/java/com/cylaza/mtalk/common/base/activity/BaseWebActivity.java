/*
 * A web page screen with back, close and share buttons. initData reads the url, title and flags
 * from the launching intent, fills in defaults when the url or title is empty, and loads the page
 * into a web view that initWebview builds, adds to a container and wires to this activity's
 * callbacks. Sharing may capture the page as a bitmap, save it and open a share dialog. onResume
 * then reads a static result code set by WXEntryActivity to dismiss the dialog and toast the
 * outcome, and onDestroy cleans up the web view and recycles the bitmap.
 */
package com.cylaza.mtalk.common.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.utils.CaptureViewUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;
import com.cylaza.mtalk.common.view.webview.CustomTencentX5WebView;
import com.cylaza.mtalk.wxapi.WXEntryActivity;

public class BaseWebActivity extends BaseActivity implements View.OnClickListener, CustomTencentX5WebView.CustomWebX5CallBacker {
    @Override
    public void onReceiveWebTitle(com.tencent.smtt.sdk.WebView view, String webTitle) {
    }

    @Override
    public void onLoadError(com.tencent.smtt.sdk.WebView view, int errorCode) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String loadingUrl) {
        return false;
    }

    @Override
    public void onLoadStarted(com.tencent.smtt.sdk.WebView view, String startedUrl) {
    }

    @Override
    public void onLoadFinished(com.tencent.smtt.sdk.WebView view, String finishedUrl) {
    }

    @Override
    public void onLoadProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
        // When image sharing was requested, the share button appears only once the page has fully
        // loaded; shareUrl shows it earlier, in initData.
        if(newProgress==100&&shareImg){
            shareTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackListener();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.ll_back_btn){
            handleBackListener();
        }else if(id==R.id.ll_close_btn){
            finish();
        }else if(id==R.id.tv_web_share){
            handleShare();
        }
    }
    /**
     * Back first walks the web view's history, and finishes only when there is no history or the
     * web view is gone.
     */
    private void handleBackListener() {
        if(null!=mWebView&&mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }
    private CustomTencentX5WebView mWebView;
    private String url;
    private String title;
    private TextView shareTv;
    private TextView titleTv;
    private LinearLayout closeLl;
    private boolean isShowCloseBtn;
    private boolean shareImg;
    private boolean shareUrl;
    //bitmap防止oom
    private Bitmap bitmap;
    private String imgPath;
    private SharedDialogBuilder builder;
    private void handleShare() {
        // The page is captured at most once per activity, because a bitmap from an earlier share
        // is reused. If capture fails or runs out of memory, the bitmap stays null and the dialog
        // opens without an icon or image path.
        if(shareImg&&bitmap==null){
            com.tencent.smtt.sdk.WebView webview=mWebView.getmWebView();
            try {
                bitmap=CaptureViewUtil.captureWebViewKitKat(webview);
                if(bitmap!=null)                imgPath=CaptureViewUtil.saveImageToGallery(bitmap);
            }catch (OutOfMemoryError e){
            }
        }
        // A new dialog builder is made on each share, and the field keeps the latest one so
        // onResume can dismiss it.
        builder=new SharedDialogBuilder(this);
        builder.setSharedTitle("示例智能考勤系统");
        builder.setSharedDescription(title);
        builder.setSharedIcon(bitmap);
        builder.setShareImageUrl(imgPath);
        builder.setSharedUrl(url);
        builder.show();
    }


    @Override
    public int getContentViewResId() {
        // This runs from BaseActivity.onCreate before the layout inflates or any web view exists,
        // as the platform requires. It enables whole-document drawing on Lollipop and later, so a
        // capture can include off-screen content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.activity_base_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleTv= findViewById(R.id.tv_web_title);
        shareTv= findViewById(R.id.tv_web_share);
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        ImageTools.setViewBackground(findViewById(R.id.v_close), R.mipmap.close, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        closeLl= findViewById(R.id.ll_close_btn);
        closeLl.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        initWebview();
    }

    private void initWebview() {
        mWebView= new CustomTencentX5WebView(this);
        ((LinearLayout) findViewById(R.id.ll_webview_container)).addView(mWebView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setWebCallBacker(this);
    }

    @Override
    protected void initData() {
        // This relies on initView having run first, because titleTv, shareTv, closeLl and mWebView
        // are all used here.
        Intent intent = getIntent();
        if(intent!=null){
            url=intent.getStringExtra("url");
            title=intent.getStringExtra("title");
            shareUrl= intent.getBooleanExtra("shareUrl", false);
            shareImg= intent.getBooleanExtra("shareImg", false);
            // The close button shows by default, and only an explicit false extra hides it.
            isShowCloseBtn=intent.getBooleanExtra("isShowCloseBtn", true);
            if(StringUtil.isEmpty(title)){
                title="示例";
            }
            titleTv.setText(title);
            if(StringUtil.isEmpty(url)){
                url="https://brand.example/about";
            }
            if(shareUrl)
                shareTv.setVisibility(View.VISIBLE);
            if(!isShowCloseBtn){
                closeLl.setVisibility(View.GONE);
            }
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shareResult is a shared static, where 1, 2 and 3 select the success, cancel and failure
        // toasts. It is reset to -1 at once, so the same result is not reported again on a later
        // resume.
        if(WXEntryActivity.shareResult==1){
            WXEntryActivity.shareResult=-1;
            dismissShareDialog();
            CommonToast.showToast(this,"分享成功");

        }else if(WXEntryActivity.shareResult==2){
            WXEntryActivity.shareResult=-1;
            dismissShareDialog();
            CommonToast.showToast(this,"取消分享");

        }else if(WXEntryActivity.shareResult==3){
            WXEntryActivity.shareResult=-1;
            dismissShareDialog();
            CommonToast.showToast(this,"分享失败");
        }
    }

    private void dismissShareDialog() {
        if(builder!=null&&builder.isShowing()){
            builder.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is cleaned up and the bitmap recycled before super.onDestroy, which removes
        // the activity from ActivityUtil and destroys the swipe-back helper.
        if(mWebView!=null){
            mWebView.cleanUp();
            mWebView=null;
        }
        if(bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
        super.onDestroy();
    }
}
