/*
 * Shows one student's family members in a list and lets the user invite, edit, remove or leave.
 * The student and the role come from the fragment arguments, and initData starts a member query
 * with the fragment itself as CallBackListener. onSuccess then dispatches on the type code: 0
 * fills the list, 1 is handled as a removal result and 2 as a quit result. Before any delete, the
 * member list is queried again through an inner listener so the confirmation text matches the
 * current member count, and the confirmed call reports back to the fragment's own onSuccess. Both
 * listeners share mLoadingDialog.
 */
package com.cylaza.mtalk.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.family.activity.InviteFamilyActivity;
import com.cylaza.mtalk.family.activity.ModifyFamilyActivity;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.OtherFamilyMemberResponse;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.guardianship.adapter.FamilyMemberAdapter;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.home.model.AttendanceStateBean;
import com.cylaza.mtalk.information.ModifyParentFaceActivity;
import com.cylaza.mtalk.information.ModifyStudentAndParentFaceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter edit, delete and row clicks arrive through AdapterCallBack, and HTTP progress and
 * results arrive through the CallBackListener methods at the end of the class.
 */
public class FamilyMemberFragment extends BaseFragment implements AdapterCallBack<FamilyMemberBean>, CallBackListener {

    private RecyclerView mFamilyMemberRv;
    private FamilyMemberAdapter familyMemberAdapter;

    /**
     * Replaced by the data of each successful type-0 query and handed to a newly built adapter.
     */
    private List<FamilyMemberBean> beanList;

    /**
     * Both fields stay null when the "data" argument is missing, and they are still passed on as
     * they are to queries and intents.
     */
    private String studentName;
    private String studentId;

    /**
     * Shared by the fragment's own listener and the inner listener in handleDeleteFamily; each
     * onBegin creates a new dialog and each onFinish dismisses it and clears it.
     */
    private CommonLoadingDialog mLoadingDialog;
    /**
     * Set when the guardian edit screen is started; both head codes lead to the same refresh in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_MODIFY_HEAD = 101;//修改头像的请求码
    private static final int REQUEST_CODE_MODIFY_MYSELF_HEAD = 102;//修改头像的请求码
    /**
     * Set in initData to 1 when the "type" argument is empty, otherwise parsed from it; it is
     * passed to the adapter and decides which edit screen callBack opens.
     */
    private int roleType; //角色类型: 0代表监护人 1 代表家长

    @Override
    protected int getLayoutId() {
        return R.layout.my_family_member_layout;
    }

