/*
 * Shows the modify-bind-people screen. It reuses the same activity_bind_people layout as the
 * bind-people screen and adds no setup of its own.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

/**
 * 修改绑定人员信息
 */
public class ModifyBindPeopleActivity extends BaseActivity {
    @Override
    protected void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_people;
    }
}
