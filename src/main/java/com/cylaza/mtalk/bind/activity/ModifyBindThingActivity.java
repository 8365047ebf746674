/*
 * Shows the modify-bind-thing screen. It reuses the same activity_bind_thing layout as the
 * bind-thing form and adds no setup of its own.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

/**
 * 修改绑定物品信息
 */
public class ModifyBindThingActivity extends BaseActivity {
    @Override
    protected void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_thing;
    }
}
