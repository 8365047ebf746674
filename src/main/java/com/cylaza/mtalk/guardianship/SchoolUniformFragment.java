/*
 * Shows the child's school uniforms in a vertical list, or a placeholder image when there are
 * none, and starts binding a uniform by QR scan. Either bind control opens CaptureActivity once
 * the camera permission is held. The scanned text that comes back to onActivityResult is handed to
 * ScannerUtil.
 */
package com.cylaza.mtalk.guardianship;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.PermissionUtil;
import com.cylaza.mtalk.guardianship.adapter.SchoolUniformAdapter;
import com.cylaza.mtalk.guardianship.model.SchoolUniformBean;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import java.util.ArrayList;

/**
 * 功能描述: 校服绑定
 */
public class SchoolUniformFragment extends BaseFragment implements AdapterCallBack<SchoolUniformBean>, View.OnClickListener {

    private RecyclerView mSchoolUniformRv;
    private SchoolUniformAdapter mSchoolUniformAdapter;
    /**
     * Request code that marks the capture screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1002;

    @Override
    protected int getLayoutId() {
        return R.layout.my_children_school_uniform_layout;
    }

    @Override
    protected void initView() {
        mSchoolUniformRv = mRootView.findViewById(R.id.my_children_school_uniform_rv);
        mSchoolUniformRv.setHasFixedSize(true);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        mSchoolUniformRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSchoolUniformRv.setLayoutManager(layoutManager);
        mRootView.findViewById(R.id.bind_school_uniform_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.no_school_uniform_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ArrayList<SchoolUniformBean> coat_bean_list = new ArrayList<>();
        // An empty list shows the placeholder and hides the bind button. A non-empty one does the
        // reverse and attaches the adapter with this fragment as its callback.
        if (ListUtils.isEmpty(coat_bean_list)) {
            //没有校服
            mRootView.findViewById(R.id.no_school_uniform_ll).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.bind_school_uniform_btn).setVisibility(View.GONE);
            //显示背景图
            ImageTools.setViewBackground(mRootView.findViewById(R.id.no_school_uniform_v), R.mipmap.no_school_uniform, getActivity());
        } else {
            mRootView.findViewById(R.id.no_school_uniform_ll).setVisibility(View.GONE);
            mRootView.findViewById(R.id.bind_school_uniform_btn).setVisibility(View.VISIBLE);
            mSchoolUniformAdapter = new SchoolUniformAdapter(coat_bean_list, this);
            mSchoolUniformRv.setAdapter(mSchoolUniformAdapter);
        }
    }

    @Override
    public void onItemClick(View view, SchoolUniformBean data, int position) {

    }

    @Override
    public void callBack(SchoolUniformBean data, int position, int flag, boolean yesOrNo) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bind_school_uniform_btn:
        // The bind button and the placeholder link both start the same scan flow.
        case R.id.no_school_uniform_tv:
            handleScannerListener();
            break;
        }
    }

    /**
     * 跳转到二维码扫描页面
     */
    private void handleScannerListener() {
        //判断有未没有Camera权限，如果有直接跳转，如果没有需要先申请
        if (XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA)) {
            //打开二维码扫描界面
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // This branch only requests the camera permission through PermissionUtil and does not
            // open the scanner.
            PermissionUtil.getPermission(getActivity(), true, true, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starting the capture screen from the fragment brings its result back here. Only code
        // 1002 with RESULT_OK is handled, and the text under CaptureActivity.KEY_DATA goes to
        // ScannerUtil to process.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra(CaptureActivity.KEY_DATA);
            ScannerUtil.handleScannerResult(mContext, content);
        }
    }
}
