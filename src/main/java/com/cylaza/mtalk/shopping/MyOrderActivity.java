/*
 * Sets the layout and a white status bar, then fills the list with three rows whose convert writes
 * nothing.
 */
package com.cylaza.mtalk.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;

import java.util.Collections;

/**
 * 功能：商城订单。Started by the user centre with no extras; like the other shop pages it shows
 * fixed sample rows and makes no calls.
 */
public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setWhiteStatusBar(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Three blank orders give the list three rows; each row's texts come from its layout.
        ListView listView = findViewById(R.id.list_view);
        // nCopies gives an unmodifiable list that holds one object three times, so the row count
        // stays at 3.
        listView.setAdapter(new CommonAdapter<Object>(this, Collections.nCopies(3, new Object()), R.layout.item_my_order) {
            @Override
            public void convert(ViewHolder holder, Object bean) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is registered, so any click here closes the page.
        finish();
    }
}
