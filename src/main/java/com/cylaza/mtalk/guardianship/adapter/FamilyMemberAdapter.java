/*
 * Shows family members through one FamilyMemberProvider. The provider gets the role type, which
 * decides which swipe actions appear, and the callback that receives button clicks.
 */
package com.cylaza.mtalk.guardianship.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.common.adapter.MultipleItemRvAdapter;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.guardianship.adapter.provider.FamilyMemberProvider;

import java.util.List;

public class FamilyMemberAdapter extends MultipleItemRvAdapter<FamilyMemberBean, BaseViewHolder> {

    private AdapterCallBack<FamilyMemberBean> callBack;
    private int roleType;

    /**
     * @param data Need to passing into the default constructor
     */
    public FamilyMemberAdapter(@Nullable List<FamilyMemberBean> data, int roleType, AdapterCallBack<FamilyMemberBean> callBack) {
        super(data);
        // Both fields are stored before finishInitialize because registerItemProvider reads them
        // to build the provider.
        this.callBack = callBack;
        this.roleType = roleType;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new FamilyMemberProvider(roleType, callBack));
    }

    @Override
    protected int getViewType(FamilyMemberBean t) {
        // Always 0, matching the provider's viewType, so every member is drawn by that one
        // provider.
        return 0;
    }
}
