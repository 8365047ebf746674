/*
 * Lets a layout declare the web view with the usual two-argument constructor.
 */
package com.cylaza.mtalk.common.view.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's web view, as a layout names it: CustomTencentX5WebView built from XML in an activity.
 */
public class CustomWebView extends CustomTencentX5WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        // The context must be the Activity itself; any other context throws ClassCastException
        // here.
        super((Activity) context, attrs);
    }
}
