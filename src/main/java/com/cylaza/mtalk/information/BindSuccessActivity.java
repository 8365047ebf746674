/*
 * Shows the bind-success page: it sets the title and back arrow, then places
 * SuccessInformationFragment in the content frame with this screen's extras passed straight
 * through as its arguments. It reuses the binding screen's layout.
 */
package com.cylaza.mtalk.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;

/**
 * 绑定成功页: hosts SuccessInformationFragment with the extras "studentId", "studentName" and
 * "successInfo" as its arguments.
 */
public class BindSuccessActivity extends BaseActivity {

    @Override
    public int getContentViewResId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_information_title)).setText("绑定成功");
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        SuccessInformationFragment fragment = new SuccessInformationFragment();
        // Passes the whole extras bundle, so any extra the starter adds also reaches the fragment.
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state was saved; the
        // change would then be missing on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_information_content, fragment)
                .commitAllowingStateLoss();
    }
}
