/*
 * Wraps a Tencent X5 WebView and its progress bar in a LinearLayout, configures the WebView, and
 * forwards page events to an optional CustomWebX5CallBacker. Starting a page blocks network images
 * and shows the bar. Finishing a page unblocks the images, stores the finished URL in mUrl and
 * hides the bar. A load error hides the web layout, loads blank HTML and adds a network-error view
 * whose buttons either reload mUrl or open system settings. Back navigation skips history entries
 * that are about:blank or equal mUrl, and cleanUp is meant to be the last call on the view.
 */
package com.cylaza.mtalk.common.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.common.okhttp.NetWorkHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @description 自定义WebView
 */
public class CustomTencentX5WebView extends LinearLayout {

    /**
     * webview
     */
    private WebView mWebView;

    /**
     * addView
     */
    private View mView;

    /**
     * progressBar
     */
    private ProgressBar mProgressBar;

    /**
     * CustomWebCallBacker
     */
    private CustomWebX5CallBacker mCallBacker;

    /**
     * context
     */
    private Activity mContext;

    /**
     * 页面链接地址
     */
    private String mUrl;

    /**
     * 加载错误时显示的内容
     */
    private final String ERRORDATA = "<html></html>";

    /**
     * 加载错误地址
     */
    private final String ERRORURL = "about:blank";

    /**
     * 网络异常View
     */
    private View errorView;

    /**
     * 是否需要使用默认加载框
     */
    private boolean userDefaultLoad = true;

    /**
     * Both clients are created once in initWebView and kept here so the getters can hand the same
     * instances to callers.
     */
    private MyWebViewClient webViewClient;
    private MyWebChromeClient myWebChromeClient;

