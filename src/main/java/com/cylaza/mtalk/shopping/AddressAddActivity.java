/*
 * Only shows the activity_address_add layout and sets a white status bar; no views are bound in
 * code.
 */
package com.cylaza.mtalk.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;

/**
 * 功能：添加地址页
 */
public class AddressAddActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        StatusBarUtil.setWhiteStatusBar(this);

    }
}
