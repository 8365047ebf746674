/*
 * Shows school items in a single row layout, with every item sent to SchoolUniformBrandProvider
 * and its clicks passed to the given callback.
 */
package com.cylaza.mtalk.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.home.adapter.provider.SchoolUniformBrandProvider;
import com.cylaza.mtalk.information.model.SchoolBean;

import java.util.List;

public class SchoolUniformBrandAdapter extends MultipleItemRvAdapter<SchoolBean,BaseViewHolder>{

    private AdapterCallBack<SchoolBean> callBack;

    /**
     * The callback is stored first because registerItemProvider passes it to the provider.
     */
    public SchoolUniformBrandAdapter(@Nullable List<SchoolBean> data,AdapterCallBack<SchoolBean> callBack) {
        super(data);
        this.callBack = callBack;
        finishInitialize();
    }
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SchoolUniformBrandProvider(callBack));
    }

    @Override
    protected int getViewType(SchoolBean data) {
        // Every item gets type 0, which is the provider's viewType(), so each row uses its layout.
        return 0;
    }
}
