/*
 * Shows a list of OpeningServiceBean rows with one row layout: AlreadyOpeningServiceProvider is
 * the only provider registered, and every bean gets view type 0, the value that provider's
 * viewType() returns.
 */
package com.cylaza.mtalk.pinganxin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.pinganxin.adapter.provider.AlreadyOpeningServiceProvider;
import com.cylaza.mtalk.pinganxin.model.OpeningServiceBean;

import java.util.List;

public class AlreadyOpeningServiceAdapter extends MultipleItemRvAdapter<OpeningServiceBean, BaseViewHolder> {

    public AlreadyOpeningServiceAdapter(@Nullable List<OpeningServiceBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new AlreadyOpeningServiceProvider());
    }

    @Override
    protected int getViewType(OpeningServiceBean bean) {
        // Every bean maps to 0, so a second row kind would need its own provider and a different
        // number here.
        return 0;
    }
}
