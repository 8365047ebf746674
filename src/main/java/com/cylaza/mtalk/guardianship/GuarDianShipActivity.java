/*
 * Shows one guarded child's profile, switches between a family-member tab and an attendance-record
 * tab, and lets the guardian cancel the guardianship. initData reads the student id, attendance
 * state, relation id and pay-result flag from the launching intent, creates both fragments and
 * requests the child's data with this activity as the callback. The reply reaches onSuccess, which
 * hands it to initFragment to fill the header and show the first fragment. setFragmentPosition
 * swaps the two fragments in one container by hiding and showing them, and lastIndex tracks the
 * visible one. onBegin and onFinish share one loading dialog for both the data request and the
 * cancel request.
 */
package com.cylaza.mtalk.guardianship;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.common.view.xtablayout.XTabLayout;
import com.cylaza.mtalk.family.FamilyMemberFragment;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.guardianship.model.ChildrenInfo;
import com.cylaza.mtalk.guardianship.model.ChildrenInfoResponse;
import com.cylaza.mtalk.home.model.AttendanceStateBean;

/**
 * 功能描述: 监护关系编辑
 */
public class GuarDianShipActivity extends BaseActivity implements CallBackListener, View.OnClickListener {

    private AppBarLayout appBarLayout;
    private XTabLayout mytab;
    private CommonLoadingDialog mLoadingDialog;
    /**
     * Built in initFragment and passed to each fragment as the "data" argument the first time it
     * is added; it stays null when the server returned no child info.
     */
    private AttendanceStateBean data;

