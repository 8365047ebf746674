/*
 * Routes each article item to one of three registered row layouts by view type, and passes the
 * click callback to every provider. getViewType picks 2 when the item has no image path and 1
 * otherwise, and the delegate matches that number against each provider's viewType(): One returns
 * 0, Two returns 1, Three returns 2.
 */
package com.cylaza.mtalk.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.home.adapter.provider.ConsultationProviderOne;
import com.cylaza.mtalk.home.adapter.provider.ConsultationProviderThree;
import com.cylaza.mtalk.home.adapter.provider.ConsultationProviderTwo;
import com.cylaza.mtalk.home.model.ConsultationBean;

import java.util.List;

public class ConsultationAdapter extends MultipleItemRvAdapter<ConsultationBean,BaseViewHolder>{
    private AdapterCallBack<ConsultationBean> callBack;

    /**
     * registerItemProvider hands this field to each provider, so it is assigned before
     * finishInitialize is called.
     */
    public ConsultationAdapter(@Nullable List<ConsultationBean> data,AdapterCallBack<ConsultationBean> callBack) {
        super(data);
        this.callBack = callBack;
        finishInitialize();
    }
    // Items without an image use the text-only layout.
    @Override
    protected int getViewType(ConsultationBean data) {
      // Example: an item whose path StringUtil reports empty returns 2 and binds through
      // ConsultationProviderThree; any other path returns 1 and binds through
      // ConsultationProviderTwo.
      if (StringUtil.isEmpty(data.getImgPath()))  return 2;
        return 1;
    }

    @Override
    public void registerItemProvider() {
        // Each provider is keyed by its own viewType() value, so these numbers must stay in step
        // with getViewType.
        mProviderDelegate.registerProvider(new ConsultationProviderOne(callBack));
        mProviderDelegate.registerProvider(new ConsultationProviderTwo(callBack));
        mProviderDelegate.registerProvider(new ConsultationProviderThree(callBack));
    }
}
