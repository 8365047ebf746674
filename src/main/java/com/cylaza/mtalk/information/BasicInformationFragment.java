/*
 * Collects a student's name, gender, school and class, confirms them against the server, then
 * gathers the parent's relation and phone before passing everything to InformationActivity's next
 * page. Each change to name, gender or class runs checkStudentInformation, which queries only when
 * all four are filled. One match is accepted at once; several matches make the user pick a student
 * number from NoClassDialog. The chosen student id is then checked for an existing parent link.
 * Callbacks set shared boolean flags, and checkNextBtn reads them to enable or grey out Next; a
 * 6-character code check or a prefilled parent link completes them.
 */
package com.cylaza.mtalk.information;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.utils.CountDownTimerUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.dialog.ChoiceRelationDialog;
import com.cylaza.mtalk.information.dialog.FirstPageDialog;
import com.cylaza.mtalk.information.dialog.NoClassDialog;
import com.cylaza.mtalk.information.dialog.SchoolListDialog;
import com.cylaza.mtalk.information.model.CheckCodeResponse;
import com.cylaza.mtalk.information.model.CheckStudentInformationBean;
import com.cylaza.mtalk.information.model.CheckStudentInformationResponse;
import com.cylaza.mtalk.information.model.ClassBean;
import com.cylaza.mtalk.information.model.GradeAndClassResponse;
import com.cylaza.mtalk.information.model.GradeBean;
import com.cylaza.mtalk.information.model.RelationBean;
import com.cylaza.mtalk.information.model.RelationListResponse;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.information.model.SendCodeResponse;
import com.cylaza.mtalk.information.model.StudentParStuBean;
import com.cylaza.mtalk.information.model.StudentParStuResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicInformationFragment extends BaseFragment implements View.OnClickListener {
    private EditText etStudentName;
    /**
     * Empty until a gender button is checked, then "1" from the boy button or "2" from the girl
     * button; while empty, both the lookup and the relation picker refuse to proceed.
     */
    private String strGender = "";
    private TextView tvSchoolName;
    private TextView tvClass;
    /**
     * Receives every collected value through changeFragmentStudentPage when Next is accepted.
     */
    private InformationActivity mInformationActivity;
    private LinearLayout llNo;
    private TextView tvNo;
    private LinearLayout llVerificationCode;
    private EditText etVerificationCode;
    private EditText etPhone;
    private TextView tvNext;
    /**
     * Set true when the lookup returns exactly one match or when a number is picked from
     * NoClassDialog; cleared by any edit of name, gender, school or class.
     */
    private boolean isStudentInfoVerifySuccess = false;
    /**
     * Set true only when the parent-link query reports success, in the same step that fills
     * studentParStuBean, so code guarded by this flag can read that bean.
     */
    private boolean isSuccessStudentParState = false;
    /**
     * Null until a school is chosen. tvSchoolName only gets text from this bean, so the non-empty
     * school checks guarding connNetGetGradeAndClassList and connNetCheckStudentInformation mean
     * it is set by then.
     */
    private SchoolBean schoolBean;
    private OptionsPickerView pvCustomOptions;
    /**
     * Outer column of the class picker; the picker's first index selects from both this list and
     * classList.
     */
    private List<GradeBean> gradeList;
    private String gradeId;
    private String gradeName;
    /**
     * Sent with the school id, name and gender to the student lookup; cleared when the school
     * changes or the school has no grades.
     */
    private String classId;
    private String className;
    /**
     * Server matches for the last lookup; NoClassDialog shows this list and the position it
     * returns indexes straight into it.
     */
    private List<CheckStudentInformationBean> checkStudentInformation;
    //学生的ID
    private String studentId;
    private TextView tvChoiceRelation;
    private StudentParStuBean studentParStuBean;
    private ChoiceRelationDialog choiceRelationDialog;
    private List<RelationBean> mRelationBeanList;
    /**
     * Boxed, so onCreate gives it a value before any click can unbox it in the Next case.
     */
    private Boolean isNextBtnCanClick;
    /**
     * Created only when a lookup returns two or more matches; before that a tap on the number row
     * does nothing.
     */
    private NoClassDialog noClassDialog;
    /**
     * True after the server accepts the code, or when a prefilled parent link marks the phone as
     * already verified; every phone edit resets it.
     */
    private boolean isCheckCodeSuccess = false;
    private TextView tvVerificationCode;
    private Boolean isRightPhone = false;
    /**
     * Rebuilt each time the picker opens so that entry i holds a copy of the classes of gradeList
     * entry i.
     */
    private List<List<ClassBean>> classList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is InformationActivity; any other host throws
        // ClassCastException here.
        mInformationActivity = ((InformationActivity) getActivity());
        // Next starts disabled; checkNextBtn is the only other place that changes this.
        isNextBtnCanClick = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_information;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //输入学生姓名
        etStudentName = mRootView.findViewById(R.id.et_student_name);
        etStudentName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the name voids any earlier match, so both verification flags drop and
                // Next greys out before a new lookup. Otherwise a stale success could keep Next
                // enabled for a different or empty name.
                isStudentInfoVerifySuccess = false;
                isSuccessStudentParState = false;
                checkNextBtn();
                //进行获取学生信息的接口
                checkStudentInformation();
            }
        });
        //性别选择
        RadioButton rbBoy = mRootView.findViewById(R.id.rb_boy);
        RadioButton rbGirl = mRootView.findViewById(R.id.rb_girl);
        // Only the button becoming checked acts, so switching from boy to girl sends one lookup,
        // not two. When the lookup proceeds, connNetCheckStudentInformation greys out Next itself.
        rbBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //进行获取学生信息的接口
                    strGender = "1";
                    isStudentInfoVerifySuccess = false;
                    isSuccessStudentParState = false;
                    checkStudentInformation();
                }
            }
        });

        rbGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //进行获取学生信息的接口
                    strGender = "2";
                    isStudentInfoVerifySuccess = false;
                    isSuccessStudentParState = false;
                    checkStudentInformation();
                }
            }
        });

        //输入学生学校
        tvSchoolName = mRootView.findViewById(R.id.tv_school_name);
        tvSchoolName.setOnClickListener(this);
        //输入学生班级
        tvClass = mRootView.findViewById(R.id.tv_class);
        tvClass.setOnClickListener(this);
        //选择学号
        llNo = mRootView.findViewById(R.id.ll_no);
        tvNo = mRootView.findViewById(R.id.tv_no);
        tvNo.setOnClickListener(this);
        //选择关系
        tvChoiceRelation = mRootView.findViewById(R.id.et_choice_relation);
        tvChoiceRelation.setOnClickListener(this);
        //验证码
        llVerificationCode = mRootView.findViewById(R.id.ll_verification_code);
        tvVerificationCode = mRootView.findViewById(R.id.tv_verification_code);
        tvVerificationCode.setOnClickListener(this);
        //验证码接口验证
        etVerificationCode = mRootView.findViewById(R.id.et_verification_code);
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact trimmed length of 6 sends a check, so typing the sixth character
                // sends one, typing a seventh sends none, and deleting back to six sends another.
                if (s.toString().trim().length() == 6) {
                    connNetGetCheckCode();
                }
            }
        });
        //告诉家长手机号码
        etPhone = mRootView.findViewById(R.id.et_phone);
        etPhone.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any phone edit voids a verified code. Clearing the code field fires its watcher
                // with length 0, which sends no check.
                isCheckCodeSuccess = false;
                etVerificationCode.setText("");
                // Raw length is compared, not trimmed. Exactly 11 characters is validated by
                // StringUtil.isPhone, more than 11 warns, and fewer is quietly invalid. For
                // example, a 10-character entry sets isRightPhone false and keeps Next grey
                // without a toast.
                if (s.length() == 11) {
                    if (StringUtil.isPhone(s.toString())) {
                        isRightPhone = true;
                        checkNextBtn();
                    } else {
                        isRightPhone = false;
                        CommonToast.showToast(getActivity(), "请输入正确格式的手机号");
                        checkNextBtn();
                    }
                } else if (s.length() > 11) {
                    isRightPhone = false;
                    CommonToast.showToast(getActivity(), "您输入的长度大于11位");
                    checkNextBtn();
                } else {
                    isRightPhone = false;
                    checkNextBtn();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //下一步
        tvNext = mRootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        //男生和女生的选中的drawable过
        Drawable drawableBoy = getResources().getDrawable(R.drawable.btn_radio_boy);
        drawableBoy.setBounds(0, 0, 40, 40);//第一个0是距左边距离，第二个0是距上边距离，40分别是长宽
        rbBoy.setCompoundDrawables(drawableBoy, null, null, null);//只放左边
        Drawable drawableGirl = getResources().getDrawable(R.drawable.btn_radio_girl);
        drawableGirl.setBounds(0, 0, 40, 40);//第一个0是距左边距离，第二个0是距上边距离，40分别是长宽
        rbGirl.setCompoundDrawables(drawableGirl, null, null, null);//只放左边

        //显示操作
        showFirstPageDialog();
    }

    /**
     * Nested guards send a lookup only when the trimmed name, the gender, the school text and the
     * class text are all present and the class text is not the placeholder written for a school
     * with no grades. If any is missing nothing is sent; callers have already cleared the
     * verification flags.
     */
    private void checkStudentInformation() {
        if (!TextUtils.isEmpty(etStudentName.getText().toString().trim())) {
            if (!TextUtils.isEmpty(strGender)) {
                if (!TextUtils.isEmpty(tvSchoolName.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(tvClass.getText().toString().trim())) {
                        if (!"暂无".equals(tvClass.getText().toString().trim())) {
                            connNetCheckStudentInformation(etStudentName.getText().toString().trim());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in a fixed order (name, gender, school, class) and the toast names the
            // first one missing. When the number row is visible a number must be picked first.
            // Both verification flags must then be true before the relation list is requested.
            case R.id.et_choice_relation:

                if (!TextUtils.isEmpty(etStudentName.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(strGender)) {
                        if (!TextUtils.isEmpty(tvSchoolName.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(tvClass.getText().toString().trim())) {
                                // The number row is only shown when the last lookup returned two
                                // or more matches.
                                if (llNo.getVisibility() == View.VISIBLE) {
                                    if (TextUtils.isEmpty(tvNo.getText().toString().trim())) {
                                        CommonToast.showToast(getActivity(), "请先输入学生学号！", Toast.LENGTH_LONG);
                                    } else {
                                        if (isStudentInfoVerifySuccess) {
                                            if (isSuccessStudentParState) {
                                                // Status "0" means the relation already came from an
                                                // existing parent link and was written into the
                                                // field, so the picker is not opened.
                                                if ("0".equals(studentParStuBean.getStatus())) {
                                                    CommonToast.showToast(getActivity(), "无法修改您与孩子的关系！", Toast.LENGTH_LONG);
                                                } else {
                                                    connNetGetChoiceRelation();
                                                }
                                            } else {
                                                CommonToast.showToast(getActivity(), "学生信息验证失败，请核对学生姓名、性别、学校、班级信息是否正确！", Toast.LENGTH_LONG);
                                            }
                                        } else {
                                            CommonToast.showToast(getActivity(), "学生信息验证失败，请核对学生姓名、性别、学校、班级信息是否正确！", Toast.LENGTH_LONG);
                                        }
                                    }
                                } else {
                                    if (isStudentInfoVerifySuccess) {
                                        if (isSuccessStudentParState) {
                                            if ("0".equals(studentParStuBean.getStatus())) {
                                                CommonToast.showToast(getActivity(), "无法修改您与孩子的关系！", Toast.LENGTH_LONG);
                                            } else {
                                                connNetGetChoiceRelation();
                                            }
                                        } else {
                                            CommonToast.showToast(getActivity(), "学生信息验证失败，请核对学生姓名、性别、学校、班级信息是否正确！", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        CommonToast.showToast(getActivity(), "学生信息验证失败，请核对学生姓名、性别、学校、班级信息是否正确！", Toast.LENGTH_LONG);
                                    }
                                }
                            } else {
                                CommonToast.showToast(getActivity(), "请先输入学生所在的班级！", Toast.LENGTH_LONG);
                            }
                        } else {
                            CommonToast.showToast(getActivity(), "请先输入学生所在的学校！", Toast.LENGTH_LONG);
                        }
                    } else {
                        CommonToast.showToast(getActivity(), "请先输入学生性别！", Toast.LENGTH_LONG);
                    }
                } else {
                    CommonToast.showToast(getActivity(), "请先输入学生姓名！", Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_class:
                // Grades are fetched by schoolBean's id, so a school has to be chosen first.
                if (TextUtils.isEmpty(tvSchoolName.getText().toString().trim())) {
                    CommonToast.showToast(getActivity(), "请选择学校");
                } else {
                    connNetGetGradeAndClassList();
                }
                break;
            case R.id.tv_next:
                // isNextBtnCanClick is only true when checkNextBtn found every condition met.
                // ButtonUtils.isFastDoubleClick, given the Next id and 1000, decides which taps
                // are passed on.
                if (isNextBtnCanClick) {
                    if (!ButtonUtils.isFastDoubleClick(R.id.tv_next, 1000)) {
                        mInformationActivity.changeFragmentStudentPage(etStudentName.getText().toString().trim(),
                                tvSchoolName.getText().toString().trim(),
                                gradeName,
                                className,
                                studentId,
                                schoolBean == null ? "" : schoolBean.getSchoolId(),
                                tvChoiceRelation.getText().toString().trim(),
                                etPhone.getText().toString().trim(),
                                studentParStuBean.getStatus(),
                                studentParStuBean
                        );
                    }
                }
                break;
            case R.id.tv_no:
                // Reopens the dialog built by the last multi-match lookup so a different number
                // can be picked.
                if (noClassDialog != null) {
                    noClassDialog.show();
                }
                break;
            case R.id.tv_school_name:
                showSchoolListDialog();
                break;
            case R.id.tv_verification_code:
                // An empty phone and a phone that failed validation get different toasts; only a
                // valid phone starts the countdown and the send request.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    CommonToast.showToast(getActivity(), "请先输入有效的电话号码");
                } else {
                    if (isRightPhone) {
                        // 开始计时，参数1，总时间，参数2，间隔时间 tv 是获取验证码的按钮
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvVerificationCode, 60000, 1000);
                        mCountDownTimerUtils.start();
                        connNetGetSendCode();
                    } else {
                        CommonToast.showToast(getActivity(), "电话号码无效，请重新输入");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Next turns on only when the student is verified, the parent-link query succeeded, a relation
     * is shown, the phone is valid and the code is verified. If the student is verified but the
     * parent-link flag is false, this method changes nothing and keeps the previous state.
     * Example: verified student, relation shown, valid phone, code unchecked gives grey; a later
     * code success gives the red, clickable button.
     */
    private void checkNextBtn() {
        if (isStudentInfoVerifySuccess) {
            if (isSuccessStudentParState) {
                //成功以后判断有没有关联
                if (tvChoiceRelation.getText().toString().trim().isEmpty()) {
                    isNextBtnCanClick = false;
                    tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
                } else {
                    if (isRightPhone) {
                        if (isCheckCodeSuccess) {
                            isNextBtnCanClick = true;
                            tvNext.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
                        } else {
                            isNextBtnCanClick = false;
                            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
                        }
                    } else {
                        isNextBtnCanClick = false;
                        tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
                    }
                }
            }
        } else {
            isNextBtnCanClick = false;
            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
    }

    //    学生关联 关系
    private void connNetGetChoiceRelation() {
        // The relation list depends on the verified studentId. On success the list is stored and
        // the picker opens; on failure only a toast is shown.
        InformationHttpUtils.queryRelationList2(studentId,

                new CallBackListener() {
                    @Override
                    public void onSuccess(Object result, int flag) {
                        RelationListResponse response = (RelationListResponse) result;
                        mRelationBeanList = response.getData();
                        showChoiceRelationDialog();
                    }

                    @Override
                    public void onFailure(Object result) {
                        CommonToast.showToast(getActivity(), "获取亲属关系失败，请重试！");
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    private void showChoiceRelationDialog() {
        // A fresh dialog is made each time with the latest relation list and the trimmed student
        // name.
        choiceRelationDialog = new ChoiceRelationDialog(getActivity(), mRelationBeanList, etStudentName.getText().toString().trim());
        choiceRelationDialog.setOnDialogListener(new ChoiceRelationDialog.OnDialogListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(Dialog dialog, int currentPosition) {
                // -1 means nothing was selected; the dialog stays open so the user can choose.
                if (currentPosition == -1) {
                    Toast.makeText(getActivity(), "您还没有选择关系，请选择！", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    //学生关系
                    tvChoiceRelation.setText(mRelationBeanList.get(currentPosition).getDesc());
                    checkNextBtn();
                }
            }
        });
        choiceRelationDialog.show();
    }

    private void showNoSelectDialog() {
        // The dialog lists every match from the last lookup, and positions refer to that same
        // list.
        noClassDialog = new NoClassDialog(getActivity(), checkStudentInformation);
        noClassDialog.setOnDialogListener(new NoClassDialog.OnDialogListener() {
            @Override
            public void onSureClick(Dialog dialog, int currentPosition) {
                if (currentPosition == -1) {
                    CommonToast.showToast(getActivity(), "请选择学生的学号！");
                } else {
                    dialog.dismiss();
                    // The picked match supplies both the displayed number and the studentId, and
                    // it counts as verified just like a single match. The parent-link check then
                    // decides the rest.
                    tvNo.setText(checkStudentInformation.get(currentPosition).getNo());
                    //获取学生信息
                    isStudentInfoVerifySuccess = true;
                    studentId = checkStudentInformation.get(currentPosition).getStudentId();
                    connNetCheckStudentParStu(studentId);
                }
            }
        });
        noClassDialog.show();
    }


    //首次说明

    private void showFirstPageDialog() {
        // Dismissing is the dialog's only action; nothing else depends on it.
        FirstPageDialog firstPageDialog = new FirstPageDialog(getActivity());
        firstPageDialog.setOnDialogListener(new FirstPageDialog.OnDialogListener() {
            @Override
            public void onSureClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        firstPageDialog.show();
    }

    //选择学校 的dialog
    private void showSchoolListDialog() {
        // Picking a school triggers no lookup by itself; the class must be chosen again
        // afterwards.
        SchoolListDialog schoolListDialog = new SchoolListDialog(getActivity());
        schoolListDialog.setOnDialogListener(new SchoolListDialog.OnDialogListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(Dialog dialog, SchoolBean school) {
                dialog.dismiss();
                // A new school invalidates the old grade and class and any verification, and greys
                // Next out. tvClass is emptied, so no lookup can run until a class is picked again
                // for this school.
                schoolBean = school;
                tvSchoolName.setText(schoolBean.getSchoolName());
                isStudentInfoVerifySuccess = false;
                isSuccessStudentParState = false;
                gradeName = "";
                gradeId = "";
                className = "";
                classId = "";
                tvClass.setText("");
                checkNextBtn();
            }
        });
        schoolListDialog.show();
    }

    //获取年级和班级列表
    private void connNetGetGradeAndClassList() {
        // Uses the chosen school's id; a response of another type is ignored.
        InformationHttpUtils.queryGradeClassList(schoolBean.getSchoolId(), new CallBackListener() {
            @Override
            public void onSuccess(Object result, int flag) {
                if (result instanceof GradeAndClassResponse) {
                    GradeAndClassResponse response = (GradeAndClassResponse) result;
                    gradeList = response.getData();

                    // A null or empty grade list clears the grade and class ids and writes the
                    // placeholder into tvClass. checkStudentInformation refuses that placeholder,
                    // so no lookup runs for this school.
                    if (gradeList == null || gradeList.size() == 0) {
                        CommonToast.showToast(getActivity(), "建议您选择其他学校，该学校没有班级无法验证学生信息！");
                        gradeName = "";
                        gradeId = "";
                        className = "";
                        classId = "";
                        tvClass.setText("暂无");
                    } else {
                        showClassSelect();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //网络请求核对学生信息
    private void connNetCheckStudentInformation(String stuName) {
        // Everything that depends on the student is reset before the request: number row hidden,
        // relation and phone cleared, phone editable again after a locked prefill, code row hidden
        // and Next greyed. Clearing the phone also clears the code through the phone watcher, so
        // stale parent data from a previous student never carries over.
        llNo.setVisibility(View.GONE);
        tvChoiceRelation.setText("");
        etPhone.setText("");
        etPhone.setEnabled(true);
        isRightPhone = false;
        llVerificationCode.setVisibility(View.GONE);
        isCheckCodeSuccess = false;
        checkNextBtn();
        InformationHttpUtils.queryStudentInformation(schoolBean.getSchoolId(),
                classId, stuName, strGender, new CallBackListener() {
                    @Override
                    public void onSuccess(Object result, int flag) {
                        if (result instanceof CheckStudentInformationResponse) {
                            CheckStudentInformationResponse response = (CheckStudentInformationResponse) result;
                            checkStudentInformation = response.getData();
                            // The three size checks are separate ifs but cover disjoint cases. A
                            // size of 1 is accepted and its parent link queried; null or 0 fails
                            // with a toast; 2 or more shows the number row and the picker.
                            // Example: 3 matches make the row visible and the dialog lists 3
                            // entries.
                            if (checkStudentInformation != null && checkStudentInformation.size() == 1) {
                                llNo.setVisibility(View.GONE);
                                isStudentInfoVerifySuccess = true;
                                studentId = checkStudentInformation.get(0).getStudentId();
                                connNetCheckStudentParStu(studentId);
                            }
                            if (checkStudentInformation == null || checkStudentInformation != null && checkStudentInformation.size() == 0) {
                                llNo.setVisibility(View.GONE);
                                isStudentInfoVerifySuccess = false;
                                isSuccessStudentParState = false;
                                CommonToast.showToast(getActivity(), "学生信息验证失败，请核对学生姓名、性别、学校、班级信息是否正确！", Toast.LENGTH_SHORT);
                            }
                            if (checkStudentInformation != null && checkStudentInformation.size() >= 2) {
                                llNo.setVisibility(View.VISIBLE);
                                showNoSelectDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    //核对学生家长
    private void connNetCheckStudentParStu(String studentId) {
        // Only a response reporting success sets the parent-link flag and bean. Otherwise the flag
        // stays false, as the earlier lookup left it, and Next cannot turn on.
        InformationHttpUtils.queryStudentParStu(studentId,

                new CallBackListener() {
                    @Override
                    public void onSuccess(Object result, int flag) {
                        if (result instanceof StudentParStuResponse) {
                            StudentParStuResponse response = (StudentParStuResponse) result;
                            if (response.isSuccess()) {
                                isSuccessStudentParState = true;
                                studentParStuBean = response.getData();
                                CommonToast.showToast(getActivity(), "学生信息验证成功！", Toast.LENGTH_SHORT);
                                // With status "0" the relation and phone come from the server and
                                // the phone is locked, so no code is needed. Any other status
                                // shows the code row, leaving relation, phone and code to the
                                // user.
                                if ("0".equals(studentParStuBean.getStatus())) {
                                    //有家长认证了
                                    tvChoiceRelation.setText(studentParStuBean.getRelationName());
                                    // The phone is set before the flags below because its text
                                    // watcher resets isCheckCodeSuccess. Setting the flags first
                                    // would have them undone straight away.
                                    etPhone.setText(studentParStuBean.getPhone());
                                    etPhone.setEnabled(false);
                                    llVerificationCode.setVisibility(View.GONE);
                                    isRightPhone = true;
                                    isCheckCodeSuccess = true;
                                    checkNextBtn();
                                } else {
                                    //无家长认证过且
                                    llVerificationCode.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //选择班级界面
    private void showClassSelect() {

        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                gradeName = gradeList.get(options1).getGradeName();
                className = classList.get(options1).get(option2).getClassName();
                gradeId = gradeList.get(options1).getGradeId();
                classId = classList.get(options1).get(option2).getClassId();
                // The class field shows grade and class names joined with no separator. Both
                // verification flags are cleared before the new lookup.
                tvClass.setText(gradeName + className);
                //进行获取学生信息的接口
                isStudentInfoVerifySuccess = false;
                isSuccessStudentParState = false;
                checkStudentInformation();
            }
        }).setLayoutRes(R.layout.dialog_class_select, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSure = v.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current picker positions to the select listener
                        // above, then the picker closes.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .setOutSideCancelable(false)
                .isDialog(true)
                .setTextColorCenter(getResources().getColor(R.color._333333))
                .setTextColorOut(getResources().getColor(R.color._999999))
                .setLineSpacingMultiplier(1.8f)
                .build();
        // The class columns are filled after the picker is built and before setPicker, so index i
        // of classList always belongs to grade i.
        classList = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            List<ClassBean> classLists = new ArrayList<>();
            classLists.addAll(gradeList.get(i).getClassList());
            classList.add(classLists);
        }
        pvCustomOptions.setPicker(gradeList, classList);
        pvCustomOptions.show();

    }

    /**
     * 网络请求获取验证码
     */
    private void connNetGetSendCode() {
        // The trimmed phone receives the code. Success and a server refusal each show their own
        // toast.
        InformationHttpUtils.querySendCode(
                etPhone.getText().toString().trim(),
                new CallBackListener() {
                    @Override
                    public void onSuccess(Object result, int flag) {
                        if (result instanceof SendCodeResponse) {
                            SendCodeResponse response = (SendCodeResponse) result;
                            if (response.isSuccess()) {
                                CommonToast.showToast(getActivity(), "验证码发送成功！");

                            } else {
                                CommonToast.showToast(getActivity(), "验证码发送失败！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 网络请求检查验证码
     */
    private void connNetGetCheckCode() {
        // The result of this check alone decides isCheckCodeSuccess. A network failure leaves the
        // flag unchanged and tells the user.
        InformationHttpUtils.queryCheckCode(
                etPhone.getText().toString().trim(),
                etVerificationCode.getText().toString().trim(),
                new CallBackListener() {
                    @Override
                    public void onSuccess(Object result, int flag) {
                        // Both outcomes set the code flag and recompute Next, so a wrong code
                        // greys out a button an earlier success had enabled.
                        if (result instanceof CheckCodeResponse) {
                            CheckCodeResponse response = (CheckCodeResponse) result;
                            if (response.isSuccess()) {
                                CommonToast.showToast(getActivity(), "电话号码验证成功！");
                                isCheckCodeSuccess = true;
                                checkNextBtn();
                            } else {
                                CommonToast.showToast(getActivity(), "验证码有误，请重新输入！");
                                isCheckCodeSuccess = false;
                                checkNextBtn();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