    private String studentId;
    private String studentName;
    private String roleType;
    private String state;
    private String faceUrl;//照片
    /**
     * Relation id from the intent; sent with studentId to quitFamily when the guardian confirms
     * cancelling.
     */
    private String id;
    private boolean isFromPayResult;//是否从支付结果页过来

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        studentId = intent.getStringExtra("studentId");
        state = intent.getStringExtra("state");
        id = intent.getStringExtra("id");
        isFromPayResult = intent.getBooleanExtra("isFromPayResult", false);
        // The array order matches the tab order added in initView: index 0 is family members and
        // index 1 is attendance records, so setFragmentPosition can index it by tab position.
        mFragments = new Fragment[]{new FamilyMemberFragment(), new AttendanceRecordFragment()};
        // Nothing is shown in the fragment container until this request succeeds and onSuccess
        // calls initFragment.
        GuardingShipHttpUtil.requestMyGuardingShipStudentData(studentId, this);
    }

    private Fragment[] mFragments;
    /**
     * Index in mFragments of the fragment now shown; setFragmentPosition hides it before showing
     * the next one.
     */
    private int lastIndex;

    @Override
    public int getContentViewResId() {
        return R.layout.my_children_edit_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置状态栏颜色和白色的返回箭头
        StatusBarUtil.setFF7272StatusBar(this);
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_white_arrow, this);
        ImageTools.setViewBackground(findViewById(R.id.my_children_head_rl), R.mipmap.my_children_home_bg, this);

        findViewById(R.id.ll_edit_bind_info).setOnClickListener(this);
        findViewById(R.id.ll_cancel_bind).setOnClickListener(this);
        appBarLayout = findViewById(R.id.appbar);
        mytab = findViewById(R.id.tl_tab);
        mytab.addTab(mytab.newTab().setText("家庭成员"));
        mytab.addTab(mytab.newTab().setText("考勤记录"));

        mytab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int pos = tab.getPosition();
                setFragmentPosition(pos);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuarDianShipActivity.this.finish();
            }
        });

    }

    private void initFragment(ChildrenInfo info) {
        if (info != null) {
            // The bean joins the server info with the attendance state from the intent. It must be
            // filled before setFragmentPosition runs, because fragment arguments are set only when
            // a fragment is first added.
            data = new AttendanceStateBean();
            data.setAttenceState(state);
            data.setClassName(info.getClassName());
            data.setFaceUrl(info.getImg());
            data.setGradeName(info.getGradeName());
            data.setSchoolId(info.getSchoolId());
            data.setSchoolName(info.getSchoolName());
            data.setStudentId(info.getStudentId());
            data.setStudentName(info.getStudentName());

            TextView tvName = findViewById(R.id.edit_my_children_name_tv);
            TextView tvGrade = findViewById(R.id.edit_my_children_grade_tv);
            TextView tvSchool = findViewById(R.id.edit_my_children_school_tv);
            studentName = info.getStudentName();
            faceUrl = info.getImg();
            roleType = info.getRoleType();
            tvName.setText(studentName);
            tvGrade.setText(info.getGradeName() + info.getClassName());
            tvSchool.setText(info.getSchoolName());
            ImageLoaderUtil.getInstance().loadCircleHeadImage(faceUrl, (ImageView) findViewById(R.id.edit_my_children_head_iv));
        }
        // Starts at 0, the family tab, so the first switch hides index 0 rather than a leftover
        // index.
        lastIndex = 0;
        //如果是从支付结果页过来的默认显示考勤页面
        if (isFromPayResult) {
            // Attendance is index 1; this switch goes through the tab layout instead of calling
            // setFragmentPosition directly.
            mytab.setSelectedTab(1);
        } else {
            setFragmentPosition(0);
        }
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getState() {
        return state;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getRoleType() {
        return roleType;
    }

    private void setFragmentPosition(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = mFragments[pos];
        // The previous fragment is hidden, not removed, so each fragment keeps its view and state
        // between tab switches.
        ft.hide(mFragments[lastIndex]);
        lastIndex = pos;
        //如果fragment是没添加的
        if (!fragment.isAdded()) {
            //传递数据
            Bundle bundle = new Bundle();
            // Arguments are set only on the first add, so a later change to data or roleType never
            // reaches a fragment that is already added.
            bundle.putSerializable("data", data);
            bundle.putString("type", roleType);
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            //就添加到碎片事务,
            ft.add(R.id.my_children_edit_fl, fragment);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, for example when a response arrives while the screen is in the background, at the
        // cost of losing the change if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBegin() {
        // Each request gets a new dialog that cannot be cancelled by touching outside it; onFinish
        // dismisses and clears it.
        CommonLoadingDialog.Builder loadingBuilder = new CommonLoadingDialog.Builder(this);
        loadingBuilder.setCancelOutside(false);
        mLoadingDialog = loadingBuilder.create();
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object o, int flag) {
        // Flag 2 marks the reply to quitFamily. A successful reply returns RESULT_OK to the caller
        // and closes the screen; otherwise the server's message is shown.
        if (flag == 2 && o instanceof BaseResponse) {
            BaseResponse quitFamilyResponse = (BaseResponse) o;
            if (quitFamilyResponse.isSuccess()) {
                CommonToast.showToast(GuarDianShipActivity.this, "取消成功！");
                setResult(RESULT_OK);
                finish();
            } else {
                CommonToast.showToast(this, quitFamilyResponse.getMessage());
            }
        }
        // This is checked apart from the flag, so any ChildrenInfoResponse rebuilds the screen. A
        // null payload skips the header but still shows a fragment.
        if (o instanceof ChildrenInfoResponse) {
            ChildrenInfoResponse response = (ChildrenInfoResponse) o;
            initFragment(response.getData());
        }
    }

    @Override
    public void onFailure(Object o) {
        // One generic message serves both the student-data request and the cancel request.
        CommonToast.showToast(this, "数据获取失败，请稍候重试！");
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Cleared so that the next onBegin builds a fresh dialog.
            mLoadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel_bind:
                handleCancelGuarDianShip();
                break;
        }
    }

    /**
     * 是否取消监护
     */
    private void handleCancelGuarDianShip() {
        //弹出确认框
        new CommonDialog(GuarDianShipActivity.this, "是否取消监护您的孩子\"" + studentName + "\"？", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                // 1 confirms and 2 cancels; any other value leaves the dialog open. The dialog
                // closes as soon as the request starts, and the result arrives later in onSuccess.
                if (confirm == 1) {
                    FamilyHttpUtil.quitFamily(id, studentId, GuarDianShipActivity.this);
                    dialog.dismiss();
                } else if (confirm == 2) {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").show();
    }
}
