/*
 * Inflates one list-item layout and caches its child views by id, so an adapter can reuse a row
 * without repeating view lookups. The holder is stored as the inflated root's tag. get either
 * builds a new holder for a null convert view or pulls the existing one back from that tag and
 * updates its position. getView fills the cache lazily on first request.
 */
package com.cylaza.mtalk.information.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    /**
     * Child views keyed by view id, filled by getView on the first lookup of each id.
     */
    private SparseArray<View> mViews;

    private int mPosition;

    private View mConvertView;

    public ViewHolder(Context context, int position, int layoutId,
                      ViewGroup parent) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // 设置TAG
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, int position, int layoutId,
                                 ViewGroup parent, View convertView) {

        if (convertView == null) {
            return new ViewHolder(context, position, layoutId, parent);
        }
        // Assumes the convert view was inflated by this class; a view with any other tag makes
        // this cast fail.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 通过viewID设置文本
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
