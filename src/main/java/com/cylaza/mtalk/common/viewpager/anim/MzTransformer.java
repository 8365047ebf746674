/*
 * Scales each page by its distance from the centre.
 */
package com.cylaza.mtalk.common.viewpager.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the one on screen are drawn smaller.
 */
public class MzTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // An offset of 0 gives 1, an offset of 0.5 gives 0.925, and an offset of 1 or more stays
        // at 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
