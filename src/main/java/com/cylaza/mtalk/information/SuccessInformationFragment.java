/*
 * Shows the page that follows a successful student binding. It reads studentId, studentName and
 * successInfo from the fragment arguments and fills the message and a title that contains the
 * name. Each of its two buttons starts another activity and then finishes the host.
 */
package com.cylaza.mtalk.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.family.activity.InviteFamilyActivity;
import com.cylaza.mtalk.home.HomeActivity;

public class SuccessInformationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled in initData from the arguments and forwarded to InviteFamilyActivity; both stay null
     * when there are no arguments.
     */
    private String studentId;
    private String studentName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_success_information;
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.tv_invite_family).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_back_to_home).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TextView tvMessage = mRootView.findViewById(R.id.tv_message);
        TextView tvSmallTitle = mRootView.findViewById(R.id.tv_small_title);

        Bundle arguments = getArguments();
        if (arguments != null) {
            studentId = arguments.getString("studentId");
            studentName = arguments.getString("studentName");
            String message = arguments.getString("successInfo");

            tvMessage.setText(message);
            // If studentName is missing, string concatenation puts the text "null" into the title.
            tvSmallTitle.setText("一起邀请家人守护" + studentName + "，");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_invite_family: {
                intent = new Intent(mContext, InviteFamilyActivity.class);
                intent.putExtra("isFromBindSuccess", true);
                intent.putExtra("studentId", studentId);
                intent.putExtra("studentName", studentName);
                break;
            }
            case R.id.tv_back_to_home: {
                intent = new Intent(mContext, HomeActivity.class);
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so
                // home is reached without stacking a new copy above them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            default: {
                break;
            }
        }
        // Other views leave intent null and do nothing. Finishing the host after the start means
        // back does not return to this page.
        if (intent != null) {
            startActivity(intent);
            getActivity().finish();
        }
    }
}
