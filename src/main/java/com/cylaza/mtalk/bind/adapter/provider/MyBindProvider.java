/*
 * Fills one bind row from a BindBean: the name goes into a text view, and the image view loads the
 * item's URL as a cornered image with radius 10, or the local default picture when no URL is
 * given.
 */
package com.cylaza.mtalk.bind.adapter.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.model.BindBean;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;

public class MyBindProvider extends BaseItemProvider<BindBean, BaseViewHolder> {

    /**
     * Matches the 0 that MyBindAdapter.getViewType returns for every item.
     */
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, BindBean data, int position) {
        ImageView imgIv = helper.getView(R.id.bind_img_iv);
        TextView name = helper.getView(R.id.bind_name_tv);

        name.setText(data.getName());
        // With no image URL a reused row goes back to the default picture.
        if(!StringUtil.isEmpty(data.getImgUrl())){
            ImageLoaderUtil.getInstance().loadCornerImage(data.getImgUrl(), imgIv, true, true, false, false, 10);
        } else {
            ImageLoaderUtil.getInstance().loadLocalImage(imgIv, R.mipmap.default_img);
        }
    }

    @Override
    public int layout() {
        return R.layout.my_bind_item;
    }
}
