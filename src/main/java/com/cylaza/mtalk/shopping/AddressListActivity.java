/*
 * Lists addresses in a ListViewForScrollView inside a refresh layout and lets the user mark one as
 * selected. onCreate fills mBeanData with eight fresh AddressBean objects and wraps it in a
 * CommonAdapter whose convert shows the check icon only for the selected bean; item taps go to
 * onItemClick. onItemClick changes the shared list and then notifies the adapter, so the selection
 * is kept in the beans rather than in the views. The back arrow finishes the screen, and the add
 * row opens AddressAddActivity.
 */
package com.cylaza.mtalk.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.common.view.ListViewForScrollView;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;
import com.cylaza.mtalk.shopping.model.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：地址列表页
 */
public class AddressListActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RefreshLayout mRefreshLayout;
    private CommonAdapter<AddressBean> commonAdapter;
    private List<AddressBean> mBeanData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        StatusBarUtil.setWhiteStatusBar(this);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        LinearLayout llAddressAdd = findViewById(R.id.ll_address_add);
        llAddressAdd.setOnClickListener(this);


        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more fetch nothing: they redraw the current list and end the
        // animation at once. commonAdapter is assigned further down in onCreate, so it must be set
        // before either callback fires.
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

        ListViewForScrollView listView = findViewById(R.id.list_view);
        // Eight beans built with no fields set; the size of this list fixes how many rows appear.
        mBeanData = new ArrayList<>();

        AddressBean bean1 = new AddressBean();
        mBeanData.add(bean1);

        AddressBean bean2 = new AddressBean();
        mBeanData.add(bean2);

        AddressBean bean3 = new AddressBean();
        mBeanData.add(bean3);

        AddressBean bean4 = new AddressBean();
        mBeanData.add(bean4);

        AddressBean bean5 = new AddressBean();
        mBeanData.add(bean5);

        AddressBean bean6 = new AddressBean();
        mBeanData.add(bean6);

        AddressBean bean7 = new AddressBean();
        mBeanData.add(bean7);

        AddressBean bean8 = new AddressBean();
        mBeanData.add(bean8);
        commonAdapter = new CommonAdapter<AddressBean>(this, mBeanData, R.layout.item_address_list) {
            @Override
            public void convert(ViewHolder holder, AddressBean bean) {
                // Rows are recycled, so the icon is set to GONE as well as to VISIBLE; without the
                // GONE branch a reused row could keep a stale check mark.
                ImageView ivAddressSelect = holder.getView(R.id.iv_address_select);
                if (bean.isSelect()) {
                    ivAddressSelect.setVisibility(View.VISIBLE);
                } else {
                    ivAddressSelect.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach this method; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_address_add:
                startActivity(new Intent(this, AddressAddActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every bean is cleared before the tapped one is marked, so at most one is selected:
        // tapping position 2 after position 5 leaves only index 2 true.
        for (int i = 0; i < mBeanData.size(); i++) {
            mBeanData.get(i).setSelect(false);
        }
        mBeanData.get(position).setSelect(true);
        commonAdapter.notifyDataSetChanged();
    }


}
