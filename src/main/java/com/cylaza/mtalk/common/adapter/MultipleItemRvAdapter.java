/*
 * Picks each row's view type from getViewType and sends creation, binding and clicks to the
 * provider registered for that type in ProviderDelegate. The delegate exists only after
 * finishInitialize, so a subclass must call it before any row is shown.
 */
package com.cylaza.mtalk.common.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A list of rows of several view types: each type has its provider, which gives the row's layout,
 * binds it and hears its clicks. A subclass registers its providers in registerItemProvider() and
 * calls finishInitialize() at the end of its constructor.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    @SuppressWarnings("unchecked")
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        for (int i = 0; i < mProviderDelegate.getItemProviders().size(); i++) {
            // Each provider gets the adapter's own data list, so it sees the same rows the adapter
            // binds.
            mProviderDelegate.getItemProviders().valueAt(i).mData = mData;
        }
    }

    public abstract void registerItemProvider();

    protected abstract int getViewType(T item);

    @Override
    protected int getDefItemViewType(int position) {
        // The returned type must have a registered provider; otherwise the lookups in
        // onCreateDefViewHolder and convert find none.
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        // The provider's context is set from the parent each time one of its rows is created.
        provider.mContext = parent.getContext();
        return createBaseViewHolder(parent, provider.layout());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(final V helper, final T item) {
        final BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        // The position is taken at bind time, so clicks report where the row was when it was last
        // bound.
        final int position = helper.getAdapterPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onClick(helper, item, position);
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return provider.onLongClick(helper, item, position);
            }
        });
        // Listeners are set again on every bind, replacing those of the row's previous item.
        provider.convert(helper, item, position);
    }
}
