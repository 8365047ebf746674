/*
 * Binds a family member row: relation name, circular face image and swipe buttons. Which buttons
 * appear depends on whether the member is the current user and on roleType. Edit and remove clicks
 * close the swipe layout and report to the callback with action codes 1 and 2. Each branch sets
 * every view it touches, because row views are reused for other members.
 */
package com.cylaza.mtalk.guardianship.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.family.model.FamilyMemberBean;

public class FamilyMemberProvider extends BaseItemProvider<FamilyMemberBean, BaseViewHolder> {

    /**
     * Role of the viewing user; 0 lets them remove other members, and any other value hides that
     * button on others' rows.
     */
    private int roleType;
    private AdapterCallBack<FamilyMemberBean> callBack;

    public FamilyMemberProvider(int roleType, AdapterCallBack<FamilyMemberBean> callBack) {
        this.roleType = roleType;
        this.callBack = callBack;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.my_family_member_item;
    }

    @Override
    public void convert(final BaseViewHolder helper, final FamilyMemberBean data, final int position) {
        final SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_family_member);
        RelativeLayout familyRl = (RelativeLayout) helper.getView(R.id.rl_family_member);
        ImageView headIv = (ImageView) helper.getView(R.id.my_family_head_iv);
        TextView relationTv = (TextView) helper.getView(R.id.my_family_relationship_tv);
        TextView statusTv = (TextView) helper.getView(R.id.my_status_tv);
        LinearLayout editMemberLl = (LinearLayout) helper.getView(R.id.edit_member_ll);
        LinearLayout removeMemberLl = (LinearLayout) helper.getView(R.id.remove_member_ll);
        relationTv.setText(data.getRelationName());
        ImageLoaderUtil.getInstance().loadCircleHeadImage(data.getFaceUrl(), headIv);

        // On the user's own row, edit, remove and status are shown whatever roleType is, and the
        // remove button gets its own label.
        if (data.isOneself()) {
            removeMemberLl.setVisibility(View.VISIBLE);  //任何身份的自己，都可修改
            editMemberLl.setVisibility(View.VISIBLE);  //任何身份的自己，都可修改
            statusTv.setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.remove_member_tv)).setText("退出");
        } else {
            statusTv.setVisibility(View.GONE);
            editMemberLl.setVisibility(View.GONE);  //不可修改他人
            ((TextView) helper.getView(R.id.remove_member_tv)).setText("移除");
            // Removing someone else is allowed only when roleType is 0; for example, roleType 1
            // hides the remove button on every row except the user's own.
            if (roleType == 0) {
                removeMemberLl.setVisibility(View.VISIBLE);
            } else {
                removeMemberLl.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even when a button is gone; a gone view receives no taps, so only
        // visible buttons report.
        editMemberLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, position, 1, false);
            }
        });
        removeMemberLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (callBack != null)
                    callBack.callBack(data, position, 2, false);
            }
        });
        familyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null && roleType != 0) {
                    if (data.isOneself())
                        return;
                }
            }
        });
    }
}
