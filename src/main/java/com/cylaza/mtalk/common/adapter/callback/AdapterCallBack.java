/*
 * A callback interface that lets a generic adapter report item actions and item clicks back to its
 * host.
 */
package com.cylaza.mtalk.common.adapter.callback;

import android.view.View;

/**
 * 通用adapter，activity之间的回调
 */
@SuppressWarnings("all")
public interface AdapterCallBack<T> {
    void callBack(T t, int position, int value1, boolean value2);
    void onItemClick(View view, T data, int position);
}
