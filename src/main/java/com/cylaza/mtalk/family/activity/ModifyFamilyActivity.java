/*
 * Shows one member of a student's family circle and lets the user change that member's relation
 * label, remove the member, or leave the circle when the entry is the user's own. initData reads
 * the member, student id and student name from the launching intent, fills the views and requests
 * the relation list, which is cached and later fills the relation picker. Deleting first fetches
 * the current member list and then asks for confirmation, with wording that depends on whose entry
 * this is and how many members remain. The activity itself is the callback for the modify, delete,
 * quit and relation-list requests, and onSuccess tells these apart by type code; each of those
 * requests shows and later clears the shared loading dialog.
 */
package com.cylaza.mtalk.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.OtherFamilyMemberResponse;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.dialog.ChoiceRelationDialog;
import com.cylaza.mtalk.information.model.RelationBean;
import com.cylaza.mtalk.information.model.RelationListResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.util.List;

public class ModifyFamilyActivity extends BaseActivity implements View.OnClickListener, CallBackListener {

    private TextView              relationTv;
    private TextView              ownerTv;
    private TextView              deleteTv;
    private ImageView             faceIv;
    /**
     * Built on the first tap of the modify button and reused afterwards, so it keeps the relation
     * list it was given at that moment.
     */
    private ChoiceRelationDialog  choiceRelationDialog;
    /**
     * Stays null until the relation-list request succeeds, and until then the modify button does
     * nothing.
     */
    private RelationListResponse  relationListResponse;
    /**
     * Shared by the activity's own callbacks and by the listener in handleDeleteFamily; whichever
     * request began last owns it, and onFinish clears it.
     */
    private CommonLoadingDialog   mLoadingDialog;
    private FamilyMemberBean      member;
    private String                studentId;
    private String                studentName;
    /**
     * Starts as the member's current relation and is overwritten with the picked one as soon as
     * the user confirms, before the server answers.
     */
    private String                relationName;

