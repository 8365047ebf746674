/*
 * Goods grid screen: six empty SchoolListBean entries fill a GridViewForScrollView through a
 * CommonAdapter bound to item_goods_list, inside a refresh layout. Tapping any cell opens
 * GoodsDetailActivity, and the back arrow finishes the screen.
 */
package com.cylaza.mtalk.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;
import com.cylaza.mtalk.information.view.GridViewForScrollView;
import com.cylaza.mtalk.school.model.SchoolListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品列表
 */
public class GoodsListActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RefreshLayout mRefreshLayout;
    /**
     * Typed with SchoolListBean, so each row carries picture, name, address and description
     * strings.
     */
    private CommonAdapter<SchoolListBean> commonAdapter;
    private List<SchoolListBean> mBeanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        StatusBarUtil.setWhiteStatusBar(this);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);


        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Refresh and load-more redraw the same six entries and stop their animations at once.
        // commonAdapter is assigned later in onCreate, so it must be set before either callback
        // fires.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                commonAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                commonAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadMore();
            }
        });

        GridViewForScrollView gridView = findViewById(R.id.grid_view);
        // Six beans made with the no-arg constructor, so every field is null; their number sets
        // how many grid cells appear.
        mBeanData = new ArrayList<>();

        SchoolListBean bean1 = new SchoolListBean();

        mBeanData.add(bean1);
        SchoolListBean bean2 = new SchoolListBean();

        mBeanData.add(bean2);
        SchoolListBean bean3 = new SchoolListBean();

        mBeanData.add(bean3);
        SchoolListBean bean4 = new SchoolListBean();

        mBeanData.add(bean4);
        SchoolListBean bean5 = new SchoolListBean();

        mBeanData.add(bean5);
        SchoolListBean bean6 = new SchoolListBean();
        mBeanData.add(bean6);

        commonAdapter = new CommonAdapter<SchoolListBean>(this, mBeanData, R.layout.item_goods_list) {
            @Override
            public void convert(ViewHolder holder, SchoolListBean bean) {
                ImageView ivGoodPicture = holder.getView(R.id.iv_good_picture);
                TextView tvGoodName = holder.getView(R.id.tv_good_name);
                TextView tvGoodPrice = holder.getView(R.id.tv_good_price);
            }
        };

        gridView.setAdapter(commonAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell opens the same screen: neither position nor bean goes into the Intent, so
        // GoodsDetailActivity receives nothing that tells it which cell was tapped.
        startActivity(new Intent(this, GoodsDetailActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so it is the single case handled.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
