/*
 * Thin static wrappers that forward an Activity's swipe-to-close lifecycle to SwipeBackHelper.
 * Setup belongs in onCreate, the second step in onPostCreate and release in onDestroy. In between,
 * setSwipeBackEnable switches the gesture on or off for the Activity's current page.
 */
package com.cylaza.mtalk.common.utils;

import android.app.Activity;

import com.cylaza.mtalk.common.swipebackhelper.SwipeBackHelper;

public class SwipeBackUtil {

    /**
     * 初始化滑动关闭
     */
    public static void initSwipebackHelper(Activity context) {
        SwipeBackHelper.onCreate(context);
    }

    /**
     * 设置滑动关闭是否生效
     */
    public static void setSwipeBackEnable(Activity context, boolean enable) {
        SwipeBackHelper.getCurrentPage(context).setSwipeBackEnable(enable);
    }

    /**
     * 滑动关闭的onPostCreate处理
     */
    public static void postCreate(Activity context) {
        SwipeBackHelper.onPostCreate(context);
    }

    /**
     * 注销滑动关闭
     */
    public static void destroySwipeBackHelper(Activity context) {
        SwipeBackHelper.onDestroy(context);
    }

}