    /**
     * Reads views that initView assigns, so it depends on initView having run first. Without a
     * member extra the screen closes at once and sends no request.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        member = (FamilyMemberBean) bundle.getSerializable("member");
        studentId = bundle.getString("studentId");
        studentName = bundle.getString("studentName");
        if ( member != null ) {
            relationName = member.getRelationName();
            relationTv.setText(relationName);
            // For the user's own entry the delete button gets the quit label and the owner marker
            // is shown; otherwise both keep their layout defaults.
            if ( member.isOneself() ) {
                deleteTv.setText("退出家庭");
                ownerTv.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.getInstance().loadCircleHeadImage(member.getFaceUrl(), faceIv);
            // Passes this activity as listener, so the relation list arrives in onSuccess and its
            // request also shows the loading dialog.
            InformationHttpUtils.queryRelationList(studentId, this);
        } else {
            finish();
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_family_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        relationTv = findViewById(R.id.family_relation_tv);
        ownerTv = findViewById(R.id.family_self_tv);
        faceIv = findViewById(R.id.family_head_iv);
        findViewById(R.id.modify_family_relation_btn).setOnClickListener(this);
        deleteTv = findViewById(R.id.delete_family_btn);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the three click targets registered in initView; any other id is ignored.
        switch ( v.getId() ) {
        case R.id.ll_back_btn:
            finish();
            break;
        case R.id.modify_family_relation_btn:
            initRelationDialog();
            break;
        case R.id.delete_family_btn:
            handleDeleteFamily();
            break;
        }
    }


    /**
     * Opens the relation picker, and does nothing while the relation list is missing or empty.
     */
    private void initRelationDialog() {
        if ( relationListResponse == null ) {
            return;
        }
        if ( choiceRelationDialog == null ) {
            final List<RelationBean> relationBeans = relationListResponse.getData();
            if ( ListUtils.isEmpty(relationBeans) ) {
                return;
            }
            choiceRelationDialog = new ChoiceRelationDialog(this, relationBeans, studentName);
            choiceRelationDialog.setOnDialogListener(new ChoiceRelationDialog.OnDialogListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSureClick(Dialog dialog, int position) {
                    // A position of -1 means no row is chosen, so the dialog stays open and a
                    // prompt is shown.
                    if ( position == -1 ) {
                        CommonToast.showToast(ModifyFamilyActivity.this, "您还没有选择关系，请选择！");
                    } else {
                        relationName = relationBeans.get(position).getDesc();
                        // The result of the change comes back through this activity's onSuccess
                        // with type 0.
                        handleModifyRelation(member.getId(), relationName);
                        dialog.dismiss();
                    }
                }
            });
        }
        choiceRelationDialog.show();
    }


    /**
     * 处理修改关系请求
     */
    private void handleModifyRelation(String id, String relationName) {
        FamilyHttpUtil.modifyFamilyMember(id, relationName, ModifyFamilyActivity.this);
    }


    /**
     * 处理初始化退出家庭或者删除家庭
     *
     * @param familyMembers 家庭群成员列表，用作决定提示文案
     */
    private void initDeleteFamily(List<FamilyMemberBean> familyMembers) {
        // flag 1 means leaving one's own membership and 0 means removing someone else; it only
        // selects the positive button label. Example: the user's own entry with three members
        // listed gives flag 1 and a title naming studentName, while one member or none gives the
        // fixed warning title.
        int flag = 0;
        String title = "";
        if ( member.isOneself() ) {
            flag = 1;
            if ( ListUtils.isEmpty(familyMembers) || familyMembers.size() <= 1 ) {
                title = "退出后，您将无法再次查看该孩子的日常考勤";
            } else {
                title = "您是否要退出\"" + studentName + "\"的家庭圈？";
            }
        } else {
            flag = 0;
            title = "是否将\"" + member.getRelationName() + "\"移除家庭圈？";
        }

        new CommonDialog(this, title, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                // confirm 1 sends the quit or delete request, answered in onSuccess with type 2 or
                // 1; confirm 2 only closes the dialog; any other value leaves it open.
                if ( confirm == 1 ) {
                    if ( member.isOneself() ) {
                        FamilyHttpUtil.quitFamily(member.getId(), studentId, ModifyFamilyActivity.this);

                    } else {
                        FamilyHttpUtil.deleteFamilyMember(member.getId(), studentId, ModifyFamilyActivity.this);
                    }

                    dialog.dismiss();
                } else if ( confirm == 2 ) {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton(flag == 0 ? "删除" : "退出").show();
    }


    /**
     * 处理删除家庭或者退出家庭，看看群成员数量决定
     */
    private void handleDeleteFamily() {
        // Uses its own listener instead of the activity, because this answer also has type 0 and
        // would otherwise be handled as a successful relation change.
        FamilyHttpUtil.queryFamilyMember(studentId, new CallBackListener() {
            @Override
            public void onBegin() {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(ModifyFamilyActivity.this);
                builder.setCancelOutside(true);
                // Stored in the shared field so that either onFinish can dismiss it.
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( type == 0 ) {
                    if ( t instanceof OtherFamilyMemberResponse ) {
                        OtherFamilyMemberResponse response = (OtherFamilyMemberResponse) t;
                        // FamilyHttpUtil passes this response on only when it succeeded, so
                        // failures normally arrive through onFailure.
                        if ( response != null && response.isSuccess() ) {
                            List<FamilyMemberBean> list = response.getData();
                            initDeleteFamily(list);
                        } else {
                            CommonToast.showToast(ModifyFamilyActivity.this, "数据获取失败，请稍候重试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( o instanceof Exception ) {
                    CommonToast.showToast(ModifyFamilyActivity.this, ((Exception) o).getMessage());
                } else if ( o instanceof String ) {
                    CommonToast.showToast(ModifyFamilyActivity.this, (String) o);
                }
            }

            @Override
            public void onFinish() {
                // Setting the field to null after dismissing keeps a later onFinish from acting on
                // a dialog that is already closed.
                if ( mLoadingDialog != null && mLoadingDialog.isShowing() ) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        });
    }


    @Override
    public void onBegin() {
        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(this);
        builder.setCancelOutside(true);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object t, int type) {
        // Type codes: 0 relation change, 1 removal of another member, 2 leaving the circle, 3 the
        // relation list.
        if ( type == 0 ) {
            if ( t instanceof BaseResponse ) {
                BaseResponse response = (BaseResponse) t;
                if ( response.isSuccess() ) {
                    CommonToast.showToast(ModifyFamilyActivity.this, "修改成功");
                    // RESULT_OK tells the caller that the relation changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonToast.showToast(ModifyFamilyActivity.this, response.getMessage());
                }
            }
        } else if ( type == 1 ) {
            if ( t instanceof BaseResponse ) {
                BaseResponse response = (BaseResponse) t;
                if ( response.isSuccess() ) {
                    CommonToast.showToast(ModifyFamilyActivity.this, "移除成功");
                    Intent intent = new Intent(ModifyFamilyActivity.this, HomeActivity.class);
                    intent.putExtra("isExitFamily", true);
                    // CLEAR_TOP closes the activities above an existing HomeActivity in the task,
                    // and isExitFamily tells home that the circle changed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    CommonToast.showToast(ModifyFamilyActivity.this, response.getMessage());
                }
            }
        } else if ( type == 2 ) {
            if ( t instanceof BaseResponse ) {
                BaseResponse response = (BaseResponse) t;
                if ( response.isSuccess() ) {
                    Intent intent = new Intent(ModifyFamilyActivity.this, HomeActivity.class);
                    intent.putExtra("isExitFamily", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    CommonToast.showToast(ModifyFamilyActivity.this, response.getMessage());
                }
            }
        } else if ( type == 3 ) {
            if ( t instanceof RelationListResponse ) {
                // Only cached here; initRelationDialog reads it when the modify button is tapped.
                relationListResponse = (RelationListResponse) t;
            }
        }
    }

    @Override
    public void onFailure(Object o) {
        // A failure arrives as an Exception or a String message; any other object shows no toast.
        if ( o instanceof Exception ) {
            CommonToast.showToast(this, ((Exception) o).getMessage());
        } else if ( o instanceof String ) {
            CommonToast.showToast(this, (String) o);
        }
    }

    @Override
    public void onFinish() {
        if ( mLoadingDialog != null && mLoadingDialog.isShowing() ) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
