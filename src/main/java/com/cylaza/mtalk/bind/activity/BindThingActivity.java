/*
 * Presents a form for binding an item, with a name, a phone number and a left message. initView
 * finds the fields and buttons in activity_bind_thing and sends both clicks to onClick. It also
 * subscribes this activity as one TextWatcher on all three fields. Tapping tv_bind passes control
 * to handleBindListener, and the back arrow ends the screen.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;

/**
 * 绑定物品信息
 */
public class BindThingActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText inputNameEt;
    private EditText phoneNoEt;
    private EditText leaveMessageEt;
    private TextView bindTv;

    @Override
    protected void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View backBtn = findViewById(R.id.back_btn);
        // The back button gets its left_arrow image here through ImageTools before its click
        // listener is attached.
        ImageTools.setViewBackground(backBtn, R.mipmap.left_arrow, this);
        backBtn.setOnClickListener(this);
        inputNameEt = findViewById(R.id.et_bind_thing_name);
        phoneNoEt = findViewById(R.id.et_phone);
        leaveMessageEt = findViewById(R.id.et_leave_message);
        bindTv = findViewById(R.id.tv_bind);
        bindTv.setOnClickListener(this);

        // One watcher serves all three fields, so its callbacks receive the changed text but not
        // which EditText it came from.
        inputNameEt.addTextChangedListener(this);
        phoneNoEt.addTextChangedListener(this);
        leaveMessageEt.addTextChangedListener(this);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_thing;
    }

    @Override
    public void onClick(View v) {
        // Only back_btn and tv_bind are given this listener. Any other id falls to default and is
        // ignored.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_bind:
                handleBindListener();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void handleBindListener() {
        // do bind
    }
}
