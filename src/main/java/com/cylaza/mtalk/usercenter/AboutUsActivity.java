package com.cylaza.mtalk.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.utils.SoftBaseInfoHelper;
import com.cylaza.mtalk.common.view.CommonToast;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

  private CommonLoadingDialog mLoadingDialog;

  @Override
  public void initView(Bundle savedInstanceState) {

    // 标题栏
    // 设置返回按钮
    ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
    TextView tvVersion = findViewById(R.id.tv_version);

    // 设置点击事件
    findViewById(R.id.rl_check_update).setOnClickListener(this);
    findViewById(R.id.rl_question_commit).setOnClickListener(this);
    findViewById(R.id.rl_go_comment).setOnClickListener(this);
    findViewById(R.id.rl_service_policy).setOnClickListener(this);
    findViewById(R.id.ll_back_btn).setOnClickListener(this);

    tvVersion.setText(SoftBaseInfoHelper.getInstance().getSoftVersion());
    }

  @Override
  protected void initData() {

  }

  @Override
  public void onClick(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.ll_back_btn:
        finish();
        break;
      case R.id.rl_question_commit:
        intent = new Intent(this, ProblemFeedbackActivity.class);
        break;
      case R.id.rl_check_update:
        handleCheckUpdate();
        break;
      case R.id.rl_go_comment:
        break;
      case R.id.rl_service_policy:
        handlePolicyListener();
        break;
    }
    if (intent != null) {
      startActivity(intent);
    }
  }

  private void handlePolicyListener() {
    Intent intent = new Intent(this, BaseWebActivity.class);
    intent.putExtra("url", "file:///android_asset/user_policy.html");
    intent.putExtra("title", "星桥用户协议");
    startActivity(intent);
  }

  private void handleCheckUpdate() {
    CommonToast.showToast(this, "已是最新版本");
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_about_us;
  }

}
