/*
 * Order form whose code only handles navigation: the back arrow finishes the screen and the
 * change-address icon opens AddressListActivity.
 */
package com.cylaza.mtalk.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;

/**
 * 功能：填写订单
 */
public class FillOrderActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order);
        StatusBarUtil.setWhiteStatusBar(this);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ImageView ivChangeAddress = findViewById(R.id.iv_change_address);
        ivChangeAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids belong to the two views given this listener in onCreate. Because plain
        // startActivity is used rather than startActivityForResult, no chosen address comes back
        // here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change_address:
                startActivity(new Intent(this, AddressListActivity.class));
                break;
        }
    }
}
