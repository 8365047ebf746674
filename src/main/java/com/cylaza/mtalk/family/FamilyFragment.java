/*
 * Shows the signed-in user's bound child and six fixed family-relation slots, and routes taps to
 * scanning, guardianship, child switching, inviting, editing or login. Each resume starts a family
 * query with the fragment itself as callback, and onSuccess fills the child header and the slots.
 * onSuccess stores the response in data, tags each filled slot view with its member, and records
 * the user's own member in currentFamily. onClick and its helpers read those tags and fields to
 * choose which screen to open. Until a successful response arrives, data is null, and taps on the
 * child header or a slot only show a prompt to bind a child.
 */
package com.cylaza.mtalk.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.PermissionUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.family.activity.InviteFamilyActivity;
import com.cylaza.mtalk.family.activity.ModifyFamilyActivity;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.FamilyMemberListBean;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.guardianship.GuarDianShipActivity;
import com.cylaza.mtalk.guardianship.SwitchChildrenActivity;
import com.cylaza.mtalk.login.LoginActivity;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import java.util.List;

public class FamilyFragment extends BaseFragment implements View.OnClickListener, CallBackListener {

    /**
     * Parent list from the last successful response. It is only read inside onSuccess; the slot
     * views keep their own member references as tags.
     */
    private List<FamilyMemberBean> parentList;
    /**
     * Last family response, null until the first query succeeds. The click helpers read it for the
     * student id and name and treat null as no bound child.
     */
    private FamilyMemberListBean data;
    /**
     * Member from the parent list whose isOneself flag is true; if several are flagged, the last
     * one in list order wins. It decides who may edit a filled slot and which roleType goes to the
     * invite or edit screen.
     */
    private FamilyMemberBean currentFamily;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    protected void initView() {
        // Only these two views get a listener here. The slots, the child head and the switch view
        // get theirs in onSuccess, so they ignore taps until a response has arrived.
        mRootView.findViewById(R.id.more_family_tv).setOnClickListener(this);
        mRootView.findViewById(R.id.add_bind_student_btn).setOnClickListener(this);
        ImageView no_family_iv = mRootView.findViewById(R.id.no_family_iv);
        ImageTools.setImageBitmap(no_family_iv, R.mipmap.timg, mContext);

        LinearLayout unbind_student_ll = mRootView.findViewById(R.id.unbind_student_ll);
        ImageTools.setViewBackground(unbind_student_ll, R.mipmap.family_home_bg, mContext);
        // The unbound panel shows by default and stays until a successful response or an unbound
        // failure sets the panels.
        unbind_student_ll.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the member's relation name and hides the slot's add placeholder. The head image is
     * shown and loaded only for a non-empty face URL; with an empty URL its visibility is left as
     * it was.
     */
    private void handleFamilyMember(ImageView head, TextView nameTV, View view, FamilyMemberBean bean) {
        if (!StringUtil.isEmpty(bean.getFaceUrl())) {
            head.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadCircleHeadImage(bean.getFaceUrl(), head);
        }

        nameTV.setVisibility(View.VISIBLE);
        nameTV.setText(bean.getRelationName());
        view.setVisibility(View.GONE);
    }

    /**
     * Puts a slot in its empty state: head and name hidden, add placeholder shown.
     */
    private void handleNoFamilyMember(ImageView head, TextView nameTV, View view) {
        head.setVisibility(View.GONE);
        nameTV.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, so returning from the invite, edit, switch or scanner
        // screens reloads the panel; the result arrives in onSuccess or onFailure. When the user
        // isn't ready, only the invite panel is hidden and the unbound panel is left as initView
        // set it.
        if (User.getInstance().isReady()) {
            FamilyHttpUtil.queryFamily(this);
        } else {
            mRootView.findViewById(R.id.invite_family_rl).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Stays null for every view except the six slots, so only slot taps reach the shared block
        // after the switch.
        String relationName = null;
        switch (v.getId()) {
            case R.id.more_family_tv:
            case R.id.family_child_head_iv:
                // The fast-double-click check is keyed by view id, so a repeated tap on the same
                // view within the guard's window is dropped.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    handleMoreFamilyListener();
                }
                break;
            case R.id.family_mother_head_rl:
                relationName = "妈妈";
                break;
            case R.id.family_dad_head_rl:
                relationName = "爸爸";
                break;
            case R.id.family_grandpa_rl:
                relationName = "爷爷";
                break;
            case R.id.family_grandma_head_rl:
                relationName = "奶奶";
                break;
            case R.id.family_grandfather_head_rl:
                relationName = "外公";
                break;
            case R.id.family_grandmother_head_rl:
                relationName = "外婆";
                break;
            case R.id.add_bind_student_btn:
                if (!ButtonUtils.isFastDoubleClick(R.id.add_bind_student_btn)) {
                    handleScannerBindChildren();
                }
                break;
            case R.id.switch_child_v:
                if (!ButtonUtils.isFastDoubleClick(R.id.switch_child_v)) {
                    handleSwitchChildListener();
                }
                break;
            default:
                break;
        }
        // Example: a tap on the mother slot sets the mother label, passes the double-click check,
        // reads the slot's tag and goes to handleInviteOrModifyFamily with that member, or with
        // null when the slot is empty.
        if (!StringUtil.isEmpty(relationName)) {
            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                FamilyMemberBean member = null;
                // onSuccess sets the slot tags: the matching member for a filled slot and null for
                // an empty one. The cast depends on slot views never being tagged with anything
                // else.
                if (v.getTag() != null) {
                    member = (FamilyMemberBean) v.getTag();
                }
                handleInviteOrModifyFamily(member, relationName);
            }
        }
    }

