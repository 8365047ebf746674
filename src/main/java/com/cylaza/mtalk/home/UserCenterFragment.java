/*
 * Builds the personal center tab. onResume refreshes the cache size label and then checks
 * User.getInstance(). When the user is ready, it shows the avatar and name and queries the
 * children list; otherwise it shows the logged-out head and a login prompt. The children list only
 * decides whether the family code entry is visible. Every click goes through onClick, and most
 * entries open their screen when the user is ready and LoginActivity otherwise. Scanning checks or
 * requests the camera permission, starts CaptureActivity with request code 1001 and hands the
 * returned text to ScannerUtil in onActivityResult.
 */
package com.cylaza.mtalk.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.guardianship.SwitchChildrenActivity;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.guardianship.model.ChildrenListResponse;
import com.cylaza.mtalk.login.LoginActivity;
import com.cylaza.mtalk.pinganxin.activity.ServiceListActivity;
import com.cylaza.mtalk.shopping.MyOrderActivity;
import com.cylaza.mtalk.usercenter.AboutUsActivity;
import com.cylaza.mtalk.usercenter.MyNoticeActivity;
import com.cylaza.mtalk.usercenter.UserInfoActivity;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.usercenter.sweep.SweepCodeHistoryActivity;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import java.util.List;

/**
 * Description:个人中心界面
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView headIv;//头像
    private TextView nameTv;//昵称和名字
    private TextView cacheSizeTv;//缓存转态
    /**
     * Family code entry, kept as a field because the children query changes its visibility after
     * the view is built.
     */
    private LinearLayout familyCodeLl;

    /**
     * Nothing is loaded up front; all data is refreshed in onResume, so every return to the tab
     * re-reads the login state and cache size.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        headIv = mRootView.findViewById(R.id.iv_head);
        nameTv = mRootView.findViewById(R.id.tv_name);
        cacheSizeTv = mRootView.findViewById(R.id.tv_cache_size);

        // All clickable entries share this fragment as their listener, and onClick tells them
        // apart by view id.
        mRootView.findViewById(R.id.rl_not_login).setOnClickListener(this);//用户信息
        mRootView.findViewById(R.id.ll_scan).setOnClickListener(this);//扫一扫
        familyCodeLl = mRootView.findViewById(R.id.ll_family_code);
        familyCodeLl.setOnClickListener(this);//家庭码
        mRootView.findViewById(R.id.ll_my_order).setOnClickListener(this);//商城订单
        mRootView.findViewById(R.id.ll_my_notice).setOnClickListener(this);//我的通知
        mRootView.findViewById(R.id.ll_scan_code_recording).setOnClickListener(this);//扫码记录
        mRootView.findViewById(R.id.ll_my_baby).setOnClickListener(this);//我的宝贝
        mRootView.findViewById(R.id.ll_qin_jia_anti_stray).setOnClickListener(this);//钦家防走失
        mRootView.findViewById(R.id.ll_already_opening_services).setOnClickListener(this);//已开通的服务
        mRootView.findViewById(R.id.ll_about_us).setOnClickListener(this);//关于我们
        mRootView.findViewById(R.id.ll_clear_cache).setOnClickListener(this);//清除缓存
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取缓存大小
        String cacheSize = ImageLoaderUtil.getInstance().getCacheSize(mContext);
        // An empty size string leaves the label's previous text in place.
        if (!StringUtil.isEmpty(cacheSize)) {
            cacheSizeTv.setText(cacheSize);
        }
        User user = User.getInstance();
        // When the user is ready, both the children query and the header refresh run on every
        // resume.
        if (user.isReady()) {
            queryChildrenList();
            initHeadView(user);
        } else {
            // Logged out: default head image, name hidden, login text shown; initHeadView undoes
            // the last two once the user is ready.
            ImageTools.setImageBitmap(headIv, R.mipmap.my_not_login_head, mContext);
            nameTv.setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_login).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取子女列表
     */
    private void queryChildrenList() {
        // Only onSuccess acts; begin, failure and finish are ignored, so after a failed request
        // the entry keeps its last visibility.
        GuardingShipHttpUtil.requestMyGuardingShipListData(new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onSuccess(Object response, int code) {
                // A response of any other type is ignored; a data list that ListUtils.isEmpty
                // reports as empty hides the family code entry, and any other list shows it.
                if (response instanceof ChildrenListResponse) {
                    ChildrenListResponse childrenListResponse = (ChildrenListResponse) response;
                    if (ListUtils.isEmpty(childrenListResponse.getData())) {
                        familyCodeLl.setVisibility(View.GONE);
                    } else {
                        familyCodeLl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object response) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 初始化用户头像
     *
     * @param user
     */
    private void initHeadView(User user) {
        mRootView.findViewById(R.id.tv_login).setVisibility(View.GONE);
        nameTv.setVisibility(View.VISIBLE);
        // The face URL is used when non-empty, otherwise the head image URL; either one is loaded
        // as a circle into headIv.
        if (StringUtil.isEmpty(user.getFaceUrl())) {
            //加载微信头像
            ImageLoaderUtil.getInstance().loadCircleImage(user.getHeadImgUrl(), headIv);
        } else {
            //加载后台上传图片
            ImageLoaderUtil.getInstance().loadCircleImage(user.getFaceUrl(), headIv);
        }
        //显示用户名字没有显示昵称
        if (StringUtil.isEmpty(user.getName())) {
            nameTv.setText(user.getNickName());
        } else {
            nameTv.setText(user.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the about-us case fills intent; the other cases start their own screens, so intent
        // stays null and nothing more starts here.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_not_login://用户信息
                handleUserInfo();
                break;
            case R.id.ll_scan://扫一扫
                handleScannerListener();
                break;
            case R.id.ll_family_code://家庭码
                handleFamilyCodeListener();
                break;
            case R.id.ll_my_order://商城订单
                handleMyOrder();
                break;
            case R.id.ll_my_notice://我的通知
                handleMyNotice();
                break;
            case R.id.ll_scan_code_recording://扫码记录
                handleScannerHistory();
                break;
            case R.id.ll_my_baby://我的宝贝
                handleMyBaby();
                break;
            case R.id.ll_qin_jia_anti_stray://钦家防走失
                handleQinJiaAntiStray();
                break;
            case R.id.ll_already_opening_services://已开通的服务
                handleOpeningServices();
                break;
            case R.id.ll_about_us://关于我们
                intent = new Intent(getActivity(), AboutUsActivity.class);
                break;
            case R.id.ll_clear_cache://清除缓存

                handleClearCache();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 已开通的服务
     */
    private void handleOpeningServices() {
        // Same pattern as most handlers below: open the target screen if the user is ready,
        // otherwise LoginActivity.
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), ServiceListActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 我的通知
     */
    private void handleMyNotice() {
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), MyNoticeActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }


    /**
     * 用户信息
     */
    private void handleUserInfo() {
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), UserInfoActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 商城订单
     */
    private void handleMyOrder() {
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), MyOrderActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 弹出扫一扫
     */
    private void handleScannerListener() {
        if (User.getInstance().isReady()) {
            // With the camera permission already held, the scanner opens at once; otherwise
            // XXPermissions asks for it first.
            boolean permission = XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA);
            if (permission) {
                Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                // 1001 must match the request code checked in onActivityResult, or the scan result
                // is ignored.
                startActivityForResult(intent1, 1001);
            } else {
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The scanner opens only when every requested permission was
                                // granted; since only CAMERA is requested, that means the camera.
                                if (isAll) {
                                    Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent1, 1001);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // When quick is true, a dialog offers the permission settings page
                                // on type 1 or closes on type 2; any other type leaves it open.
                                if (quick) {
                                    //被永久拒绝授权，请手动授予权限
                                    CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                    dialog.setTitle("开启权限引导");
                                    dialog.setCancelShow(true);
                                    dialog.setPositiveButton("好的");
                                    dialog.setNegativeButton("下一次");
                                    dialog.setListener(new CommonDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, int type) {
                                            if (type == 1) {
                                                //去授权
                                                XXPermissions.gotoPermissionSettings(getContext());
                                                dialog.dismiss();
                                            } else if (type == 2) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    dialog.show();
                                } else {
                                    // A plain denial only shows a toast; the next tap on scan
                                    // finds no permission and asks again.
                                    CommonToast.showToast(getActivity(), "获取权限失败");
                                }

                            }
                        });
            }

        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 跳转小程序家庭码
     */
    private void handleFamilyCodeListener() {
        if (User.getInstance().isReady()) {
            // A ready user opens the family code mini program at its index page; anyone else goes
            // to login.
            ShareUtils.setUpWXMiniProgram("FAMILY_CODE_MINI_PROGRAM_ID", "pages/index/index");
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 扫码记录
     */
    private void handleScannerHistory() {
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), SweepCodeHistoryActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 我的宝贝
     */
    private void handleMyBaby() {
        startActivity(User.getInstance().isReady() ? new Intent(getActivity(), SwitchChildrenActivity.class) : new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 跳转小程序 钦家防走失
     */
    private void handleQinJiaAntiStray() {
        if (User.getInstance().isReady()) {
            // Same flow as the family code entry, with a different mini program id.
            ShareUtils.setUpWXMiniProgram("ANTI_STRAY_MINI_PROGRAM_ID", "pages/index/index");
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 清除缓存
     */
    private void handleClearCache() {

        // The close listener is given at construction here, while the permission dialog sets its
        // listener afterwards.
        CommonDialog cacheDialog = new CommonDialog(mContext, "是否清除应用缓存数据？", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int type) {
                if (type == 1) {
                    // On type 1, all image caches are cleared and the label is set to 0M directly
                    // rather than measured again; type 2 only closes the dialog.
                    ImageLoaderUtil.getInstance().clearImageAllCache(mContext);
                    //修改缓存
                    cacheSizeTv.setText("0M");
                    dialog.dismiss();

                } else if (type == 2) {
                    dialog.dismiss();
                }
            }
        });

        cacheDialog.setTitle("提示").show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //确定扫码按钮
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Reached only for request code 1001 with RESULT_OK, so a cancelled scan is ignored;
            // the scanned text is read from the CaptureActivity.KEY_DATA extra and handed to
            // ScannerUtil with this fragment's context.
            String scannerData = data.getStringExtra(CaptureActivity.KEY_DATA);
            ScannerUtil.handleScannerResult(mContext, scannerData);
        }
    }


}