    @Override
    protected void initView() {
        mFamilyMemberRv = mRootView.findViewById(R.id.my_family_member_rv);
        mFamilyMemberRv.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // its parent.
        mFamilyMemberRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFamilyMemberRv.setLayoutManager(layoutManager);
        // The invite screen gets the same studentId and studentName this fragment read from its
        // arguments.
        mRootView.findViewById(R.id.ll_invite_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InviteFamilyActivity.class);
                intent.putExtra("studentId",studentId);
                intent.putExtra("studentName",studentName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if(arguments!=null){
            // The cast throws ClassCastException if "data" holds a Serializable of another type.
            AttendanceStateBean studentBean = (AttendanceStateBean)arguments.getSerializable("data");
            if(!(studentBean==null)){
                studentId = studentBean.getStudentId();
                studentName = studentBean.getStudentName();
            }
            // A non-empty value that is not numeric makes parseInt throw NumberFormatException; no
            // member query is made at all when the fragment has no arguments.
            String userType = arguments.getString("type");
            if (StringUtil.isEmpty(userType)) {
                // 默认是家长，不是监护人
                roleType = 1;
            } else {
                roleType = Integer.parseInt(userType);
            }
            //查询成员
            FamilyHttpUtil.queryFamilyMember(studentId,this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new adapter on each successful load instead of updating the old one, and reveals
     * the invite row only after a list has loaded.
     */
    private void initAdapter() {
        mRootView.findViewById(R.id.ll_invite_family).setVisibility(View.VISIBLE);
        familyMemberAdapter = new FamilyMemberAdapter(beanList,roleType, this);
        mFamilyMemberRv.setAdapter(familyMemberAdapter);
    }

    /**
     * Chooses the message and button label from whose entry is being deleted. For the user's own
     * entry it is a leave action: with 0 or 1 members (for example, a size-1 list) it shows the
     * loss-of-attendance warning, and with 3 members it asks about leaving the named student's
     * circle. For anyone else it is a removal named by relation name, and deleteMode 1 switches
     * the button to the remove label.
     */
    private void showDeleteDialog(final List<FamilyMemberBean> beanList, final FamilyMemberBean familyMemberBean) {

        boolean isSelf = familyMemberBean.isOneself();

        String str;
        int deleteMode = -1;
        if (isSelf) {
            if (ListUtils.isEmpty(beanList) || beanList.size() <= 1) {
                deleteMode = 0;
                str = "退出后，您将无法再次查看该孩子的日常考勤";
            } else {
                deleteMode = 0;
                str = "您是否要退出\"" + studentName + "\"的家庭圈？";
            }
        } else {
            deleteMode = 1;
            str = "是否将\"" + familyMemberBean.getRelationName() + "\"移除家庭圈？";
        }
        CommonDialog deleteDialog = new CommonDialog(getActivity(), str, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int pos) {
                // pos 1 confirms and pos 2 cancels; any other value leaves the dialog open.
                if (pos == 1) {
                    if (familyMemberBean.isOneself()) {

                        // Leaving and removing both go to the fragment's own listener, so their
                        // results come back to onSuccess as type 2 or type 1.
                        FamilyHttpUtil.quitFamily(familyMemberBean.getId(),studentId,FamilyMemberFragment.this);

                    } else {

                        FamilyHttpUtil.deleteFamilyMember(familyMemberBean.getId(),studentId,FamilyMemberFragment.this);
                    }
                    dialog.dismiss();
                } else if (pos == 2) {
                    dialog.dismiss();
                }
            }
        });
        deleteDialog.setTitle("提示");
        deleteDialog.setPositiveButton(deleteMode == 0 ? "退出" : "移除").show();
    }


    @Override
    public void callBack(final FamilyMemberBean bean, final int position, int state, boolean remark) {
        if (state == 1) {
            //点击编辑
            if(roleType==0){
                //是监护人
                Intent intent = new Intent(getActivity(), ModifyStudentAndParentFaceActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("studentId",studentId);
                // The request code records which screen was opened, and onActivityResult refreshes
                // for either code.
                startActivityForResult(intent,REQUEST_CODE_MODIFY_HEAD);
            }else {
                Intent intent = new Intent(getActivity(), ModifyParentFaceActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("studentId",studentId);
                startActivityForResult(intent,REQUEST_CODE_MODIFY_MYSELF_HEAD);
            }
        } else if (state == 2) {
            handleDeleteFamily(bean);
        }
    }

    private void handleDeleteFamily(final FamilyMemberBean bean) {

        // Fetches the list again instead of using beanList, and uses a separate listener so the
        // result only feeds the dialog and is not redrawn into the RecyclerView.
        FamilyHttpUtil.queryFamilyMember(studentId,new CallBackListener() {
            @Override
            public void onBegin() {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
                builder.setCancelOutside(true);
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object o, int type) {
                // Only type-0 member responses are handled here; any other result passes with no
                // feedback.
                if(type==0 &&
                        o instanceof OtherFamilyMemberResponse){
                    OtherFamilyMemberResponse memberResponse = (OtherFamilyMemberResponse)o;
                    if(memberResponse!=null && memberResponse.isSuccess()){
                        List<FamilyMemberBean> beanList = memberResponse.getData();
                        showDeleteDialog(beanList,bean);
                    }else {
                        CommonToast.showToast(getActivity(),"数据获取失败，请稍候重试");
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if (o instanceof Exception) {
                    CommonToast.showToast(getActivity(), ((Exception) o).getMessage());
                } else if (o instanceof String) {
                    CommonToast.showToast(getActivity(),(String)o);
                }
            }

            @Override
            public void onFinish() {
                // Writes the same field as the fragment's own onFinish, so whichever request
                // finishes first dismisses the dialog that is current at that moment.
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        });

    }

    @Override
    public void onItemClick(View view, FamilyMemberBean bean, int position) {
        //编辑家庭圈信息
        handleEditFamilyListener(bean);
    }

    /**
     * onActivityResult does not check this code, so coming back from ModifyFamilyActivity does not
     * reload the list.
     */
    private static final int REQUEST_CODE_EDIT = 1005;


    /**
     * 编辑家庭圈信息
     * @param bean
     */
    private void handleEditFamilyListener(FamilyMemberBean bean) {
        Intent intent = new Intent(getActivity(), ModifyFamilyActivity.class);
        // The edit screen gets the whole member bean along with the student context and roleType.
        intent.putExtra("member",bean);
        intent.putExtra("studentId",studentId);
        intent.putExtra("studentName",studentName);
        intent.putExtra("roleType",roleType);
        startActivityForResult(intent,REQUEST_CODE_EDIT);
    }

    /**
     * 头像修改成功后刷新成员列表
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the head-edit screen returns RESULT_OK; a cancel keeps
        // the current list.
        if(requestCode == REQUEST_CODE_MODIFY_HEAD || requestCode == REQUEST_CODE_MODIFY_MYSELF_HEAD){
            if (resultCode == Activity.RESULT_OK){
                //刷新列表
                FamilyHttpUtil.queryFamilyMember(studentId,this);
            }
        }
    }


    @Override
    public void onBegin() {
        // Always builds a new dialog and overwrites the field, even if an earlier dialog is still
        // showing.
        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
        builder.setCancelOutside(true);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object o, int type) {
        if(type==0
                && o instanceof OtherFamilyMemberResponse){
            OtherFamilyMemberResponse memberResponse = (OtherFamilyMemberResponse)o;
            if(memberResponse!=null && memberResponse.isSuccess()) {
                if (beanList == null) {
                    beanList = new ArrayList<>();
                }
                beanList.clear();
                // The response data becomes the field, and initAdapter wraps it in a new adapter.
                beanList = memberResponse.getData();
                initAdapter();
            }else {
                CommonToast.showToast(getActivity(),"数据获取失败，请稍候重试");
            }
        }else if(type==1
                && o instanceof BaseResponse){
            //删除成员
            BaseResponse response = (BaseResponse)o;
            // On success it returns to HomeActivity with isExitFamily and CLEAR_TOP and finishes
            // the host activity; on failure it shows the server message.
            if(response.isSuccess()){
                CommonToast.showToast(getActivity(),"移除成功");
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("isExitFamily",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }else {
                CommonToast.showToast(getActivity(),response.getMessage());
            }
        }else if(type==2
                && o instanceof BaseResponse){
            // 退出
            BaseResponse response = (BaseResponse)o;
            // Handled the same way as a removal, except for the toast text.
            if(response.isSuccess()){
                CommonToast.showToast(mContext,"退出成功");
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("isExitFamily",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }else {
                CommonToast.showToast(getActivity(),response.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Object o) {
        // Only Exception and String failures produce a toast; any other failure object is dropped
        // silently.
        if (o instanceof Exception) {
            CommonToast.showToast(getActivity(), ((Exception) o).getMessage());
        } else if (o instanceof String) {
            CommonToast.showToast(getActivity(), (String) o);
        }
    }

    @Override
    public void onFinish() {
        // The null and isShowing checks let onFinish run without a matching onBegin, or run twice,
        // without error.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
