/*
 * Binds ServiceBean items to a list through one provider, ServiceProvider, and getViewType answers
 * 0 for every bean to match ServiceProvider's viewType().
 */
package com.cylaza.mtalk.pinganxin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.pinganxin.adapter.provider.ServiceProvider;
import com.cylaza.mtalk.pinganxin.model.ServiceBean;

import java.util.List;

public class ServiceAdapter extends MultipleItemRvAdapter<ServiceBean, BaseViewHolder> {

    public ServiceAdapter(@Nullable List<ServiceBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ServiceProvider());
    }

    @Override
    protected int getViewType(ServiceBean bean) {
        // There is only one row kind, so no field of the bean is read.
        return 0;
    }
}
