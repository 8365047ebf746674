/*
 * Shows a list of ChildrenBean rows through a single ChildrenListProvider that renders every row,
 * and exposes which row that provider holds as selected. The same list is passed to the superclass
 * for display and to the provider. The provider scans that list once on construction to choose its
 * starting selection.
 */
package com.cylaza.mtalk.guardianship.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.guardianship.adapter.provider.ChildrenListProvider;
import com.cylaza.mtalk.guardianship.model.ChildrenBean;

import java.util.List;

public class ChildrenListAdapter extends MultipleItemRvAdapter<ChildrenBean, BaseViewHolder> {

    private ChildrenListProvider childrenListProvider;
    private List<ChildrenBean> datas;

    /**
     * @param data Need to passing into the default constructor
     */
    public ChildrenListAdapter(@Nullable List<ChildrenBean> data, AdapterCallBack<ChildrenBean> callBack) {
        super(data);
        // Built before finishInitialize, since registerItemProvider registers this same field.
        childrenListProvider = new ChildrenListProvider(callBack, data);
        this.datas = data;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(childrenListProvider);
    }

    @Override
    protected int getViewType(ChildrenBean t) {
        return 0;
    }

    public int getSelectedPosition() {
        // Returns -1 when no provider exists; otherwise it returns the provider's checked index,
        // which can also be -1.
        return childrenListProvider == null ? -1 : childrenListProvider.getSelectedPosition();
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash code of the item at this position in the list given to the constructor, so
        // the position must lie within that list; with a null list every id is 0.
        return datas != null ? datas.get(position).hashCode() : 0;
    }
}
