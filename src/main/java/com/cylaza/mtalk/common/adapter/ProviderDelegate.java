/*
 * Holds at most one provider per view type; registering null, or a second provider for a type
 * already taken, throws ItemProviderException.
 */
package com.cylaza.mtalk.common.adapter;

import android.util.SparseArray;

/**
 * The providers of a MultipleItemRvAdapter, one for each view type.
 */
public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            throw new ItemProviderException("ItemProvider can not be null");
        }
        if (mItemProviders.get(provider.viewType()) != null) {
            throw new ItemProviderException("ViewType " + provider.viewType() + " already has a provider");
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    /**
     * Returns the live array, which the adapter reads and walks directly.
     */
    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
