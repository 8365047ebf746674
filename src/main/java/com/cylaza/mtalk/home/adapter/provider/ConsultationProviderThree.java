/*
 * Binds an article item to a text-only row: title, read count and short date, with no picture
 * loaded. ConsultationAdapter gives type 2 to items whose image path is empty, which matches
 * viewType() here, and the row inflates consultation_three_item.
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
import com.cylaza.mtalk.home.model.ConsultationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConsultationProviderThree extends BaseItemProvider<ConsultationBean,BaseViewHolder>{
    private AdapterCallBack<ConsultationBean> callBack;

    public ConsultationProviderThree(AdapterCallBack<ConsultationBean> callBack) {
        this.callBack = callBack;
    }
    @Override
    public void convert(BaseViewHolder helper, final ConsultationBean data, final int pos) {
        RelativeLayout parentRl = helper.getView(R.id.consultation_parent_rl);
        TextView titleTV = helper.getView(R.id.consultation_three_title_tv);
        TextView readSumTV = helper.getView(R.id.consultation_three_read_sum_tv);
        ImageView readImage = helper.getView(R.id.read_num_iv);
        // The icon is set on every bind so a recycled row always shows it.
        ImageTools.setImageBitmap(readImage,R.mipmap.yanjing,readImage.getContext());
        titleTV.setText(data.getTitle());
        // Concatenation yields text, so setText takes the CharSequence overload rather than
        // reading a resource id.
        readSumTV.setText(data.getBrowseCount()+"");
        TextView timeView = helper.getView(R.id.tv_article_time);
        // The time is in milliseconds; zero or less skips formatting and leaves timeView's text
        // untouched, otherwise it shows month and day in the default locale.
        if (data.getCreateTime() > 0) {
            timeView.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(data.getCreateTime())));
        }
        // Capturing the final data and pos means each click reports the item bound in this call; a
        // null callback ignores the click.
        parentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.consultation_three_item;
    }
}
