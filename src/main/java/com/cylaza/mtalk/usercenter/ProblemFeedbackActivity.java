package com.cylaza.mtalk.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;

public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvWordNumber;
  private EditText etPhone;
  private EditText etContent;
  private TextView tvSubmit;
  private Boolean isSubmitBtnCanClick;
  private Boolean isRightPhone = false;
  private LinearLayout llEdit;
  private LinearLayout llSuccess;

  @Override
  public void initView(Bundle savedInstanceState) {

    isSubmitBtnCanClick = false;

    // 返回按钮
    findViewById(R.id.iv_back).setOnClickListener(this);

    // 手机号输入框改变监听
    etPhone = findViewById(R.id.et_phone);
    etPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 11) {
          if (StringUtil.isPhone(s.toString())) {
            isRightPhone = true;
            if (etContent.getText().toString().trim().isEmpty()) {
              isSubmitBtnCanClick = false;
              tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
            } else {
              isSubmitBtnCanClick = true;
              tvSubmit.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
            }
          } else {
            isSubmitBtnCanClick = false;
            isRightPhone = false;
            tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
            CommonToast.showToast(ProblemFeedbackActivity.this, "请输入正确格式的手机号");
          }
        } else if (s.length() > 11) {
          isSubmitBtnCanClick = false;
          isRightPhone = false;
          tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
          CommonToast.showToast(ProblemFeedbackActivity.this, "您输入的长度大于11位");
        } else if (s.length() < 11) {
          isSubmitBtnCanClick = false;
          isRightPhone = false;
          tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // 问题内容输入框监听
    etContent = findViewById(R.id.et_content);
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 1) {
          if (isRightPhone) {
            isSubmitBtnCanClick = true;
            tvSubmit.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
          } else {
            isSubmitBtnCanClick = false;
            tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
          }
        } else {
          isSubmitBtnCanClick = false;
          tvSubmit.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        int len = s.toString().length();
        tvWordNumber.setText(len + "/300");
      }
    });

    // 已输入字数控件
    tvWordNumber = findViewById(R.id.tv_word_number);
    // 确认提交按钮
    tvSubmit = findViewById(R.id.tv_submit);
    tvSubmit.setOnClickListener(this);

    llEdit = findViewById(R.id.ll_edit);
    llSuccess = findViewById(R.id.ll_success);
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_submit:
        if (isSubmitBtnCanClick) {
          llEdit.setVisibility(View.GONE);
          llSuccess.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_problem_feedback;
  }

}
