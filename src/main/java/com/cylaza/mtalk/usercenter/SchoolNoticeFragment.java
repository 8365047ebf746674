package com.cylaza.mtalk.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;
import com.cylaza.mtalk.usercenter.model.NoticeBean;
import com.cylaza.mtalk.usercenter.model.NoticeReadResponse;
import com.cylaza.mtalk.usercenter.model.NoticeResponse;
import com.cylaza.mtalk.usercenter.url.UserCenterHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolNoticeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

  private static final int REQUEST_CODE_NOTICE_DETAIL = 0X110; // 通知详情界面跳转返回码

  private RefreshLayout mRefreshLayout;
  private LinearLayout llLoading;
  private LinearLayout llEnd;

  private int mType; // 标记是否为刷新 0-默认 1-刷新 2-加载更多
  private List<NoticeBean> noticeBeans;
  private int currentPage; // 当前页码
  private int pageCount;  // 总页数
  private boolean isRead; // 已/未读
  private CommonAdapter<NoticeBean> commonAdapter;
  private MyNoticeActivity myNoticeActivity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    myNoticeActivity = (MyNoticeActivity) getActivity();
  }

  @Override
  protected void initView() {
    isRead = false;
    mType = 0;
    mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
    // 设置刷新监听
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mType = 1;
        llLoading.setVisibility(View.VISIBLE);
        llEnd.setVisibility(View.GONE);
        connNetGetNoticeList();
      }
    });
    // 设置加载更多
    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mType = 2;
        connNetGetNoticeList();
      }
    });

    noticeBeans = new ArrayList<>();
    ListView listView = mRootView.findViewById(R.id.list_view);
    commonAdapter = new CommonAdapter<NoticeBean>(this.getActivity(), noticeBeans, R.layout.item_school_notice) {
      private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

      @Override
      public void convert(ViewHolder helper, final NoticeBean bean) {
        String time = format.format(new Date(Long.parseLong(bean.getCreateTime())));
        // 点击事件
        RelativeLayout rlNoticeContent = helper.getView(R.id.rl_notice_content);

        rlNoticeContent.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // 已读直接打开详情，未读先进行读取消息的网络请求
            if (isRead) {
              Intent intent = new Intent(SchoolNoticeFragment.this.getActivity(), NoticeDetailActivity.class);
              intent.putExtra("title", bean.getTitle());
              intent.putExtra("time", bean.getCreateTime());
              intent.putExtra("source", bean.getCreateName());
              intent.putExtra("content", bean.getContent());
              startActivity(intent);
            } else {
              connNetGetReadNotice(bean);
            }
          }
        });

        helper.setText(R.id.tv_notice_time, time);
        helper.setText(R.id.tv_notice_source, bean.getCreateName());
        helper.setText(R.id.tv_notice_title, bean.getTitle());
        helper.setText(R.id.tv_notice_content, bean.getContent());
      }
    };
    listView.setAdapter(commonAdapter);

    // 消息内容切换
    RadioGroup rgSchoolNotice = mRootView.findViewById(R.id.rg_notice);
    rgSchoolNotice.setOnCheckedChangeListener(this);

    llLoading = mRootView.findViewById(R.id.ll_loading);
    llEnd = mRootView.findViewById(R.id.ll_end);

    // 设置学校通知里未读是默认选中
    RadioButton rbNoRead = mRootView.findViewById(R.id.rb_no_read);
    rbNoRead.setChecked(true);

  }

  /**
   * 获取通知列表
   */
  private void connNetGetNoticeList() {
    if (mType == 0) {
      currentPage = 1;
      pageCount = 1;
    } else if (mType == 1) {
      currentPage = 1;
      pageCount = 1;
    } else {
      if (currentPage >= pageCount) {
        llLoading.setVisibility(View.GONE);
        llEnd.setVisibility(View.VISIBLE);
        mRefreshLayout.finishLoadMore();
        return;
      }
      currentPage = currentPage + 1;
    }

    UserCenterHttpUtils.queryNoticeList("0", isRead ? "1" : "0", String.valueOf(currentPage), new CallBackListener() {
      @Override
      public void onBegin() {

      }

      @Override
      public void onSuccess(Object object, int requestType) {
        if (object instanceof NoticeResponse) {
          NoticeResponse noticeResponse = (NoticeResponse) object;
          if (noticeResponse.isSuccess()) {
            if (!TextUtils.isEmpty(noticeResponse.getPageCount())) {
              pageCount = Integer.parseInt(noticeResponse.getPageCount());
              if (mType == 0 || mType == 1) {
                noticeBeans.clear();
              }
              noticeBeans.addAll(noticeResponse.getData());
              commonAdapter.notifyDataSetChanged();
            } else {
              pageCount = 0;
              noticeBeans.clear();
              commonAdapter.notifyDataSetChanged();
              CommonToast.showToast(getActivity(), "暂无消息");
            }
          } else {
            CommonToast.showToast(getActivity(), noticeResponse.getMessage());
          }
        }
      }

      @Override
      public void onFailure(Object object) {
        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
      }

      @Override
      public void onFinish() {
        if (mType == 1) { // 停止下拉刷新
          mRefreshLayout.finishRefresh();
        } else if (mType == 2) { // 停止加载更多
          mRefreshLayout.finishLoadMore();
        }
      }
    });
  }

  /**
   * 读取消息的网络请求
   */
  private void connNetGetReadNotice(final NoticeBean noticeBean) {
    UserCenterHttpUtils.queryReadNotice(noticeBean.getMessageId(), new CallBackListener() {
      @Override
      public void onBegin() {

      }

      @Override
      public void onSuccess(Object object, int requestType) {
        if (object instanceof NoticeReadResponse) {
          NoticeReadResponse response = (NoticeReadResponse) object;
          if (response.isSuccess()) {
            Intent intent = new Intent(SchoolNoticeFragment.this.getActivity(), NoticeDetailActivity.class);
            intent.putExtra("title", noticeBean.getTitle());
            intent.putExtra("time", noticeBean.getCreateTime());
            intent.putExtra("source", noticeBean.getCreateName());
            intent.putExtra("content", noticeBean.getContent());
            startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
          } else {
            CommonToast.showToast(getActivity(), response.getMessage());
          }
        }
      }

      @Override
      public void onFailure(Object object) {
        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
      }

      @Override
      public void onFinish() {

      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_NOTICE_DETAIL) {
      mType = 1; // 设置刷新
      connNetGetNoticeList();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * 切换已读/未读
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_no_read:
        isRead = false;
        mType = 0; // 重新初始化加载
        llLoading.setVisibility(View.VISIBLE);
        llEnd.setVisibility(View.GONE);
        noticeBeans.clear();
        commonAdapter.notifyDataSetChanged();
        connNetGetNoticeList();
        break;
      case R.id.rb_read:
        isRead = true;
        mType = 0;
        llLoading.setVisibility(View.VISIBLE);
        llEnd.setVisibility(View.GONE);
        noticeBeans.clear();
        commonAdapter.notifyDataSetChanged();
        connNetGetNoticeList();
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_school_notice;
  }

  @Override
  protected void initData() {

  }
}
