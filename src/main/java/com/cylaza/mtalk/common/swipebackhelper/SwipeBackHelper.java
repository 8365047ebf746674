/*
 * Keeps one SwipeBackPage per live activity in a static list, looked up by instance identity. An
 * activity must call onCreate first, then onPostCreate once its content view exists so the page
 * can wrap it, then onDestroy to drop its page.
 */
package com.cylaza.mtalk.common.swipebackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-back for activities: each one gets a page, installed after its content is set, through
 * which a swipe from the left edge closes it.
 */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> pages = new ArrayList<>();

    public static void onCreate(Activity activity) {
        pages.add(new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        // If no page matches, remove(null) finds nothing and the list is unchanged.
        pages.remove(getCurrentPage(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            // Matches by identity, not equals, and the first match wins. Calling onCreate twice
            // for one activity leaves a second entry that onDestroy does not remove.
            if (page.mActivity == activity) {
                return page;
            }
        }
        return null;
    }
}
