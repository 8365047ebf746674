/*
 * Adds selection of a tab by its position from code.
 */
package com.cylaza.mtalk.common.view.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The design library's TabLayout, with a tab chosen by its index.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTab(int index) {
        // getTabAt gives null for an index outside the tabs, so out-of-range calls do nothing.
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }
}
