/*
 * Remembers the last view id and click time across all callers, and every call updates both, even
 * one judged too fast. If view 5 is clicked at 0 ms, 600 ms and 1700 ms, the answers are false,
 * true, false.
 */
package com.cylaza.mtalk.common.utils;

/**
 * Tells a second click on the same view within a short time from a new click.
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastViewId = -1;

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DIFF);
    }

    public static synchronized boolean isFastDoubleClick(int viewId, long diff) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < diff;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
