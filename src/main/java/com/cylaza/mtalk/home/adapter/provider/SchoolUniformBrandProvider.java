/*
 * Binds a school item to a row with its first picture, its name and its rule text, and reports row
 * clicks to the callback. It answers to view type 0, the only type SchoolUniformBrandAdapter
 * returns, and inflates school_uniform_brand_item.
 */
package com.cylaza.mtalk.home.adapter.provider;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.school.model.SchoolPicBean;

public class SchoolUniformBrandProvider extends BaseItemProvider<SchoolBean,BaseViewHolder> {
    private AdapterCallBack<SchoolBean> callBack;

    public SchoolUniformBrandProvider(AdapterCallBack<SchoolBean> callBack) {
        this.callBack = callBack;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.school_uniform_brand_item;
    }

    @Override
    public void convert(BaseViewHolder helper, final SchoolBean data, final int pos) {
        LinearLayout parentView = helper.getView(R.id.brand_ll);
        ImageView iv = helper.getView(R.id.brand_iv);
        // Only the first picture is shown; when ListUtils reports the list empty, no image is
        // loaded and iv is left as it is.
        if (!ListUtils.isEmpty(data.getPicList())) {
            SchoolPicBean picBean = data.getPicList().get(0);
            ImageLoaderUtil.getInstance().loadImage(picBean.getImg(), iv);
        }

        TextView titleTV = helper.getView(R.id.brand_title_tv);
        titleTV.setText(data.getName());
        TextView desTv = helper.getView(R.id.brand_des_tv);
        desTv.setText(data.getRule());
        // A new listener on each bind captures this item and position, and a null callback makes
        // the click do nothing.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onItemClick(view,data,pos);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels with the display's metrics, truncating
     * toward zero: 10 dp at density 2.0 gives 20, and 10.3 dp gives 20.6, which becomes 20.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

}