    /**
     * 扫描二维码绑定
     */
    private void handleScannerBindChildren() {
        // Login comes first. Without the camera permission it only requests it and opens nothing,
        // so the user must tap again after granting.
        if (User.getInstance().isReady()) {
            if (XXPermissions.isHasPermission(mContext, "android.permission.CAMERA")) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // Request code 1001 must match the check in onActivityResult, or the scan result
                // is not handled.
                startActivityForResult(intent, 1001);
            } else {
                PermissionUtil.getPermission(mContext, true, true, new String[]{"android.permission.CAMERA"});
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }


    /*
     * 点击小孩头像
     * */
    private void handleMoreFamilyListener() {
        // Opens the guardianship screen for the bound child, a prompt when no response has
        // arrived, or login when the user isn't ready.
        Intent intent = new Intent();
        if (User.getInstance().isReady()) {
            if (data == null) {
                CommonToast.showToast(mContext, "您还未绑定孩子，快去绑定吧");
                return;
            } else {
                intent.setClass(mContext, GuarDianShipActivity.class);
                intent.putExtra("studentId", data.getStudentId());
                // The state extra is the string "1", not an integer, so the receiver must read it
                // as a string.
                intent.putExtra("state", "1");//保持原成员页面跳转
                // currentFamily is set only when the parent list contained a member flagged as
                // oneself; without it no membership id goes along.
                intent.putExtra("id", currentFamily == null ? "" : currentFamily.getId());
            }
        } else {
            intent.setClass(mContext, LoginActivity.class);
        }

        startActivity(intent);
    }

    /*
     * 点击切换孩子
     * */
    private void handleSwitchChildListener() {
        // Opens the child switcher. The new selection shows on return, because onResume queries
        // again.
        Intent intent = new Intent();
        if (User.getInstance().isReady()) {
            intent.setClass(mContext, SwitchChildrenActivity.class);
        } else {
            intent.setClass(mContext, LoginActivity.class);
        }
        startActivity(intent);
    }

    /**
     * An empty slot (member null) opens the invite screen. A filled slot opens the edit screen,
     * but only for a currentFamily with role type "0" or for the user's own slot. The extras carry
     * the slot member, the student, the tapped relation label and the caller's role.
     */
    private void handleInviteOrModifyFamily(FamilyMemberBean member, String relationName) {
        Intent intent = new Intent();
        if (User.getInstance().isReady()) {
            if (data == null) {
                CommonToast.showToast(mContext, "您还未绑定孩子，快去绑定吧");
            } else {
                //空位邀请新成员；已有成员只有管理员或本人可以修改
                if (member == null) {
                    // The member extra is still put below, as null, so the invite screen receives
                    // an empty member.
                    intent.setClass(mContext, InviteFamilyActivity.class);
                } else {
                    // Fails silently with no toast: nothing opens for a non-"0" role, or one not
                    // known, tapping someone else's slot.
                    if ((currentFamily == null || !"0".equals(currentFamily.getRoleType())) && !member.isOneself()) {
                        return;
                    }
                    intent.setClass(mContext, ModifyFamilyActivity.class);
                }
                intent.putExtra("member", member);
                intent.putExtra("studentId", data == null ? "" : data.getStudentId());
                intent.putExtra("studentName", data == null ? "" : data.getStudentName());
                // relationName is the label from the tapped slot, not the member's stored name;
                // for a filled slot both match, because onSuccess tags a slot only with a member
                // of that label.
                intent.putExtra("relationName", relationName);
                // An empty or unknown role type is sent as 1. Otherwise the string is parsed as an
                // integer, so "0" is sent as 0.
                intent.putExtra("roleType", currentFamily == null || StringUtil.isEmpty(currentFamily.getRoleType()) ? 1 : Integer.valueOf(currentFamily.getRoleType()));
            }
        } else {
            intent.setClass(mContext, LoginActivity.class);
        }
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan from the request above is handled; a cancelled scan or any other
        // request is ignored here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra(CaptureActivity.KEY_DATA);
            // The raw scanned text is passed on unchanged; ScannerUtil decides what to do with it.
            ScannerUtil.handleScannerResult(mContext, result);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onSuccess(Object obj, int flag) {
        // Any other result type is ignored, and the flag argument is not used.
        if (obj instanceof FamilyMemberListBean) {
            data = (FamilyMemberListBean) obj;
            if (data != null) {
                // The invite panel's background is set on each response, not once in initView.
                RelativeLayout invite_family_rl = mRootView.findViewById(R.id.invite_family_rl);
                invite_family_rl.setVisibility(View.VISIBLE);
                ImageTools.setViewBackground(invite_family_rl, R.mipmap.family_home_bg, mContext);

                // The bound-child layout replaces the unbound panel.
                mRootView.findViewById(R.id.unbind_student_ll).setVisibility(View.GONE);
                ImageView family_child_head_iv = mRootView.findViewById(R.id.family_child_head_iv);
                View switch_child_v = mRootView.findViewById(R.id.switch_child_v);
                TextView family_child_name_tv = mRootView.findViewById(R.id.family_child_name_tv);

                // Listeners are attached on each response; setting one again replaces the previous
                // listener, so taps are not doubled.
                switch_child_v.setOnClickListener(this);
                family_child_head_iv.setOnClickListener(this);
                switch_child_v.setVisibility(View.VISIBLE);
                family_child_name_tv.setVisibility(View.VISIBLE);
                // The child's name is always set; the head image is shown only when the image URL
                // is non-empty, otherwise it keeps its earlier visibility.
                family_child_name_tv.setText(data.getStudentName());
                if (!StringUtil.isEmpty(data.getImg())) {
                    family_child_head_iv.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().loadCircleHeadImage(data.getImg(), family_child_head_iv);
                }

                parentList = data.getParentList();
                // When the parent list is empty, no slot is touched: tags, text and listeners stay
                // as an earlier response left them, and currentFamily is not reassigned.
                if (!ListUtils.isEmpty(parentList)) {
                    //mother
                    RelativeLayout mother_head_rl = mRootView.findViewById(R.id.family_mother_head_rl);
                    mother_head_rl.setOnClickListener(this);
                    ImageView family_mother_head_iv = mRootView.findViewById(R.id.family_mother_head_iv);
                    TextView family_mother_tv = mRootView.findViewById(R.id.family_mother_tv);
                    View mother_v = mRootView.findViewById(R.id.add_mother_v);
                    //dad
                    RelativeLayout dad_head_rl = mRootView.findViewById(R.id.family_dad_head_rl);
                    dad_head_rl.setOnClickListener(this);
                    ImageView family_dad_head_iv = mRootView.findViewById(R.id.family_dad_head_iv);
                    TextView family_dad_tv = mRootView.findViewById(R.id.family_dad_tv);
                    View dad_v = mRootView.findViewById(R.id.add_dad_v);
                    //grandma
                    RelativeLayout grandma_head_rl = mRootView.findViewById(R.id.family_grandma_head_rl);
                    grandma_head_rl.setOnClickListener(this);
                    ImageView family_grandma_head_iv = mRootView.findViewById(R.id.family_grandma_head_iv);
                    TextView family_grandma_tv = mRootView.findViewById(R.id.family_grandma_tv);
                    View grandma_v = mRootView.findViewById(R.id.add_grandma_v);
                    //grandpa
                    RelativeLayout grandpa_head_rl = mRootView.findViewById(R.id.family_grandpa_rl);
                    grandpa_head_rl.setOnClickListener(this);
                    ImageView family_grandpa_head_iv = mRootView.findViewById(R.id.family_grandpa_head_iv);
                    TextView family_grandpa_tv = mRootView.findViewById(R.id.family_grandpa_tv);
                    View grandpa_v = mRootView.findViewById(R.id.add_grandpa_v);
                    //grandmother
                    RelativeLayout grandmother_head_rl = mRootView.findViewById(R.id.family_grandmother_head_rl);
                    grandmother_head_rl.setOnClickListener(this);
                    ImageView family_grandmother_head_iv = mRootView.findViewById(R.id.family_grandmother_head_iv);
                    TextView family_grandmother_tv = mRootView.findViewById(R.id.family_grandmother_tv);
                    View grandmother_v = mRootView.findViewById(R.id.add_grandmother_v);
                    //grandfather
                    RelativeLayout grandfather_head_rl = mRootView.findViewById(R.id.family_grandfather_head_rl);
                    grandfather_head_rl.setOnClickListener(this);
                    ImageView family_grandfather_head_iv = mRootView.findViewById(R.id.family_grandfather_head_iv);
                    TextView family_grandfather_tv = mRootView.findViewById(R.id.family_grandfather_tv);
                    View grandfather_v = mRootView.findViewById(R.id.add_grandfather_v);
                    boolean existMother = false;
                    boolean existDad = false;
                    boolean existGrandMa = false;
                    boolean existGrandpa = false;
                    boolean existGrandmother = false;
                    boolean existGrandfather = false;
                    // Each member is checked against all six labels. A second member with the same
                    // label overwrites the first one's tag and display. A member whose label
                    // matches none still sets currentFamily when it is flagged as oneself.
                    for (FamilyMemberBean member : parentList) {
                        if (member.isOneself()) {
                            currentFamily = member;
                        }
                        String name = member.getRelationName();
                        if ("妈妈".equals(name)) {
                            existMother = true;
                            mother_head_rl.setTag(member);
                            handleFamilyMember(family_mother_head_iv, family_mother_tv, mother_v, member);
                        }
                        if ("爸爸".equals(name)) {
                            existDad = true;
                            dad_head_rl.setTag(member);
                            handleFamilyMember(family_dad_head_iv, family_dad_tv, dad_v, member);
                        }
                        if ("奶奶".equals(name)) {
                            existGrandMa = true;
                            grandma_head_rl.setTag(member);
                            handleFamilyMember(family_grandma_head_iv, family_grandma_tv, grandma_v, member);
                        }
                        if ("爷爷".equals(name)) {
                            existGrandpa = true;
                            grandpa_head_rl.setTag(member);
                            handleFamilyMember(family_grandpa_head_iv, family_grandpa_tv, grandpa_v, member);
                        }
                        if ("外婆".equals(name)) {
                            existGrandmother = true;
                            grandmother_head_rl.setTag(member);
                            handleFamilyMember(family_grandmother_head_iv, family_grandmother_tv, grandmother_v, member);
                        }
                        if ("外公".equals(name)) {
                            existGrandfather = true;
                            grandfather_head_rl.setTag(member);
                            handleFamilyMember(family_grandfather_head_iv, family_grandfather_tv, grandfather_v, member);
                        }
                    }
                    // Each slot left unmatched has its tag cleared and its add placeholder shown.
                    // A member gone since the last response therefore turns back into an invite
                    // slot instead of keeping a stale tag.
                    if (!existMother) {
                        mother_head_rl.setTag(null);
                        handleNoFamilyMember(family_mother_head_iv, family_mother_tv, mother_v);
                    }
                    if (!existDad) {
                        dad_head_rl.setTag(null);
                        handleNoFamilyMember(family_dad_head_iv, family_dad_tv, dad_v);
                    }
                    if (!existGrandMa) {
                        grandma_head_rl.setTag(null);
                        handleNoFamilyMember(family_grandma_head_iv, family_grandma_tv, grandma_v);
                    }
                    if (!existGrandpa) {
                        grandpa_head_rl.setTag(null);
                        handleNoFamilyMember(family_grandpa_head_iv, family_grandpa_tv, grandpa_v);
                    }
                    if (!existGrandmother) {
                        grandmother_head_rl.setTag(null);
                        handleNoFamilyMember(family_grandmother_head_iv, family_grandmother_tv, grandmother_v);
                    }
                    if (!existGrandfather) {
                        grandfather_head_rl.setTag(null);
                        handleNoFamilyMember(family_grandfather_head_iv, family_grandfather_tv, grandfather_v);
                    }
                }
            } else {
                mRootView.findViewById(R.id.unbind_student_ll).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.invite_family_rl).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(Object obj) {
        // An exception shows its message as a toast and leaves the panels as they were.
        if (obj instanceof Exception) {
            CommonToast.showToast(mContext, ((Exception) obj).getMessage());
        } else if (obj instanceof String) {
            String message = (String) obj;
            // The unbound signal is matched ignoring case. It switches the layout back to the
            // unbound panel, but data and currentFamily keep any earlier response.
            if ("UNBOUND_STUDENTS".equalsIgnoreCase(message)) {
                //no bind any student
                mRootView.findViewById(R.id.invite_family_rl).setVisibility(View.GONE);
                mRootView.findViewById(R.id.unbind_student_ll).setVisibility(View.VISIBLE);
            } else {
                //the rest conditions are handled here.
                CommonToast.showToast(mContext, message);
            }
        }
    }
}
