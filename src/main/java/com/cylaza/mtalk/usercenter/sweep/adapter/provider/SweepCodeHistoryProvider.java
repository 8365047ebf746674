/*
 * Fills one scan history row from a SweepCodeHistoryBean: name, description and time text, a red
 * or blue ring chosen by row parity, and a circular head image loaded from a URL or a local
 * default image. It reports view type 0 and the row layout to the adapter that registers it.
 */
package com.cylaza.mtalk.usercenter.sweep.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.usercenter.sweep.model.SweepCodeHistoryBean;

public class SweepCodeHistoryProvider extends BaseItemProvider<SweepCodeHistoryBean, BaseViewHolder> {
    @Override
    public int viewType() {
        // Must stay equal to the type SweepCodeHistoryAdapter.getViewType returns for every bean.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.sweep_code_history_item;
    }

    @Override
    public void convert(BaseViewHolder helper, SweepCodeHistoryBean data, int position) {
        ImageView headIv = helper.getView(R.id.my_children_head_iv);
        View redCircle = helper.getView(R.id.history_red_circle_v);
        View blueCircle = helper.getView(R.id.history_blue_circle_v);
        TextView name = helper.getView(R.id.my_children_name_tv);
        TextView time = helper.getView(R.id.history_time_tv);
        TextView description = helper.getView(R.id.sweep_code_des_tv);
        name.setText(data.getName());
        description.setText(data.getDescription());
        // The time string is shown exactly as stored, with no formatting.
        time.setText(data.getTime());
        // 根据position判断应该显示哪一个圆环 偶数显示红色,奇数显示蓝色
        if (position % 2 == 0) {
            redCircle.setVisibility(View.VISIBLE);
            blueCircle.setVisibility(View.INVISIBLE);
        } else {
            redCircle.setVisibility(View.INVISIBLE);
            blueCircle.setVisibility(View.VISIBLE);
        }

        // An empty URL puts a reused row's head back to the default one.
        if (!StringUtil.isEmpty(data.getHeadImgUrl())) {
            // Loads the head as a circle into the row's head image view.
            ImageLoaderUtil.getInstance().loadCircleImage(data.getHeadImgUrl(), headIv);
        } else {
            ImageLoaderUtil.getInstance().loadLocalImage(headIv, R.mipmap.my_not_login_head);
        }

    }
}
