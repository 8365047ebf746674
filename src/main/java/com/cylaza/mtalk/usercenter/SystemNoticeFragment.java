/*
 * Sets up the system-message tab's RecyclerView with a vertical layout and an adapter over a new
 * empty list; initData loads nothing.
 */
package com.cylaza.mtalk.usercenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.usercenter.adapter.SystemNoticeAdapter;
import com.cylaza.mtalk.usercenter.model.NoticeSystemBean;

import java.util.ArrayList;

/**
 * 系统消息, the second tab of MyNoticeActivity: SystemNoticeAdapter over the system
 * messages. No endpoint serves them, so the list stays empty.
 */
public class SystemNoticeFragment extends BaseFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_system_notice;
  }

  @Override
  protected void initView() {
    RecyclerView recyclerView = mRootView.findViewById(R.id.rv_system_notice);
    // Without a layout manager the RecyclerView lays out no items.
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // The list is created here and not kept, so nothing outside the adapter can add to it.
    recyclerView.setAdapter(new SystemNoticeAdapter(new ArrayList<NoticeSystemBean>(), mContext));
  }

  @Override
  protected void initData() {

  }
}
