package com.cylaza.mtalk.usercenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

public class MyNoticeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

  private int mType = 0; // 切换状态标记 0-学校通知 1-系统消息

  private SchoolNoticeFragment schoolNoticeFragment;// 学校通知
  private SystemNoticeFragment systemNoticeFragment;// 系统通知

  @Override
  public void initView(Bundle savedInstanceState) {
    // 返回按钮
    findViewById(R.id.iv_back).setOnClickListener(this);

    // 消息类型选择点击事件
    RadioGroup rgNotice = findViewById(R.id.rg_notice);
    rgNotice.setOnCheckedChangeListener(this);
    // 设置学校通知是默认选中
    RadioButton rbSchoolNotice = findViewById(R.id.rb_school_notice);
    rbSchoolNotice.setChecked(true);
  }

  /**
   * 消息切换监听 0-学校通知 1-系统消息
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    hideFragments(transaction);
    switch (checkedId) {
      case R.id.rb_school_notice:
        mType = 0;
        if (schoolNoticeFragment == null) {
          schoolNoticeFragment = new SchoolNoticeFragment();
          transaction.add(R.id.frame_content, schoolNoticeFragment);
        } else {
          transaction.show(schoolNoticeFragment);
        }
        break;
      case R.id.rb_system_notice:
        mType = 1;
        if (systemNoticeFragment == null) {
          systemNoticeFragment = new SystemNoticeFragment();
          transaction.add(R.id.frame_content, systemNoticeFragment);
        } else {
          transaction.show(systemNoticeFragment);
        }
        break;
    }
    transaction.commitAllowingStateLoss();
  }

  @Override
  protected void initData() {

  }

  /**
   * 隐藏Fragment
   */
  private void hideFragments(FragmentTransaction transaction) {
    if (systemNoticeFragment != null) {
      transaction.hide(systemNoticeFragment);
    }
    if (schoolNoticeFragment != null) {
      transaction.hide(schoolNoticeFragment);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  public SchoolNoticeFragment getSchoolNoticeFragment() {
    return schoolNoticeFragment;
  }

  public SystemNoticeFragment getSystemNoticeFragment() {
    return systemNoticeFragment;
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_my_notice;
  }

}
