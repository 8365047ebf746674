/*
 * Binds an article item that has a picture to a row showing that picture with rounded corners, its
 * title, read count and short date, and sends row clicks to the callback. ConsultationAdapter
 * gives type 1 to items whose image path is not empty, matching viewType() here, and the row
 * inflates consultation_two_item.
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

public class ConsultationProviderTwo extends BaseItemProvider<ConsultationBean,BaseViewHolder>{
    private AdapterCallBack<ConsultationBean> callBack;

    public ConsultationProviderTwo(AdapterCallBack<ConsultationBean> callBack) {
        this.callBack = callBack;
    }
    @Override
    public void convert(BaseViewHolder helper, final ConsultationBean data, final int pos) {
        RelativeLayout parentRl = helper.getView(R.id.consultation_parent_rl);
        TextView titleTV = helper.getView(R.id.consultation_two_title_tv);
        TextView readSumTV = helper.getView(R.id.consultation_two_read_sum_tv);
        ImageView conImage = helper.getView(R.id.consultation_two_iv);
        ImageView readImage = helper.getView(R.id.read_num_iv);
        // Set on each bind so a recycled row keeps the read-count icon.
        ImageTools.setImageBitmap(readImage,R.mipmap.yanjing,readImage.getContext());
        // Uses the single-radius call with 5.0F, unlike ConsultationProviderOne, which passes
        // 15.0F and four flags.
        ImageLoaderUtil.getInstance().loadCornerImage(data.getImgPath(), conImage, 5.0F);
        titleTV.setText(data.getTitle());
        // Appending "" yields a String for the CharSequence setText, not the int overload that
        // looks up a resource.
        readSumTV.setText(data.getBrowseCount()+"");
        TextView timeView = helper.getView(R.id.tv_article_time);
        // The value is milliseconds for Date; only a positive one is formatted as two-digit month
        // and day in the default locale, and otherwise timeView keeps its current text.
        if (data.getCreateTime() > 0) {
            timeView.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(data.getCreateTime())));
        }
        // Replaced on each bind, so a recycled row always reports the item and position given to
        // this call.
        parentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the click is ignored.
                if (callBack != null) callBack.onItemClick(v,data,pos);
            }
        });
    }

    @Override
    public void onClick(BaseViewHolder helper, ConsultationBean data, int position) {
        super.onClick(helper, data, position);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.consultation_two_item;
    }
}