    /**
     * mContext must be set before initView, because inflation, the error handler and later dialogs
     * all use this Activity.
     */
    public CustomTencentX5WebView(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomTencentX5WebView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Any exception while inflating or configuring finishes the host Activity rather than
        // leaving it with a half-built view.
        try {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The view is inflated with attachToRoot false and then added explicitly, so the
            // MATCH_PARENT params below apply instead of the layout's own root params.
            mView = LayoutInflater.from(mContext).inflate(R.layout.tencent_x5_webview_pager, this, false);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mView, lp);
            mProgressBar = mView.findViewById(R.id.custom_webview_load);
            initWebView();
        } catch (Exception e) {
            mContext.finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = mView.findViewById(R.id.x5_custom_webview_main);
        //设置滚动条样式
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //关闭WebView缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //打开本地缓存提供JS调用
        mWebView.getSettings().setDomStorageEnabled(true);
        // 开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置默认字符编码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置默认字体大小
        mWebView.getSettings().setDefaultFontSize(15);
        //设置支持插件
        mWebView.getSettings().setPluginsEnabled(true);
        // 使用插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //禁用WebView访问文件数据
        mWebView.getSettings().setAllowFileAccess(false);
        // API 16 (Jelly Bean) is where the two file-URL access setters were added, so older
        // releases only get setAllowFileAccess(false).
        if (Build.VERSION.SDK_INT >= 16) {
            //禁用在WebView中通过file域URL访问文件
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            //禁用加载的js脚本访问本地文件
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // These clients route all page callbacks back into this class, so they must be installed
        // before any loadUrl or loadData call.
        webViewClient = new MyWebViewClient();
        myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(myWebChromeClient);
        // 自动加载图片（4.4新特性）
        mWebView.getSettings().setLoadsImagesAutomatically(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT);
        // 使用宽视口
        mWebView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕大小
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // 设置画面为硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * 设置js
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // mUrl is stored even when the WebView is gone, because the error view's reload reuses it;
        // onPageFinished later overwrites it with the URL that actually finished, such as a
        // redirect target.
        this.mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 从本地Html加载
     *
     * @param data html
     */
    public void loadData(String data, String charset) {
        if (mWebView != null) {
            // A null or empty charset falls back to UTF-8, so loadData(html, null) still decodes
            // as UTF-8.
            if (StringUtil.isEmpty(charset)) {
                mWebView.loadData(data, "text/html", "UTF-8");
            } else {
                mWebView.loadData(data, "text/html", charset);
            }
        }
    }

    /***
     * 页面回调监听接口
     */
    public interface CustomWebX5CallBacker {
        /**
         * Called from onPageStarted for every page except about:blank, before the default progress
         * bar is shown.
         */
        void onLoadStarted(WebView view, String url);

        void onLoadProgressChanged(WebView view, int progress);

        void onReceiveWebTitle(WebView view, String title);

        /**
         * Called before the error view replaces the page; errorCode is the value passed to
         * onReceivedError.
         */
        void onLoadError(WebView view, int errorCode);

        void onLoadFinished(WebView view, String url);

        /**
         * The return value goes straight back to the WebView: true means the host handled the URL
         * and the WebView does not load it.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * webView接口回调
     */
    public void setWebCallBacker(CustomWebX5CallBacker webCallBacker) {
        // Passing null is allowed; each dispatch checks for null and then skips the callback.
        this.mCallBacker = webCallBacker;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    /**
     * Returns the WebViewClient.
     */
    public MyWebViewClient getMyWebViewClient() {
        return webViewClient;
    }

    public MyWebChromeClient getWebChromeClient() {
        return myWebChromeClient;
    }

    /**
     * 是否显示加载框
     *
     * @param show
     */
    private void showProgressBar(boolean show) {
        if (mProgressBar != null) {
            // The bar is visible only when both show and userDefaultLoad are true; every other
            // combination hides it.
            if (show && userDefaultLoad) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showErrorPage() {
        if (mContext != null && !mContext.isFinishing()) {
            if (mWebView != null) {
                // With a null history URL the blank page is recorded as about:blank, the same
                // value as ERRORURL, which onPageStarted, onPageFinished and goBackIndex all
                // ignore.
                mWebView.loadDataWithBaseURL(null, ERRORDATA, "text/html", "utf-8", null);
                mView.setVisibility(GONE);
            }
            showProgressBar(false);
            // Any earlier error view is removed first, so repeated errors replace the view instead
            // of stacking several copies.
            if (errorView != null) {
                removeView(errorView);
                errorView = null;
            }
            errorView = LayoutInflater.from(mContext).inflate(R.layout.net_error_pager, this, false);
            ImageLoaderUtil.getInstance().loadLocalImage((ImageView) errorView.findViewById(R.id.iv_net_error), R.mipmap.net_error_icon);
            Button netSettingBtn = errorView.findViewById(R.id.net_error_setting);
            // The settings button is offered only when NetWorkHelper reports no network; otherwise
            // reload is the only action.
            if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                netSettingBtn.setOnClickListener(mListener);
                netSettingBtn.setVisibility(View.VISIBLE);
            } else {
                netSettingBtn.setVisibility(View.GONE);
            }
            errorView.findViewById(R.id.tv_reload).setOnClickListener(mListener);
            // Taps anywhere on the error view also reload, because mListener treats errorView the
            // same as tv_reload.
            errorView.setOnClickListener(mListener);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(errorView, lp);
        }
    }

    public boolean canGoBack() {
        // Returns false while the error view is showing, because showErrorPage sets mView to GONE,
        // so back navigation is not offered from the error screen.
        if (mWebView != null && mWebView.canGoBack() && mView != null && mView.getVisibility() != GONE) {
            int index = goBackIndex();
            // goBackIndex returns 0 when nothing usable is found, and 0 fails the index < 0 test.
            return (index < 0 && mWebView.canGoBackOrForward(index));
        }
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            int index = goBackIndex();
            if ((index < 0 && mWebView.canGoBackOrForward(index))) {
                mWebView.goBackOrForward(index);
            }
        }
    }

    /**
     * 查找可返回的历史位置，跳过错误页和当前地址，找不到时返回0
     */
    private int goBackIndex() {
        // Walks backwards from the current entry. Example: history [A, about:blank, B], current
        // index 2, mUrl B: i=-1 gives about:blank and is skipped, i=-2 gives A and returns -2.
        // With history [B, B], i=-2 is out of range, the loop stops and the method returns 0.
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        int i = -1;
        while (mWebView.canGoBackOrForward(i)) {
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(
                    webBackForwardList.getCurrentIndex()
                            + i);
            String url = webHistoryItem.getUrl();
            if (!url.equals(ERRORURL) && !url.equals(mUrl)) {
                return i;
            }
            i--;
        }
        return 0;
    }

    private void hideErrorPage() {
        // The view is hidden before removal and the field is cleared, so a later showErrorPage
        // does not try to remove it again.
        if (errorView != null) {
            errorView.setVisibility(GONE);
            removeView(errorView);
            errorView = null;
        }
        // The web layout is shown again only while the WebView still exists, so after cleanUp it
        // stays hidden.
        if (mWebView != null && mView != null) {
            mView.setVisibility(VISIBLE);
        }
    }

    public String getOriginalUrl() {
        if (mWebView != null) {
            return mWebView.getOriginalUrl();
        }
        return null;
    }

    private OnClickListener mListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reload || view == errorView) {
                hideErrorPage();
                // Reload uses mUrl, which is the last requested URL or the last finished URL that
                // was not about:blank.
                if (mWebView != null) mWebView.loadUrl(mUrl);
            } else if (view.getId() == R.id.net_error_setting) {
                showNetSetting();
            }
        }
    };

    /**
     * WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every certificate error cancels the load, with no prompt and no way to proceed.
            if (sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mCallBacker != null) {
                // With no callbacker set, false lets the WebView load the URL itself.
                return mCallBacker.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mWebView != null) {
                // Network images are held back while the page loads and released again in
                // onPageFinished.
                mWebView.getSettings().setBlockNetworkImage(true);
            }
            super.onPageStarted(view, url, favicon);
            // The blank error page's own load is skipped here, so it neither reports a start nor
            // shows the bar.
            if (url != null && !url.equals(ERRORURL)) {
                if (mCallBacker != null) {
                    mCallBacker.onLoadStarted(view, url);
                }
                showProgressBar(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls a function named setWebViewFlag that the loaded page is expected to define;
            // this runs after every finished page, including about:blank.
            view.loadUrl("javascript:setWebViewFlag()");
            if (mWebView != null)
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            if (mWebView != null) {
                mWebView.getSettings().setBlockNetworkImage(false);
            }
            super.onPageFinished(view, url);
            if (url != null && !url.equals(ERRORURL)) {
                // Only pages other than about:blank update mUrl, so the error page never becomes
                // the reload or back-skip target.
                mUrl = url;//记录当前加载完成的地址
                if (mCallBacker != null) {
                    mCallBacker.onLoadFinished(view, url);
                }
                showProgressBar(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mCallBacker != null) {
                mCallBacker.onLoadError(view, errorCode);
            }
            showProgressBar(false);
            // showErrorPage also hides the bar, so the call above only matters when the Activity
            // is finishing and showErrorPage does nothing.
            showErrorPage();
        }
    }

    /**
     * 设置WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mCallBacker != null) {
                mCallBacker.onLoadProgressChanged(view, newProgress);
            }
            // The bar receives every value from 0 to 100 even while it is hidden.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            //询问用户是否允许地理位置权限，不保存
            CommonDialog dialog = new CommonDialog(mContext, origin + " 请求获取您的位置，是否允许？");
            dialog.setTitle("位置权限");
            dialog.setPositiveButton("允许");
            dialog.setNegativeButton("拒绝");
            dialog.setListener(new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    // Only CLICK_CONFIRM grants access and any other button denies it; the third
                    // argument, false, means the choice is not retained for later requests.
                    callback.invoke(origin, confirm == CommonDialog.CLICK_CONFIRM, false);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The superclass handler runs right after the dialog is shown, without waiting for the
            // user's answer.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mCallBacker != null) {
                mCallBacker.onReceiveWebTitle(view, title);
            }
        }
    }

    /**
     * Turns off storage, script and location, clears cache and history, then detaches and destroys
     * the web view. It sets mWebView to null so that methods with a null check do nothing
     * afterwards. Exceptions are ignored.
     */
    public void cleanUp() {
        try {
            if (mWebView != null) {
                // 关闭AppCache
                mWebView.getSettings().setAppCacheEnabled(false);
                // 不使用缓存
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setDatabaseEnabled(false);
                // 关闭localStorage
                mWebView.getSettings().setDomStorageEnabled(false);
                // 关闭地理位置
                mWebView.getSettings().setGeolocationEnabled(false);
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.getSettings().setSaveFormData(false);
                mWebView.getSettings().setGeolocationEnabled(false);
                mWebView.removeAllViews();
                mWebView.destroyDrawingCache();
                mWebView.clearCache(true);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception ignore) {
        }
    }

    private void showNetSetting() {
        // The generic system settings screen is opened; FLAG_ACTIVITY_NEW_TASK starts it as a
        // separate task.
        Intent intent = new Intent("android.settings.SETTINGS");
        if (mContext != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public interface JavaScriptInterface {
        public String getUserInfo();
    }

    public void scrollVertical() {
        // Uses the full vertical scroll range as the y offset, which scrolls to the bottom of the
        // content; unlike the other public methods, this one has no null check.
        mWebView.scrollTo(0, mWebView.computeVerticalScrollRange());
    }
}
