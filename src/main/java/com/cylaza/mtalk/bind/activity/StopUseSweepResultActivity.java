/*
 * Shows the screen for a scanned code that is out of use. initView paints three views with mipmap
 * images through ImageTools and lets back_btn close the activity.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;

/**
 * 扫描停用结果页面
 */
public class StopUseSweepResultActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View vv = findViewById(R.id.stop_use_vv);
        ImageTools.setViewBackground(vv, R.mipmap.bg_stop_use, this);
        View qinJia = findViewById(R.id.stop_use_qin_jia_v);
        ImageTools.setViewBackground(qinJia, R.mipmap.ic_qin_jia, this);
        View oneV = findViewById(R.id.icon_one);
        ImageTools.setViewBackground(oneV, R.mipmap.ic_qin_jia_white, this);
        findViewById(R.id.back_btn).setOnClickListener(this);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_code_stop_use;
    }

    @Override
    public void onClick(View v) {
        // back_btn is the only view given this listener, so the default branch is reached only if
        // some other view is registered too.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
