/*
 * Binds a ServiceBean to the service_item layout, putting the bean's icon id into the image view
 * and its name into the text view.
 */
package com.cylaza.mtalk.pinganxin.adapter.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.pinganxin.model.ServiceBean;

/**
 * @Description 各种服务的列表项提供者
 */
public class ServiceProvider extends BaseItemProvider<ServiceBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, final ServiceBean data, int position) {
        final ImageView ivServiceIcon = helper.getView(R.id.iv_service_icon);
        final TextView tvServiceName = helper.getView(R.id.tv_service_name);

        // The icon comes from the id the bean holds, not from a URL, and is set through ImageTools
        // with the view's own context.
        ImageTools.setImageBitmap(ivServiceIcon, data.getServiceIconId(), ivServiceIcon.getContext());
        tvServiceName.setText(data.getServiceName());
    }

    @Override
    public int layout() {
        return R.layout.service_item;
    }

    @Override
    public int viewType() {
        // Must equal the 0 that ServiceAdapter.getViewType returns.
        return 0;
    }
}
