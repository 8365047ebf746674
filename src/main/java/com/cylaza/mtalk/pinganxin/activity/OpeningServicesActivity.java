/*
 * Screen that offers a student the school's service package. It lists seven fixed services in a
 * grid, reads the student and school details from the launching Intent, then queries the school's
 * service info to load the school picture and decide whether to show the price and the WeChat pay
 * row. The open button is enabled and disabled as the policy box changes, and a tap caches ids
 * before handing off to WeChatPayUtil. When the shared WeChatPayUtil.PAY_ORIGINAL is 4, skip and
 * back lead to BindSuccessActivity instead of returning RESULT_OK to the caller.
 */
package com.cylaza.mtalk.pinganxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.utils.SwipeBackUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.BindSuccessActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.adapter.ServiceAdapter;
import com.cylaza.mtalk.pinganxin.model.SMInfoBean;
import com.cylaza.mtalk.pinganxin.model.SMInfoResponse;
import com.cylaza.mtalk.pinganxin.model.ServiceBean;
import com.cylaza.mtalk.pinganxin.util.OpeningServiceHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:开通平安信服务页
 */
public class OpeningServicesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView servicesRv;
    //服务协议
    private CheckBox agreePolicyCB;
    private TextView openingServiceBtn;

    /**
     * Parallel to serviceNames: index i pairs icon i with name i, so both arrays must keep the
     * same length and order.
     */
    private int[] serviceIcons = {R.mipmap.service1, R.mipmap.service2, R.mipmap
            .service3, R.mipmap.service4, R.mipmap.service5, R.mipmap.service6, R.mipmap.service7};
    private String[] serviceNames = {"智能考勤管理", "智慧校园安防", "校外防走失", "家校互通", "学校品牌建设", "校服征订", "校服安全溯源"};
    /**
     * Filled from Intent extras in initData; any missing extra stays null.
     */
    private String studentId, schoolId, studentName, schoolName, gradeName, className;
    private ImageView schoolIv;
    private CommonLoadingDialog mLoadingDialog;
    private TextView servicePriceTv;
    private TextView schoolNameTv;
    /**
     * Kept from the service info response so handleServiceDetail can pass it on; null until that
     * response arrives.
     */
    private String schoolImgUrl;

    @Override
    protected void initData() {
        List<ServiceBean> lists = new ArrayList<>(7);
        // Loops over serviceIcons.length, so serviceNames needs at least as many entries or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < serviceIcons.length; i++) {
            ServiceBean service = new ServiceBean();
            service.setServiceIconId(serviceIcons[i]);
            service.setServiceName(serviceNames[i]);
            lists.add(service);
        }

        // Four columns: the seven services fill one row of four and a second row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        servicesRv.setLayoutManager(gridLayoutManager);
        ServiceAdapter adapter = new ServiceAdapter(lists);
        servicesRv.setAdapter(adapter);
        // Extras are read after the grid is set up but before initSMInfo, which needs schoolId.
        Intent intent = getIntent();
        studentId = intent.getStringExtra("studentId");
        studentName = intent.getStringExtra("studentName");
        schoolId = intent.getStringExtra("schoolId");
        schoolName = intent.getStringExtra("schoolName");
        gradeName = intent.getStringExtra("gradeName");
        className = intent.getStringExtra("className");
        // Flow value 4 reveals the skip link; for any other value it keeps the visibility the
        // layout gives it.
        if (WeChatPayUtil.PAY_ORIGINAL == 4) {
            findViewById(R.id.tv_skip_service).setVisibility(View.VISIBLE);
        }
        // Without a school name the tip keeps its layout text.
        if (!StringUtil.isEmpty(schoolName)) {
            schoolNameTv.setText(schoolName + "推荐您开通“平安信”");
        }
        initSMInfo();
    }

    /**
     * 获取SM信息
     */
    private void initSMInfo() {
        OpeningServiceHttpUtil.querySMInfoBySchoolId(schoolId, new CallBackListener() {
            @Override
            public void onBegin() {
                // A new dialog is built on every request, unlike ServiceListActivity, which reuses
                // one.
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(OpeningServicesActivity
                        .this);
                builder.setMessage("请稍候...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int what) {
                // Responses of any other type are dropped without feedback.
                if (response instanceof SMInfoResponse) {
                    SMInfoResponse smResponse = (SMInfoResponse) response;
                    initOpeningServiceView(smResponse);
                }
            }

            @Override
            public void onFailure(Object response) {
                // Only an Exception message or a String is toasted; any other failure object is
                // ignored silently.
                if (response instanceof Exception) {
                    Exception e = (Exception) response;
                    CommonToast.showToast(OpeningServicesActivity.this, e.getMessage());
                } else if (response instanceof String) {
                    CommonToast.showToast(OpeningServicesActivity.this, (String) response);
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 页面更新视图
     */
    private void initOpeningServiceView(SMInfoResponse response) {
        // Only codes 01 and 02 reveal the WeChat pay row. Codes 03 and 04 hide the price, and any
        // other code, or none, changes nothing.
        if (response.isSuccess()) {
            SMInfoBean info = response.getData();
            // A successful response without data leaves the page as it is.
            if (info == null) {
                return;
            }
            schoolImgUrl = info.getPicImg();
            if (!StringUtil.isEmpty(schoolImgUrl)) {
                //加载学校图片
                ImageLoaderUtil.getInstance().loadImage(schoolImgUrl, schoolIv);
            }
            String code = info.getCode();

            // A null code is mapped to "" because switching on a null String throws
            // NullPointerException; "" matches no case.
            switch (code == null ? "" : code) {
                case "01": // 月服务
                    // Example: price 30 with code 01 formats the tip resource with "30" and "1个月";
                    // code 02 passes "12个月" instead.
                    showPayView(String.format(getString(R.string.opening_service_tip2), "" + info.getPrice(), "1个月"));
                    break;
                case "02": // 年服务
                    showPayView(String.format(getString(R.string.opening_service_tip2), "" + info.getPrice(), "12个月"));
                    break;
                case "03":
                case "04": // 不显示价格
                    servicePriceTv.setVisibility(View.GONE);
                    break;
            }
        } else {
            CommonToast.showToast(OpeningServicesActivity.this, response.getMessage());
            // Dismissed here as well; onFinish repeats the isShowing check, so a second dismiss is
            // skipped.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void showPayView(String tips) {
        // Shows the divider, the WeChat pay row and the price text together; in this class they
        // are revealed only here.
        findViewById(R.id.v_pay_split_line).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_wechat_pay).setVisibility(View.VISIBLE);
        servicePriceTv.setVisibility(View.VISIBLE);
        servicePriceTv.setText(tips);
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rules as the on-screen back button.
        handleBackBtnListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off, so back navigation goes through handleBackBtnListener.
        SwipeBackUtil.setSwipeBackEnable(this, false);
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow,
                OpeningServicesActivity.this);
        schoolIv = findViewById(R.id.iv_service_school_bg);
        ImageTools.setImageBitmap(schoolIv, R.mipmap.bg_default_school, this);
        servicesRv = findViewById(R.id.rv_services);
        agreePolicyCB = findViewById(R.id.cb_agree_policy);
        openingServiceBtn = findViewById(R.id.tv_opening_service_btn);
        schoolNameTv = findViewById(R.id.tv_service_school_tip);
        servicePriceTv = findViewById(R.id.tv_opening_service_price);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_service_introduce).setOnClickListener(this);
        findViewById(R.id.tv_see_policy).setOnClickListener(this);
        findViewById(R.id.tv_skip_service).setOnClickListener(this);
        openingServiceBtn.setOnClickListener(this);
        // The open button follows the policy checkbox: checked enables it and unchecked disables
        // it; its state before the first change comes from the layout.
        agreePolicyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openingServiceBtn.setEnabled(true);
                } else {
                    openingServiceBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back_btn:
                handleBackBtnListener();
                break;
            case R.id.tv_opening_service_btn:
                handleOpeningService();
                break;
            case R.id.tv_see_policy: // 查看服务协议
                checkServicePolicy();
                break;
            case R.id.tv_service_introduce: //服务详情
                handleServiceDetail();
                break;
            case R.id.tv_skip_service: //跳过本次开通服务
                jumpToBindSuccess();
                break;
        }
    }

    /**
     * 处理服务详情
     */
    private void handleServiceDetail() {
        // schoolImgUrl is still null if the info request has not succeeded; the detail page then
        // keeps its default picture.
        Intent intent = new Intent(this, ServiceDetailActivity.class);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("schoolImgUrl", schoolImgUrl);
        startActivity(intent);
    }

    /**
     * 服务协议
     */
    private void checkServicePolicy() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // Shows the bundled policy page from the app's assets.
        intent.putExtra("url", "file:///android_asset/opening_service_policy.html");
        intent.putExtra("title", "服务协议");
        intent.putExtra("isShowCloseBtn", false);
        startActivity(intent);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_opening_service;
    }

    /**
     * 处理返回按钮监听
     */
    private void handleBackBtnListener() {

        // In flow 4, back moves on to the bind-success page; otherwise the caller gets RESULT_OK
        // whatever happened on this page.
        if (WeChatPayUtil.PAY_ORIGINAL == 4) {
            jumpToBindSuccess();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 处理开通服务
     */
    private void handleOpeningService() {
        // Flow 4 also caches the name and the success text; studentId is cached in every flow.
        if (WeChatPayUtil.PAY_ORIGINAL == 4) {
            ACacheUtil.getInstance().saveAsString("studentName", studentName);
            ACacheUtil.getInstance().saveAsString("successInfo", getSuccessInformation());
        }
        ACacheUtil.getInstance().saveAsString("studentId", studentId);
        // A new util is made per tap, so each tap builds its own loading dialog.
        WeChatPayUtil weChatPayUtil = new WeChatPayUtil(this);
        weChatPayUtil.execute(studentId);
    }

    private String getSuccessInformation() {
        // Plain concatenation without separators; a missing extra appears as "null" in the text.
        return studentName + "已经加入" + schoolName + gradeName + className;
    }

    private void jumpToBindSuccess() {
        // Passes the same success text that handleOpeningService caches, then finishes so this
        // page is not returned to.
        Intent intent = new Intent(this, BindSuccessActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("successInfo", getSuccessInformation());
        startActivity(intent);
        finish();
    }
}
