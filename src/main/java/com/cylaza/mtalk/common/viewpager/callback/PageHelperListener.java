/*
 * Implemented by callers to fill a page's view from its item.
 */
package com.cylaza.mtalk.common.viewpager.callback;

import android.view.View;

/**
 * Binds one banner item to its page's view.
 */
public interface PageHelperListener<T> {

    void getItemView(View view, T data);
}
