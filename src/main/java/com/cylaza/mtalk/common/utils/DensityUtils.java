/*
 * Converts between dp or sp and pixels using the display metrics from MyApplication.getInstance().
 * dp2px and sp2px use TypedValue.applyDimension, while px2dp and px2sp divide by density and
 * scaledDensity, so 30 px at density 2.0 is 15 dp.
 */
package com.cylaza.mtalk.common.utils;

import android.util.TypedValue;

import com.cylaza.mtalk.MyApplication;

/**
 * dp、sp 与 px 之间的换算
 */
public final class DensityUtils {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, MyApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static float px2dp(float px) {
        return px / MyApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static float px2sp(float px) {
        return px / MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    private DensityUtils () {
    }

}
