/*
 * Binds a school uniform row with its description and image. Its two swipe buttons close the swipe
 * layout and then report to the callback with action code 1 for stop use and 2 for cancel bind.
 */
package com.cylaza.mtalk.guardianship.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.guardianship.model.SchoolUniformBean;

public class SchoolUniformProvider extends BaseItemProvider<SchoolUniformBean, BaseViewHolder> {

    private AdapterCallBack<SchoolUniformBean> callBack;

    public SchoolUniformProvider(AdapterCallBack<SchoolUniformBean> callBack) {
        this.callBack = callBack;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.my_children_school_uniform_item;
    }

    @Override
    public void convert(BaseViewHolder helper, final SchoolUniformBean data, final int position) {
        final SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_school_uniform);
        ImageView headIv = (ImageView) helper.getView(R.id.school_uniform_head_iv);
        TextView desTv = helper.getView(R.id.school_uniform_des_tv);
        LinearLayout stopUseLl = (LinearLayout) helper.getView(R.id.stop_use_ll);
        LinearLayout cancelBindLl = (LinearLayout) helper.getView(R.id.cancel_bind_ll);
        desTv.setText(data.getDescriptionStr());
        // A non-empty image URL is loaded with corner radius 10. Otherwise the default picture is
        // set, which also replaces any image left over in a reused row.
        if (!StringUtil.isEmpty(data.getSchoolUniformImgUrl())) {
            ImageLoaderUtil.getInstance().loadCornerImage(data.getSchoolUniformImgUrl(), headIv, 10);
        } else {
            ImageLoaderUtil.getInstance().loadLocalImage(headIv, R.mipmap.default_img);
        }
        // The item and position are captured at each bind, so a reused row reports the entry it
        // was last bound to.
        stopUseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, position, 1, false);
            }
        });
        cancelBindLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, position, 2, false);
            }
        });
    }
}
