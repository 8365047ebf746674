/*
 * Binds each AttendanceDetailBean to an item_attendance_detail row: its time, its reason and, when
 * it has one, its photo, loaded with rounded corners through ImageLoaderUtil.
 */
package com.cylaza.mtalk.attendance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.model.AttendanceDetailBean;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;

import java.util.List;

/**
 * 某天的考勤记录, 一条一行挂在时间轴上: 时间、说明和抓拍照片.
 */
public class AttendanceDetailAdapter extends BaseQuickAdapter<AttendanceDetailBean, BaseViewHolder> {

    /**
     * The list given here is the adapter's data; each element becomes one row, in list order.
     */
    public AttendanceDetailAdapter(List<AttendanceDetailBean> data) {
        super(R.layout.item_attendance_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceDetailBean item) {
        ((TextView) helper.getView(R.id.attendance_time_tv)).setText(item.getHourTime());
        ((TextView) helper.getView(R.id.attendance_reason_tv)).setText(item.getReason());
        // Rows are recycled, so visibility is set in both branches; otherwise a row without a
        // photo could keep showing an earlier row's image.
        ImageView imageView = helper.getView(R.id.attendance_img_iv);
        // 没有抓拍照片时不占位置
        if (StringUtil.isEmpty(item.getImg())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadCornerImage(item.getImg(), imageView, 5);
        }
    }
}
