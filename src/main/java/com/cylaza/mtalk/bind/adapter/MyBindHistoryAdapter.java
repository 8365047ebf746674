/*
 * Shows a list of BindHistoryBean items with a single row type: registerItemProvider adds
 * MyBindHistoryProvider as the only provider, and getViewType gives 0 for every item, matching the
 * 0 that provider returns from viewType.
 */
package com.cylaza.mtalk.bind.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.bind.adapter.provider.MyBindHistoryProvider;
import com.cylaza.mtalk.bind.model.BindHistoryBean;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;

import java.util.List;

public class MyBindHistoryAdapter extends MultipleItemRvAdapter<BindHistoryBean, BaseViewHolder> {

    public MyBindHistoryAdapter(@Nullable List<BindHistoryBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MyBindHistoryProvider());
    }

    @Override
    protected int getViewType(BindHistoryBean bindHistoryBean) {
        // Must stay equal to MyBindHistoryProvider.viewType(); changing only one side breaks the
        // pairing.
        return 0;
    }
}
