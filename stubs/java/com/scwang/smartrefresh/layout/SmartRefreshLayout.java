package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the 1.x pull-to-refresh layout: holds one list (its first child). Dragging down while the list
 * is at its top and letting go calls the refresh listener; dragging up while it is at its end calls the
 * load-more listener, unless there is no more data. A pull waits until the previous one is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private boolean track(MotionEvent event) {
        View list = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Load more starts only from a pull here; by default the library also starts it
                // once the list scrolls to its end.
                if (pull == 0 && list != null && !refreshing && !loading) {
                    if (dy > touchSlop && enableRefresh && refreshListener != null && !list.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < -touchSlop && enableLoadMore && !noMoreData && loadMoreListener != null
                            && !list.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                if (pull != 0) {
                    // Moves the list by half the drag and shows no header or footer, unlike the
                    // library, which pulls out its header or footer view.
                    list.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    list.setTranslationY(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pull == 1) {
                            refreshing = true;
                            refreshListener.onRefresh(this);
                        } else {
                            loading = true;
                            loadMoreListener.onLoadMore(this);
                        }
                    }
                }
                pull = 0;
                break;
        }
        return pull != 0;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void finishRefresh() {
        // Ends at once; the library's finishRefresh animates its header closed instead of just
        // clearing a flag.
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }
}
