/*
 * Looks up a string resource through the application's context, so no activity is needed.
 */
package com.cylaza.mtalk.common.utils;

import com.cylaza.mtalk.MyApplication;

public class BasicUtils {

    /**
     * The text of a string resource.
     */
    public static String getUrlOrString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }
}
