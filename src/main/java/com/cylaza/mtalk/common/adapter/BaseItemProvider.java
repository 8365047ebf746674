package com.cylaza.mtalk.common.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 每个 item_view_type 应该有一个对应的 Provider, 更加利于管理,使用代理模式，完全解偶,可以随意更改
 *
 * @params T 绑定的数据类型, 即bindData(T t)中的 t
 * @params V viewHolder
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;


    /**
     * 可以不实现该方法
     */
    protected int getDataSize() {
        // A null list counts as empty and gives 0, so callers need no null check.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 可以不实现该方法
     */
    protected List<T> getDataList() {
        return mData;
    }
    /**
     * item viewTpe, 必须
     */
    public abstract int viewType();

    /**
     * layout id, 必须,且唯一
     */
    public abstract int layout();

    /**
     * 绑定 data, 必须
     *
     * @param holder
     * @param data
     */
    public abstract void convert(V holder, T data, int position);


    /**
     * Does nothing by default. Providers override it only when their items react to clicks.
     */
    public void onClick(V helper, T data, int position) {
    }

    /**
     * Returns false by default, so the long press is not consumed and normal handling goes on.
     */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }

}
