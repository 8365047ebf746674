/*
 * Lists schools page by page, with pull-to-refresh and load-more. Every pull, and the first load,
 * calls connNetGetSchoolList, which asks for page currentPage. The isRefresh flag tells the
 * callback whether to replace the list and which indicator to stop. A non-empty page is appended,
 * or replaces the list on refresh, and moves currentPage on. An empty page only stops the
 * indicator, and on load-more it also sets the no-more-data state.
 */
package com.cylaza.mtalk.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.information.model.SchoolResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.school.adapter.SchoolListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 学校列表页面
 */

public class SchoolListActivity extends BaseActivity implements View.OnClickListener {

    private RefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private List<SchoolBean> schoolBeans;
    private int mType;
    private SchoolListAdapter mSchoolListAdapter;
    /**
     * Next page to ask for. It starts at 1 and only a non-empty page advances it, so after pages 1
     * and 2 it is 3.
     */
    private int currentPage = 1;
    private int pageCount;
    /**
     * True while the request in flight was started by a pull to refresh; the callback clears it.
     */
    private boolean isRefresh = false;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_school_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);
        mType = 0;
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and any running load-more indicator is stopped
                // before the new request goes out.
                currentPage = 1;
                isRefresh = true;
                mRefreshLayout.finishLoadMore();
                connNetGetSchoolList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Resets the no-more-data state before asking for the next page.
                mRefreshLayout.setNoMoreData(false);

                connNetGetSchoolList();
            }
        });
        schoolBeans = new ArrayList<>();
        mSchoolListAdapter = new SchoolListAdapter(schoolBeans, this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(mSchoolListAdapter);

        // The first load runs with isRefresh false, so it takes the load-more path: page 1 is
        // appended to the empty list and finishLoadMore is called.
        connNetGetSchoolList();

    }

    private void connNetGetSchoolList() {

        // The page number is sent as text, and the second argument is always empty here.
        InformationHttpUtils.querySchoolList( String.valueOf(currentPage), "", new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onSuccess(Object object, int responseCode) {
                if (object instanceof SchoolResponse) {
                    SchoolResponse schoolResponse = (SchoolResponse) object;
                    if (schoolResponse.isSuccess()) {
                        List<SchoolBean> list = schoolResponse.getData();
                        if (ListUtils.isEmpty(list)) {
                            // An empty refresh stops the refresh indicator and keeps the items
                            // already shown, because the list is cleared only when a page is
                            // non-empty.
                            if (isRefresh) {
                                isRefresh = false;
                                mRefreshLayout.setNoMoreData(false);
                                mRefreshLayout.finishRefresh();
                            } else {
                                // An empty load-more page sets the no-more-data state, which both
                                // the refresh path and onLoadMore reset later.
                                mRefreshLayout.setNoMoreData(true);
                                mRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // Example: a refresh while currentPage is 3 asks for page 1, clears
                            // the old items, adds page 1 and leaves currentPage at 2.
                            currentPage++;

                            if (schoolBeans == null) {
                                schoolBeans = new ArrayList<>();
                            }
                            if (isRefresh) {
                                schoolBeans.clear();

                            }
                            schoolBeans.addAll(list);
                            // The whole list is redrawn, since clearing and appending can both
                            // change every position.
                            mSchoolListAdapter.notifyDataSetChanged();

                            if (isRefresh) {
                                isRefresh = false;
                                mRefreshLayout.setNoMoreData(false);
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }

                        }


                    } else {
                        // A refused request ends the pull that asked for it, as a failed one does.
                        CommonToast.showToast(SchoolListActivity.this, schoolResponse.getMessage());
                        finishPull();
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                CommonToast.showToast(SchoolListActivity.this, "数据获取失败，请稍候重试！");
                // A failed request stops whichever indicator started it and leaves currentPage as
                // it was, so the next pull asks for the same page.
                finishPull();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Ends the refresh or load-more that asked for a page that did not come.
     */
    private void finishPull() {
        // isRefresh is cleared here too, so a later load-more is not taken for a refresh.
        if (isRefresh) {
            isRefresh = false;
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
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
}
