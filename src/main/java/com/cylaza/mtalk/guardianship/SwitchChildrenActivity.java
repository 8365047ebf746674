/*
 * Shows the guardian's list of children and lets them save one as the current child, open a
 * child's guardianship details, change a face photo, leave a child's family, or scan a QR code to
 * bind another child. The activity is its own CallBackListener, and onSuccess dispatches on the
 * type code: 1 is the saved selection, 2 is leaving a family, and any other code carrying a
 * ChildrenListResponse replaces mChildrenList and rebuilds the adapter. Row actions reach callBack
 * with a viewId code, and row taps reach onItemClick. mLoadingDialog is shared by the activity's
 * callbacks and the anonymous family-member listener. Returning with RESULT_OK from the detail or
 * face screens reloads the list.
 */
package com.cylaza.mtalk.guardianship;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.PermissionUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.OtherFamilyMemberResponse;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.guardianship.adapter.ChildrenListAdapter;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.guardianship.model.ChildrenBean;
import com.cylaza.mtalk.guardianship.model.ChildrenListResponse;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.ModifyParentFaceActivity;
import com.cylaza.mtalk.information.ModifyStudentAndParentFaceActivity;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchChildrenActivity extends BaseActivity
        implements AdapterCallBack<ChildrenBean>, View.OnClickListener, CallBackListener {
    // 扫描二维码的请求码
    private static final int REQUEST_CODE = 1003;
    /**
     * Request code for the combined student-and-parent face screen; it,
     * REQUEST_CODE_MODIFY_MYSELF_HEAD and REQUEST_CODE_CHILDREN_INFO all trigger a list reload in
     * onActivityResult when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_MODIFY_HEAD = 101;
    private static final int REQUEST_CODE_MODIFY_MYSELF_HEAD = 102;
    private static final int REQUEST_CODE_CHILDREN_INFO = 103;
    /**
     * Copied from the adapter's selected position when saving; a negative value means no row is
     * chosen and nothing is sent.
     */
    private int selectedIndex;
    /**
     * Replaced wholesale by each list response and may be null; initChildrenListView treats both
     * null and empty as having no children.
     */
    private List<ChildrenBean> mChildrenList;

    private ChildrenListAdapter mChildrenAdapter;

    /**
     * Created in onBegin or in the family-member listener, and set back to null in onFinish so the
     * next request builds a new dialog.
     */
    private CommonLoadingDialog mLoadingDialog;
    private TextView saveBtn;
    private RecyclerView mChildrenListRv;

    @Override
    protected void initData() {
        // The list arrives in onSuccess through the final branch, which matches on a
        // ChildrenListResponse rather than on a type code.
        queryMyGuardingShipList();
    }

    private void initChildrenListView() {
        // With no children the save button and the content are hidden and a placeholder image is
        // shown instead.
        if (ListUtils.isEmpty(mChildrenList)) {
            saveBtn.setVisibility(View.GONE);
            findViewById(R.id.content_rsv).setVisibility(View.GONE);
            findViewById(R.id.no_children_ll).setVisibility(View.VISIBLE);
            ImageTools.setViewBackground(findViewById(R.id.no_children_v), R.mipmap.no_children, this);
        } else {
            // Save appears only with two or more children; with a single child it stays hidden.
            // Because of this, handleSaveListener is reached only after a non-empty list has
            // created mChildrenAdapter.
            if (mChildrenList.size() <= 1) {
                saveBtn.setVisibility(View.GONE);
            } else {
                saveBtn.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.content_rsv).setVisibility(View.VISIBLE);
            mChildrenListRv.removeAllViews();

            // A new adapter is built over the current list reference on every reload, so the
            // selection held by the old adapter is dropped.
            mChildrenAdapter = new ChildrenListAdapter(mChildrenList, this);
            mChildrenListRv.setAdapter(mChildrenAdapter);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout addBindBtn = findViewById(R.id.add_bind_btn);
        saveBtn = findViewById(R.id.save_btn);
        mChildrenListRv = findViewById(R.id.my_children_rv);
        mChildrenListRv.setHasFixedSize(true);
        mChildrenListRv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChildrenListRv.setLayoutManager(linearLayoutManager);

        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        // Back, save and add-bind clicks are all routed through onClick by view id.
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addBindBtn.setOnClickListener(this);
    }

    @Override
    public void callBack(ChildrenBean childrenBean, int position, int viewId, boolean isChecked) {
        // The adapter reports the action as a code: 0 selects a row, 1 changes a face photo, and 2
        // asks to leave the child's family.
        switch (viewId) {
            // 选中孩子
            case 0:
                handleSelectChildren();
                break;
            // 修改头像
            case 1:
                // A role type of "0" opens the screen that edits both the student's and the
                // parent's faces and needs studentId. Any other role opens the parent-only screen.
                // Either request code reloads the list on RESULT_OK.
                if ("0".equals(childrenBean.getRoleType())) {
                    Intent intent_m = new Intent(this, ModifyStudentAndParentFaceActivity.class);
                    intent_m.putExtra("id", childrenBean.getId());
                    intent_m.putExtra("studentId", childrenBean.getStudentId());
                    startActivityForResult(intent_m, REQUEST_CODE_MODIFY_HEAD);
                } else {
                    Intent intent_m = new Intent(this, ModifyParentFaceActivity.class);
                    intent_m.putExtra("id", childrenBean.getId());
                    startActivityForResult(intent_m, REQUEST_CODE_MODIFY_MYSELF_HEAD);
                }
                break;
            // 请求解除绑定
            case 2:
                handleRemoveChildren(childrenBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, ChildrenBean childrenBean, int position) {
        handleEditChildren(childrenBean);
    }

    private void handleSelectChildren() {
        // The Handler is bound to the current thread's looper, so the refresh runs after the
        // adapter's click handling returns instead of inside it. Notifying the range 0 to size
        // rebinds every row, so the previously selected row is redrawn as unselected.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 告诉adapter数据有更新
                mChildrenAdapter.notifyItemRangeChanged(0, mChildrenList.size());
                // 避免Item变色
                ((SimpleItemAnimator) mChildrenListRv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        });
    }


    /**
     * Opens the guardianship detail screen with state "1"; a RESULT_OK return reloads the list.
     */
    private void handleEditChildren(ChildrenBean childrenBean) {
        Intent guardianshipIntent = new Intent(this, GuarDianShipActivity.class);
        guardianshipIntent.putExtra("studentId", childrenBean.getStudentId());
        guardianshipIntent.putExtra("id", childrenBean.getId());
        guardianshipIntent.putExtra("state", "1");
        startActivityForResult(guardianshipIntent, REQUEST_CODE_CHILDREN_INFO);
    }

    /**
     * When the member list is null, empty or has one entry, the guardian is told that leaving
     * removes their attendance view, and the button reads "退出". When there are two or more
     * members, for example three, the dialog asks whether to stop guarding the named child, and
     * the button reads "确认". isQuitFamily only changes this text.
     */
    private void showExitDialog(List<FamilyMemberBean> data, final ChildrenBean childrenBean) {
        String message;
        final boolean isQuitFamily;
        if (ListUtils.isEmpty(data) || data.size() <= 1) {
            // 用户退出满足于以下条件：
            // A.只能看自己和家长
            // 退出后，您将无法再次查看该孩子的日常考勤
            message = "退出后，您将无法再次查看该孩子的日常考勤";
            isQuitFamily = true;
        } else {
            // B.能看其他家长和自己
            // 是否取消监护您的孩子"孩子姓名"？
            message = "是否取消监护您的孩子\"" + childrenBean.getStudentName() + "\"？";
            isQuitFamily = false;
        }


        CommonDialog commonDialog = new CommonDialog(this, message, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Button 1 calls quitFamily for this child in both cases, with the activity as
                // listener, so the result returns to onSuccess as type 2. Button 2 only closes the
                // dialog.
                if (which == 1) {
                    FamilyHttpUtil.quitFamily(childrenBean.getId(), childrenBean.getStudentId(),
                            SwitchChildrenActivity.this);
                    dialog.dismiss();
                } else if (which == 2) {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示");
        String positive = "确认";
        if (isQuitFamily) {
            positive = "退出";
        }
        commonDialog.setPositiveButton(positive);
        commonDialog.show();
    }

    private void handleRemoveChildren(final ChildrenBean childrenBean) {
        // This anonymous listener keeps the member lookup out of the activity's onSuccess. Its
        // onBegin always builds a new cancellable dialog and overwrites mLoadingDialog.
        FamilyHttpUtil.queryFamilyMember(childrenBean.getStudentId(), new CallBackListener() {
            @Override
            public void onBegin() {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(SwitchChildrenActivity.this);
                builder.setCancelOutside(true);
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object result, int type) {
                // Only type 0 is treated as the member-list result; any other type is ignored.
                if (type != 0) {
                    return;
                }
                if (result instanceof OtherFamilyMemberResponse) {
                    OtherFamilyMemberResponse familyMemberResponse = (OtherFamilyMemberResponse) result;
                    if (familyMemberResponse != null && familyMemberResponse.isSuccess()) {
                        List<FamilyMemberBean> data = familyMemberResponse.getData();
                        showExitDialog(data, childrenBean);
                    } else {
                        CommonToast.showToast(SwitchChildrenActivity.this, "数据获取失败，请稍候重试");
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // An Exception shows its message and a String is shown as-is; any other error type
                // shows nothing.
                if (error instanceof Exception) {
                    Exception e = (Exception) error;
                    CommonToast.showToast(SwitchChildrenActivity.this, e.getMessage());
                } else if (error instanceof String) {
                    String errorStr = (String) error;
                    CommonToast.showToast(SwitchChildrenActivity.this, errorStr);
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_btn:
                finish();
                break;
            case R.id.save_btn:
                handleSaveListener();
                break;
            case R.id.add_bind_btn:
                handleAddBindListener();
                break;
            default:
                break;
        }
    }

    private void handleSaveListener() {
        // For example, if the second row is selected, the index is 1 and that child's studentId is
        // saved; the reply comes back to onSuccess as type 1.
        selectedIndex = mChildrenAdapter.getSelectedPosition();
        if (selectedIndex < 0) {
            CommonToast.showToast(this, "请先选择需要监护的孩子");
            return;
        }
        GuardingShipHttpUtil.requestSaveStudentData(mChildrenList.get(selectedIndex).getStudentId(), this);
    }


    private void handleAddBindListener() {
        // 动态获取权限
        if (XXPermissions.isHasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            String[] permissions = {Manifest.permission.CAMERA};
            // 如果没有权限，则申请权限
            PermissionUtil.getPermission(this, true, true, permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The scanned text is read from the CaptureActivity.KEY_DATA extra and passed to
            // ScannerUtil, which acts on it.
            ScannerUtil.handleScannerResult(this, data.getStringExtra(CaptureActivity.KEY_DATA));
        } else if ((requestCode == REQUEST_CODE_CHILDREN_INFO || requestCode == REQUEST_CODE_MODIFY_HEAD ||
                requestCode == REQUEST_CODE_MODIFY_MYSELF_HEAD) &&
                resultCode == RESULT_OK) {
            queryMyGuardingShipList();
        }
    }

    /**
     * 查询当前家长的监护关系列表
     */
    private void queryMyGuardingShipList() {
        GuardingShipHttpUtil.requestMyGuardingShipListData(this);
    }


    @Override
    public void onBegin() {
        // An existing dialog is reused only if onFinish has not cleared it yet; otherwise a new
        // one with a loading message is built.
        if (mLoadingDialog == null) {
            CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(this);
            builder.setMessage("加载中...");
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object result, int type) {
        // A failed save or a failed family exit shows the server's message and leaves the screen
        // open.
        if (type == 1 && result instanceof BaseResponse) {// 保存最后选择的孩子回调
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                CommonToast.showToast(this, "保存成功");
                finish();
            } else {
                CommonToast.showToast(this, response.getMessage());
            }
        } else if (type == 2 && result instanceof BaseResponse) {// 退出孩子家庭回调
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isExitFamily", true);
                // CLEAR_TOP returns to an existing HomeActivity in the back stack, closing the
                // activities above it. The isExitFamily extra tells it that a family was left.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                CommonToast.showToast(this, response.getMessage());
            }
        } else {
            if (result instanceof ChildrenListResponse) {
                ChildrenListResponse childrenListResponse = (ChildrenListResponse) result;
                if (mChildrenList == null) {
                    mChildrenList = new ArrayList<>();
                }
                mChildrenList.clear();
                // The response data replaces the list object, possibly with null, and the view is
                // rebuilt from it.
                mChildrenList = childrenListResponse.getData();
                initChildrenListView();
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        // Every failure of the activity's own requests shows the same generic retry message,
        // whatever the error.
        CommonToast.showToast(this, "数据获取失败，请稍候重试！");
    }

    @Override
    public void onFinish() {
        // Nulling the field makes onBegin build a fresh dialog for the next request.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public int getContentViewResId() {
        // The layout must contain every view id looked up in initView and initChildrenListView.
        return R.layout.my_childrens_layout;
    }


}
