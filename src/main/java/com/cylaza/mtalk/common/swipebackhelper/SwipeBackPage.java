/*
 * attach moves the decor view's first child into a SwipeBackLayout, which watches touches. A
 * rightward move that began within 20 dp of the left edge is taken from the children and the
 * content follows the finger. On release, the activity finishes or the content springs back. The
 * mEnable flag is checked on every event, so setSwipeBackEnable takes effect at once.
 */
package com.cylaza.mtalk.common.swipebackhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One activity's swipe-back: its content sits in a layout that follows a drag begun at the left
 * edge and finishes the activity when the content is dragged past a third of the width.
 */
public class SwipeBackPage {

    final Activity mActivity;
    private boolean mEnable = true;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // If there is no content yet, or the content is already wrapped, the tree is left alone,
        // so attach may run more than once.
        if (content == null || content instanceof SwipeBackLayout) {
            return;
        }
        // The view must leave the decor view before it can join the new parent; otherwise addView
        // throws because the view still has a parent.
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout();
        layout.addView(content);
        decor.addView(layout);
    }

    @SuppressLint("ViewConstructor")
    private class SwipeBackLayout extends FrameLayout {

        /**
         * Edge width in pixels; at density 3 this is 60 px.
         */
        private final float mEdge = 20 * getResources().getDisplayMetrics().density;
        private float mDownX;
        private boolean mDragging;

        SwipeBackLayout() {
            super(mActivity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Each gesture starts afresh: the down position is stored and any earlier drag
                // flag is cleared.
                mDownX = ev.getX();
                mDragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEnable && mDownX <= mEdge
                    && ev.getX() - mDownX > 0) {
                mDragging = true;
            }
            // Returning true takes the rest of the gesture from the children, which get a cancel
            // event; later events go to onTouchEvent.
            return mDragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Gestures that began away from the edge, or any gesture while disabled, are refused
            // so they reach other handlers.
            if (!mEnable || mDownX > mEdge) {
                return false;
            }
            View content = getChildAt(0);
            // A drag to the left of the start point is clamped to 0, so the content never moves
            // left.
            float dx = Math.max(0, ev.getX() - mDownX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // The threshold is a third of the layout width. At 1080 px, a release at dx
                    // 400 finishes the activity and one at dx 300 slides the content back. A
                    // cancel always slides it back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        mActivity.finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
