/*
 * A LinearLayout built from layout XML that always stacks its children vertically.
 */
package com.cylaza.mtalk.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历条 {@link CalendarView} 的竖向容器; 日历只有周视图, 不展开成月.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the XML, so any orientation attribute given there is
        // overridden.
        setOrientation(VERTICAL);
    }
}
