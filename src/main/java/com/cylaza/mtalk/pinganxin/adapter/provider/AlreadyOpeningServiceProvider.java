/*
 * Fills one card per child with that child's service state and offers an open or renew button that
 * starts OpeningServicesActivity. The tip text first takes the server's message. Statuses 0 to 3
 * then replace it with fixed text, and each of them also sets the button's visibility and the date
 * line. Any other status keeps the server message and changes neither the button nor the date
 * line.
 */
package com.cylaza.mtalk.pinganxin.adapter.provider;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;
import com.cylaza.mtalk.pinganxin.model.OpeningServiceBean;

/**
 * @Description 已经开过的服务的列表项提供者
 */
public class AlreadyOpeningServiceProvider extends BaseItemProvider<OpeningServiceBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, final OpeningServiceBean data, int position) {
        final RelativeLayout rlPinganxinCard = helper.getView(R.id.rl_pinganxin_card);
        final TextView tvStudentName = helper.getView(R.id.tv_student_name);
        final TextView tvSchoolName = helper.getView(R.id.tv_service_school_name);
        final TextView tvServiceTip = helper.getView(R.id.tv_service_tip);
        final TextView tvOpeningOrRenewServiceButton = helper.getView(R.id.tv_opening_service_or_renew);
        final TextView tvServiceExpireDate = helper.getView(R.id.tv_service_expire_date);
        ImageTools.setViewBackground(rlPinganxinCard, R.mipmap.bg_pinganxin, rlPinganxinCard.getContext());

        tvStudentName.setText(data.getStudentName());
        tvSchoolName.setText(data.getSchoolName());
        tvServiceTip.setText(data.getServiceMessage());
        // Each handled status sets both the button's visibility and the date text, because the
        // holder's views are reused between rows and would otherwise keep values from an earlier
        // bind.
        switch (data.getStatus()) {
            // 未开通
            case 0:
                tvOpeningOrRenewServiceButton.setVisibility(View.VISIBLE);
                tvOpeningOrRenewServiceButton.setText("开通");
                tvServiceTip.setText("未开通“平安信”服务");
                tvServiceExpireDate.setText("");
                break;
            // Status 1 shows the same text as status 3 but no date range.
            case 1:
                tvOpeningOrRenewServiceButton.setVisibility(View.GONE);
                tvServiceTip.setText("已开通“平安信”服务");
                tvServiceExpireDate.setText("");
                break;
            // 过期
            case 2:
                tvOpeningOrRenewServiceButton.setVisibility(View.VISIBLE);
                tvOpeningOrRenewServiceButton.setText("续约");
                tvServiceTip.setText("“平安信”服务已到期");
                // The range is the inure date, a spaced dash, then the expire date, so inure A and
                // expire B read "A - B".
                tvServiceExpireDate.setText(data.getInureDate() + " - " + data.getExpireDate());
                break;
            // 已开通
            case 3:
                tvOpeningOrRenewServiceButton.setVisibility(View.GONE);
                tvServiceTip.setText("已开通“平安信”服务");
                tvServiceExpireDate.setText(data.getInureDate() + " - " + data.getExpireDate());
                break;
            default:
                break;
        }

        // A new listener is set on each bind so that a click uses this row's bean. While the
        // button is GONE (statuses 1 and 3) it cannot be clicked.
        tvOpeningOrRenewServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static PAY_ORIGINAL field is set before the activity starts, so code that
                // reads it afterwards sees 3.
                WeChatPayUtil.PAY_ORIGINAL = 3;
                Intent intent = new Intent(v.getContext(), OpeningServicesActivity.class);
                // The six extras carry the child and school that the opening screen needs, and
                // their keys must match the ones OpeningServicesActivity reads.
                intent.putExtra("studentId", data.getStudentId());
                intent.putExtra("studentName", data.getStudentName());
                intent.putExtra("schoolName", data.getSchoolName());
                intent.putExtra("gradeName", data.getGradeName());
                intent.putExtra("className", data.getClassName());
                intent.putExtra("schoolId", data.getSchoolId());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.layout_pinganxin;
    }
}
