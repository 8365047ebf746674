/*
 * Shows school uniform entries through one SchoolUniformProvider, which binds each row and
 * forwards its swipe-button clicks to the given callback.
 */
package com.cylaza.mtalk.guardianship.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.guardianship.adapter.provider.SchoolUniformProvider;
import com.cylaza.mtalk.guardianship.model.SchoolUniformBean;

import java.util.List;

public class SchoolUniformAdapter extends MultipleItemRvAdapter<SchoolUniformBean, BaseViewHolder> {

    private AdapterCallBack<SchoolUniformBean> callBack;

    /**
     * @param data Need to passing into the default constructor
     */
    public SchoolUniformAdapter(@Nullable List<SchoolUniformBean> data, AdapterCallBack<SchoolUniformBean> callBack) {
        super(data);
        // Stored before finishInitialize because registerItemProvider hands it to the provider.
        this.callBack = callBack;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SchoolUniformProvider(callBack));
    }

    @Override
    protected int getViewType(SchoolUniformBean t) {
        // Every item maps to view type 0, the only type the registered provider declares.
        return 0;
    }
}
