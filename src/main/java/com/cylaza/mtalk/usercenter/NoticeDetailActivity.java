package com.cylaza.mtalk.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

  private SimpleDateFormat format;

  @Override
  public void initView(Bundle savedInstanceState) {
    format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    // 返回按钮
    findViewById(R.id.iv_back).setOnClickListener(this);

    // 获取从上个页面传输的参数
    Intent intent = getIntent();
    String title = intent.getStringExtra("title");
    String timeStr = intent.getStringExtra("time");
    String source = intent.getStringExtra("source");
    String content = intent.getStringExtra("content");
    String time = format.format(new Date(Long.parseLong(timeStr)));

    // 通知详情控件
    TextView tvNoticeTitle = findViewById(R.id.tv_notice_title);
    TextView tvNoticeSource = findViewById(R.id.tv_notice_source);
    TextView tvNoticeTime = findViewById(R.id.tv_notice_time);
    TextView tvNoticeContent = findViewById(R.id.tv_notice_content);

    tvNoticeTitle.setText(title);
    tvNoticeSource.setText(source);
    tvNoticeTime.setText(time);
    tvNoticeContent.setText(content);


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
    }
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_notice_detail;
  }

}
