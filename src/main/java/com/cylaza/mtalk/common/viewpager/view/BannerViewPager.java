/*
 * Shows a list of items as pages of one layout and turns them on a timer. setPageListener builds
 * the adapter, gives the indicator the item count and starts the timer. mTurn moves one page and
 * posts itself again, and the window attach and detach callbacks stop and restart that same
 * runnable, so at most one turn is pending at a time. Pages beyond the item count map back to
 * items by position modulo size.
 */
package com.cylaza.mtalk.common.viewpager.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.mtalk.common.viewpager.bean.PageBean;
import com.cylaza.mtalk.common.viewpager.callback.PageHelperListener;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;

import java.util.List;

/**
 * A banner: a page for each item, inflated from the given layout, that turns every few seconds and
 * loops from the last item back to the first.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Delay between turns in milliseconds, as postDelayed takes it; it is also the wait before the
     * first turn.
     */
    public static final long LOOP_TIME = 3000;
    /**
     * Pages on either side of the start, so that the banner can go on turning one way.
     */
    private static final int LOOPS = 1000;

    /**
     * Whether the current data turns; kept so onAttachedToWindow can restart the timer after a
     * detach.
     */
    private boolean mLoop;
    /**
     * Moves one page forward, then schedules itself again, so once posted it keeps turning until
     * removeCallbacks stops it.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, LOOP_TIME);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setPageListener(PageBean<T> bean, final int layoutId, final PageHelperListener<T> listener) {
        final List<T> datas = bean.datas;
        final int size = datas.size();
        final boolean loop = size > 1;
        mLoop = loop;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With looping, 3 items give 3000 pages; a single item gives one page and no
                // timer.
                return loop ? size * LOOPS : size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                // The position is reduced modulo the item count: with 3 items, page 1501 shows
                // item 1.
                listener.getItemView(view, datas.get(position % size));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Only a ZoomIndicator is driven; any other indicator is left alone.
        final ZoomIndicator indicator = bean.indicator instanceof ZoomIndicator ? (ZoomIndicator) bean.indicator : null;
        if (indicator != null) {
            indicator.setCount(size);
        }
        // Drops every page listener, including one from an earlier call, so repeated calls do not
        // stack indicator updates.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.select(position % size);
                }
            }
        });
        // Stops a timer from an earlier call before posting a new one; two pending runnables would
        // turn twice per period.
        removeCallbacks(mTurn);
        if (loop) {
            // Starts in the middle: with 3 items that is page 3 * 500 = 1500, which maps to item 0
            // and leaves about 1500 pages each way.
            setCurrentItem(size * (LOOPS / 2), false);
            postDelayed(mTurn, LOOP_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed first so that a repeated attach never leaves two turns pending.
        removeCallbacks(mTurn);
        if (mLoop) {
            postDelayed(mTurn, LOOP_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that no turns are posted while the view is off screen.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
