package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;

/**
 * Stand-in for the X5 browser's view. No engine of its own: a frame around the platform's
 * {@link android.webkit.WebView}, to which every call is handed on, with the platform's events handed back to
 * the X5-typed clients.
 */
public class WebView extends FrameLayout {
    private final PlatformView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new PlatformView(context);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        settings = new WebSettings(view.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // The platform's error is not handed on. The X5 error passed on is empty, with
                // none of the X5 interface's getters such as getPrimaryError or getUrl. The
                // handler passed on can only cancel, so a client cannot proceed past the error as
                // the X5 handler lets it.
                client.onReceivedSslError(WebView.this, handler::cancel, new SslError() {
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }
        });
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        // A javascript: address runs in the page on screen rather than loading a new one.
        if (url != null && url.startsWith("javascript:")) {
            view.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            view.loadUrl(url);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        view.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public boolean canGoBackOrForward(int steps) {
        // Answered from the history list, which every platform web view keeps.
        android.webkit.WebBackForwardList list = view.copyBackForwardList();
        int target = list.getCurrentIndex() + steps;
        return target >= 0 && target < list.getSize();
    }

    public void goBackOrForward(int steps) {
        view.goBackOrForward(steps);
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(view.copyBackForwardList());
    }

    public String getOriginalUrl() {
        return view.getOriginalUrl();
    }

    public void clearCache(boolean includeDiskFiles) {
        view.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        view.clearHistory();
    }

    public void destroy() {
        view.destroy();
    }

    @Override
    public void setScrollBarStyle(int style) {
        view.setScrollBarStyle(style);
    }

    /** Removes the page's own child views, not the page. */
    @Override
    public void removeAllViews() {
        view.removeAllViews();
    }

    @Override
    public void scrollTo(int x, int y) {
        view.scrollTo(x, y);
    }

    @Override
    public int computeVerticalScrollRange() {
        return view.computeVerticalScrollRange();
    }

    /** The platform view, with its scroll range opened to this package. */
    private static class PlatformView extends android.webkit.WebView {
        PlatformView(Context context) {
            super(context);
        }

        @Override
        protected int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }
}
