/*
 * A multi-type adapter for scan history rows with only one row kind. It registers
 * SweepCodeHistoryProvider and maps every bean to view type 0.
 */
package com.cylaza.mtalk.usercenter.sweep.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.usercenter.sweep.adapter.provider.SweepCodeHistoryProvider;
import com.cylaza.mtalk.usercenter.sweep.model.SweepCodeHistoryBean;

import java.util.List;

public class SweepCodeHistoryAdapter extends MultipleItemRvAdapter<SweepCodeHistoryBean, BaseViewHolder> {

    public SweepCodeHistoryAdapter(@Nullable List<SweepCodeHistoryBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SweepCodeHistoryProvider());
    }

    @Override
    protected int getViewType(SweepCodeHistoryBean sweepCodeHistoryBean) {
        // Matches the 0 that SweepCodeHistoryProvider.viewType() returns, and that provider is the
        // only one registered.
        return 0;
    }
}
