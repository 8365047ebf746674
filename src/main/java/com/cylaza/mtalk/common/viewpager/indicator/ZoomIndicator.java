/*
 * setCount rebuilds the row with one oval dot per item and marks the first. select then marks a
 * given dot by scaling it 1.5 times and painting it opaque white, while the rest are
 * half-transparent white.
 */
package com.cylaza.mtalk.common.viewpager.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one a banner item; the dot of the item on screen is larger and white.
 */
public class ZoomIndicator extends LinearLayout {

    private static final float ZOOM = 1.5f;

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        removeAllViews();
        // Dots are 6 dp square with a 3 dp margin on each side, so 6 dp separates neighbours. At
        // density 2 that is 12 px dots and 6 px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable, so recolouring one leaves the others alone.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#80FFFFFF"));
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // With a count of 0 there are no dots, and select does nothing.
        select(0);
    }

    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // An index outside the range leaves every dot unselected.
            boolean selected = i == index;
            dot.setScaleX(selected ? ZOOM : 1f);
            dot.setScaleY(selected ? ZOOM : 1f);
            ((GradientDrawable) dot.getBackground()).setColor(selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }
    }
}
