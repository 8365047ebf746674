/*
 * Binds an article item to a row with a corner-rounded picture, title, read count and short date,
 * and sends row clicks to the callback. It answers to view type 0 and inflates
 * consultation_one_item, whose view ids convert looks up.
 */
package com.cylaza.mtalk.home.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.home.model.ConsultationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConsultationProviderOne extends BaseItemProvider<ConsultationBean,BaseViewHolder>{
    private AdapterCallBack<ConsultationBean> callBack;

    public ConsultationProviderOne(AdapterCallBack<ConsultationBean> callBack) {
        this.callBack = callBack;
    }
    @Override
    public void convert(BaseViewHolder helper, final ConsultationBean data,final int position) {
        RelativeLayout parentRl = helper.getView(R.id.consultation_parent_rl);
        TextView titleTV = helper.getView(R.id.consultation_one_title_tv);
        TextView readSumTV = helper.getView(R.id.consultation_one_read_sum_tv);
        ImageView conImage = helper.getView(R.id.consultation_one_iv);
        ImageView readImage = helper.getView(R.id.read_num_iv);
        // The read-count icon is set again on every bind, so a recycled row always shows it.
        ImageTools.setImageBitmap(readImage,R.mipmap.yanjing,readImage.getContext());
        // Radius 15.0F and the four flags are passed as they are to ImageLoaderUtil, which decides
        // how they shape the corners.
        ImageLoaderUtil.getInstance().loadCornerImage(data.getImgPath(),conImage, true, true, false, false, 15.0F);
        titleTV.setText(data.getTitle());
        // Appending "" turns the count into text, so setText takes the CharSequence overload and
        // does not read a number as a resource id.
        readSumTV.setText(data.getBrowseCount()+"");
        TextView timeView = helper.getView(R.id.tv_article_time);
        // Date(long) reads the value as milliseconds since the epoch; only a positive time is
        // formatted, as two-digit month, dash, two-digit day, and zero or less leaves timeView as
        // it is.
        if (data.getCreateTime() > 0) {
            timeView.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(data.getCreateTime())));
        }
        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // item and position.
        parentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the click do nothing, so the adapter may be built without
                // one.
                if (callBack != null) callBack.onItemClick(v,data,position);
            }
        });
    }

    @Override
    public void onClick(BaseViewHolder helper, ConsultationBean data, int position) {
        super.onClick(helper, data, position);
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.consultation_one_item;
    }
}
