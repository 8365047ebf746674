/*
 * Shows scan-code history as a vertical list that can be filtered with one tab per person name.
 * initView looks up the views and configures the RecyclerView; initData creates the source list
 * and calls initTab, which uses mTab, mVerticalLine and mSweepCodeHistoryRv, so initView must
 * already have run. When the source list has entries, tabs are built from the names and a copy of
 * the source goes to the adapter; each tab selection refills that copy in place and refreshes the
 * list. When the source list is empty, the tabs, divider and list are hidden.
 */
package com.cylaza.mtalk.usercenter.sweep;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.view.xtablayout.XTabLayout;
import com.cylaza.mtalk.usercenter.sweep.adapter.SweepCodeHistoryAdapter;
import com.cylaza.mtalk.usercenter.sweep.model.SweepCodeHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SweepCodeHistoryActivity extends BaseActivity {

    private View mVerticalLine;
    private XTabLayout mTab;
    private RecyclerView mSweepCodeHistoryRv;
    private SweepCodeHistoryAdapter mAdapter;
    // 正在显示的列表对象
    private List<SweepCodeHistoryBean> tempList;
    // 数据源原始list
    private List<SweepCodeHistoryBean> beanList;
    /**
     * Holds the tab labels in display order; a selected tab's label is later matched against bean
     * names.
     */
    private List<String> tabList;

    @Override
    public int getContentViewResId() {
        return R.layout.sweep_code_history_layout;
    }

    @Override
    protected void initData() {
        beanList = new ArrayList<>();
        initTab();
    }

    private void initTab() {
        if (!ListUtils.isEmpty(beanList)) {
            findViewById(R.id.rl_scanner_history).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_no_scanner_history).setVisibility(View.GONE);
            // 如果list长度等于1,直接设置当前的名字
            tabList = new ArrayList<>();
            // A single entry gives one tab with that name and no "全部" tab; selecting it filters by
            // name, which yields the same one row.
            if (beanList.size() == 1) {
                tabList.add(beanList.get(0).getName());
            } else {
                // Names [A, B, A] produce the tabs 全部, A, B: the first occurrence fixes each
                // name's place and the repeat is skipped.
                tabList.add("全部");
                // 如果数据源中有超过1个名字,则最开始添加一个"全部"
                for (SweepCodeHistoryBean bean : beanList) {
                    // 最后的排列顺序是 ==> 全部,名字1,名字2,...,名字n
                    // 为一个名字添加一个tab,之后判断是否有相同的名字.
                    if (!tabList.contains(bean.getName())) {
                        tabList.add(bean.getName());
                    }
                }
            }
            for (String name : tabList) {
                mTab.addTab(mTab.newTab().setText(name));
            }
            // The displayed list is kept apart from beanList so that filtering can clear it
            // without losing the source rows.
            tempList = new ArrayList<>();
            tempList.addAll(beanList);
            mAdapter = new SweepCodeHistoryAdapter(tempList);
            mSweepCodeHistoryRv.setAdapter(mAdapter);
            mTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // 每个tab对应的是名字,判断是否为"全部",是全部直接取出所有的数据显示,根据其他名字取出对应的数据显示
                    String name = tab.getText().toString();
                    if ("全部".equals(name)) {
                        if (tempList != null) {
                            tempList.clear();
                        }
                        // Restores every source row in original order.
                        tempList.addAll(beanList);
                    } else {
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }
                        tempList.clear();
                        // Keeps the source order for the matching rows; bean.getName() is called
                        // on each bean, so a bean with a null name throws here.
                        for (SweepCodeHistoryBean bean : beanList) {
                            if (bean.getName().equals(name)) {
                                tempList.add(bean);
                            }
                        }
                    }

                    // Does a full refresh because the list contents were rebuilt, not edited item
                    // by item.
                    mAdapter.notifyDataSetChanged();
                }

                // Leaving a tab needs no work, because the next selection rebuilds the list from
                // beanList.
                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                // Tapping the current tab again does not filter again.
                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        } else {
            // INVISIBLE keeps the tab strip and divider taking up layout space, while GONE removes
            // the list from layout entirely.
            mTab.setVisibility(View.INVISIBLE);
            mVerticalLine.setVisibility(View.INVISIBLE);
            mSweepCodeHistoryRv.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These fields must be set before initData, because initTab uses them directly.
        mVerticalLine = findViewById(R.id.vertical_line);
        mTab = findViewById(R.id.sweep_code_history_tl_tab);

        View backBtn = findViewById(R.id.back_btn);
        ImageTools.setViewBackground(backBtn, R.mipmap.left_arrow, this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageTools.setViewBackground(findViewById(R.id.v_no_scanner_bg), R.mipmap.bg_stop_use, this);

        mSweepCodeHistoryRv = findViewById(R.id.sweep_code_history_rv);
        // 设置固定大小
        mSweepCodeHistoryRv.setHasFixedSize(true);
        // 关闭嵌套滑动
        mSweepCodeHistoryRv.setNestedScrollingEnabled(false);
        // Uses a vertical linear layout, so the rows are stacked top to bottom.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSweepCodeHistoryRv.setLayoutManager(manager);
    }
}
