/*
 * Shows a list of BindBean items with a single row type: registerItemProvider adds MyBindProvider
 * as the only provider, and getViewType gives 0 for every item, the same type that provider
 * declares.
 */
package com.cylaza.mtalk.bind.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.bind.adapter.provider.MyBindProvider;
import com.cylaza.mtalk.bind.model.BindBean;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;

import java.util.List;

public class MyBindAdapter extends MultipleItemRvAdapter<BindBean, BaseViewHolder> {

    public MyBindAdapter(@Nullable List<BindBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MyBindProvider());
    }

    @Override
    protected int getViewType(BindBean bindBean) {
        // Must stay equal to MyBindProvider.viewType(), which also returns 0, so every row pairs
        // with that provider.
        return 0;
    }
}
