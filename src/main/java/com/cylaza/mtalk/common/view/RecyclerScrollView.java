/*
 * ScrollView meant to hold a RecyclerView. It records where a touch starts and takes over the
 * gesture once vertical movement passes the system touch slop, so the outer view scrolls instead
 * of the list. The slop is read from ViewConfiguration in every constructor.
 */
package com.cylaza.mtalk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    private int touch;
    private int slop;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    /**
     * 当ScrollView里包含的RecyclerView时
     * 通过在ScrollView中拦截事件判断是哪一边的事件
     * 从而解决滑动问题
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录第一次滑动的位置
                touch = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当滑动到一定距离时，由该控件拦截事件
                if (Math.abs((int) event.getRawY() - touch) > slop)
                    return true;
            // A move still within the slop falls through here and is left to the superclass to
            // decide.
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 获取最小滑动距离
     */
    private void setSlop(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The scaled value is in pixels for this device's density, which matches the pixel units
        // of getRawY.
        slop = viewConfiguration.getScaledTouchSlop();
    }
}
