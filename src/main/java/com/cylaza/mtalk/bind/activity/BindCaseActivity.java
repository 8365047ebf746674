/*
 * Shows the bind-case screen. It only reports the activity_bind_case layout id to BaseActivity and
 * adds no data loading or view setup of its own.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

/**
 * 绑定案件信息
 */
public class BindCaseActivity extends BaseActivity {
    @Override
    protected void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_case;
    }
}
