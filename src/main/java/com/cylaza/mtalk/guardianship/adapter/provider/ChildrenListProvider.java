/*
 * Binds each child row with its name, grade with class, school and face image. Its swipe buttons
 * close the swipe layout and report to the callback with action code 1 for edit and 2 for cancel
 * bind. It also tracks which row's radio button is checked in checkedPosition. That value is
 * seeded from the list at construction, changed by radio clicks and read through
 * getSelectedPosition. When the list holds a single child, that row is always checked and its
 * radio shows a label with no icon.
 */
package com.cylaza.mtalk.guardianship.adapter.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.guardianship.model.ChildrenBean;

import java.util.List;

public class ChildrenListProvider extends BaseItemProvider<ChildrenBean, BaseViewHolder> {

    private AdapterCallBack<ChildrenBean> callBack;
    /**
     * Index of the checked row, or -1 when none; one value shared by every bound row.
     */
    private int checkedPosition = -1;

    public ChildrenListProvider(AdapterCallBack<ChildrenBean> callBack, List<ChildrenBean> datas) {
        this.callBack = callBack;
        initData(datas);
    }

    /**
     * Sets checkedPosition to the first index whose beStick is 0 and stops there; for example,
     * beStick values 1, 0, 0 give 1. A null list, or one with no 0, leaves it at -1.
     */
    private void initData(List<ChildrenBean> datas) {
        if (datas == null) {
            return;
        }
        for (int i = 0, size = datas.size(); i < size; i++) {
            if (datas.get(i).getBeStick() == 0) {
                checkedPosition = i;
                return;
            }
        }

    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.my_children_item;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ChildrenBean data, final int pos) {
        final SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_children_list);
        RelativeLayout childRl = (RelativeLayout) helper.getView(R.id.my_children_rl);
        ImageView headIv = (ImageView) helper.getView(R.id.my_children_head_iv);
        TextView nameTv = (TextView) helper.getView(R.id.my_children_name_tv);
        TextView gradeTv = (TextView) helper.getView(R.id.my_children_grade_tv);
        TextView schoolTv = (TextView) helper.getView(R.id.my_children_school_tv);
        LinearLayout editInfoLl = (LinearLayout) helper.getView(R.id.edit_info_ll);
        LinearLayout cancelBindLl = (LinearLayout) helper.getView(R.id.cancel_bind_ll);
        RadioButton selectRadioBtn = (RadioButton) helper.getView(R.id.my_children_select_radio_btn);
        ImageTools.setViewBackground(childRl, R.mipmap.my_children_item_bg, childRl.getContext());
        nameTv.setText(data.getStudentName());
        // Grade and class names are joined with no separator between them.
        gradeTv.setText(data.getGradeName() + data.getClassName());
        schoolTv.setText(data.getSchoolName());
        editInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, pos, 1, false);
            }
        });
        childRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row body passes the swipe layout to the callback along with the
                // item and its position.
                if (callBack != null) callBack.onItemClick(swipeLayout, data, pos);
            }
        });
        cancelBindLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, pos, 2, false);
            }
        });
        selectRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                // Records this row as checked before reporting with action code 0 and a true flag;
                // other rows show the change only when they are bound again.
                checkedPosition = pos;
                if (callBack != null) {
                    callBack.callBack(data, pos, 0, true);
                }
            }
        });

        // A non-empty face URL is loaded as a circular image; an empty one falls back to the
        // default picture.
        if (!StringUtil.isEmpty(data.getFaceUrl())) {
            ImageLoaderUtil.getInstance().loadCircleHeadImage(data.getFaceUrl(), headIv);
        } else {
            // A reused row drops the face of the child it showed before.
            ImageLoaderUtil.getInstance().loadLocalImage(headIv, R.mipmap.default_img);
        }
        // getDataSize counts the provider's data, so a one-child list overrides any earlier
        // checkedPosition with 0.
        if (getDataSize() == 1) {
            checkedPosition = 0;//只有一个小孩，隐藏单选按钮图标
            selectRadioBtn.setChecked(true);
            selectRadioBtn.setButtonDrawable(new BitmapDrawable(MyApplication.getInstance().getResources(), (Bitmap) null));
            selectRadioBtn.setText("默认在首页展示考勤");
        } else {
            // A row reused from the one-child list gets its radio icon and label back. Both
            // states are set because row views are reused for other positions.
            selectRadioBtn.setButtonDrawable(android.R.drawable.btn_radio);
            selectRadioBtn.setText("首页展示");
            // Checked only when this row's position matches checkedPosition; for example, with
            // checkedPosition 2, row 2 is checked and rows 0 and 1 are cleared.
            if (pos == checkedPosition) {
                selectRadioBtn.setChecked(true);
            } else {
                selectRadioBtn.setChecked(false);
            }
        }

    }

    public int getSelectedPosition() {
        return checkedPosition;
    }
}
