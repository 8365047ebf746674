/*
 * Lists the services already opened. Every time the page resumes it requests the list, showing a
 * loading dialog while the call runs, and then either fills a vertical RecyclerView or shows the
 * empty-state layout. Failures are shown as toasts, and the back button only finishes the page.
 */
package com.cylaza.mtalk.pinganxin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.pinganxin.adapter.AlreadyOpeningServiceAdapter;
import com.cylaza.mtalk.pinganxin.model.OpeningServiceBean;
import com.cylaza.mtalk.pinganxin.model.OpeningServiceResponse;
import com.cylaza.mtalk.pinganxin.util.OpeningServiceHttpUtil;

import java.util.List;

/**
 * 功能描述: 已开通服务列表页
 */
public class ServiceListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView servicesRv;
    private LinearLayout noServiceLl;
    /**
     * Built once on the first request and reused on every later resume.
     */
    private CommonLoadingDialog mLoadingDialog;

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow,
                this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        servicesRv = findViewById(R.id.service_list_rv);
        noServiceLl = findViewById(R.id.ll_no_service);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first show and each return from another page.
        super.onResume();
        initSMInfo();
    }

    /**
     * 获取SM信息
     */
    private void initSMInfo() {
        OpeningServiceHttpUtil.querySMList(new CallBackListener() {
            @Override
            public void onBegin() {
                if (mLoadingDialog == null) {
                    CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(ServiceListActivity
                            .this);
                    builder.setMessage("请稍候...");
                    mLoadingDialog = builder.create();
                }
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int what) {
                // Other response types are dropped without feedback.
                if (response instanceof OpeningServiceResponse) {
                    OpeningServiceResponse smResponse = (OpeningServiceResponse) response;
                    // Null data falls into the empty-state branch of initListView.
                    initListView(smResponse.getData());
                }
            }

            @Override
            public void onFailure(Object response) {
                // Only an Exception message or a String is toasted; other failure objects are
                // ignored.
                if (response instanceof Exception) {
                    Exception e = (Exception) response;
                    CommonToast.showToast(ServiceListActivity.this, e.getMessage());
                } else if (response instanceof String) {
                    CommonToast.showToast(ServiceListActivity.this, (String) response);
                }
            }

            @Override
            public void onFinish() {
                // Dismissed only while showing, so a dialog that is already closed is left alone.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void initListView(List<OpeningServiceBean> list) {
        // A null or empty list shows the no-service layout and hides the list; one or more items
        // does the reverse.
        if (list != null && list.size() > 0) {
            noServiceLl.setVisibility(View.GONE);
            servicesRv.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each load, replacing those from earlier
            // resumes.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                    false);

            servicesRv.setLayoutManager(linearLayoutManager);
            // Marks the RecyclerView's size as independent of changes to the adapter contents.
            servicesRv.setHasFixedSize(true);
            AlreadyOpeningServiceAdapter adapter = new AlreadyOpeningServiceAdapter(list);
            servicesRv.setAdapter(adapter);
        } else {
            noServiceLl.setVisibility(View.VISIBLE);
            servicesRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back_btn) { //返回
            finish();
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_service_list;
    }
}
