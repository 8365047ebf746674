/*
 * Runs the student binding as pages in one frame: basic information, the student's face, the
 * parent's face, then the save. Each page calls back into this screen, which stores what the page
 * collected in fields and shows the next page. The calls must therefore come in order:
 * changeFragmentStudentPage, then changeFragmentParentPage, then changeFragmentSuccessPage. The
 * last call sends everything with the uniform id from the intent, and on success it sets the pay
 * origin, opens OpeningServicesActivity with the child's details and finishes. Photo compression
 * for the face pages runs on a worker thread and returns through currentFragment.
 */
package com.cylaza.mtalk.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.model.ParentBindResponse;
import com.cylaza.mtalk.information.model.StudentParStuBean;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;

import java.io.File;

/**
 * 绑定学生: basic information, the student's face, the parent's face; then the bind is saved and the
 * "平安信" offer opens for the new child (pay origin 4). Started by ScannerUtil with the extra
 * "schoolUniformId" of a uniform not yet bound.
 */
public class InformationActivity extends BaseActivity {
    /**
     * Filled step by step by the page callbacks; each stays null until its page has reported.
     */
    private String schoolUniformId, studentName, schoolName, gradeName, className, studentId, schoolId;
    private String relationName, phone, status, stuFaceUrl;
    /**
     * The page shown last; startCompress uses it to decide which face page receives the compressed
     * path.
     */
    private Fragment currentFragment;
    /**
     * Created in onBegin and dismissed in onFinish; it is null before the first save.
     */
    private CommonLoadingDialog mLoadingDialog;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once here and sent with the bind; a missing extra leaves it null.
        schoolUniformId = getIntent().getStringExtra("schoolUniformId");
    }

    @Override
    protected void initData() {
        showFragment(new BasicInformationFragment());
    }

    private void showFragment(Fragment fragment) {
        // Set before the commit so that a compression finishing right afterwards finds the new
        // page.
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_information_content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Keeps the basic information for the bind and for the service offer, then moves to the
     * student face page; studentParStuBean is not stored.
     */
    public void changeFragmentStudentPage(String studentName, String schoolName, String gradeName, String className,
                                          String studentId, String schoolId, String relationName, String phone,
                                          String status, StudentParStuBean studentParStuBean) {
        this.studentName = studentName;
        this.schoolName = schoolName;
        this.gradeName = gradeName;
        this.className = className;
        this.studentId = studentId;
        this.schoolId = schoolId;
        this.relationName = relationName;
        this.phone = phone;
        this.status = status;
        showFragment(new StudentFaceInformationFragment());
    }

    public void changeFragmentParentPage(String stuFaceUrl) {
        // Kept until the parent's face is done, when both face URLs go into the bind.
        this.stuFaceUrl = stuFaceUrl;
        showFragment(new ParentFaceInformationFragment());
    }

    /**
     * Saves the bind with both faces, then offers the "平安信" service for the new child.
     */
    public void changeFragmentSuccessPage(String parFaceUrl) {
        // Uses every field from the earlier pages; any that was never reported is sent as null.
        InformationHttpUtils.queryParentBind(schoolUniformId, studentId, phone, stuFaceUrl, parFaceUrl, relationName,
                status, new CallBackListener() {
                    @Override
                    public void onBegin() {
                        // A new dialog is built for each save, and mLoadingDialog points to the
                        // latest one.
                        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(InformationActivity.this);
                        builder.setMessage("正在保存...");
                        mLoadingDialog = builder.create();
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object response, int what) {
                        // Only a ParentBindResponse is handled; any other object leaves the screen
                        // as it is.
                        if (response instanceof ParentBindResponse) {
                            ParentBindResponse bindResponse = (ParentBindResponse) response;
                            if (bindResponse.isSuccess()) {
                                openService();
                            } else {
                                // The server's message is shown and the user stays on the parent
                                // face page.
                                CommonToast.showToast(InformationActivity.this, bindResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        CommonToast.showToast(InformationActivity.this, "数据获取失败，请稍候重试！");
                    }

                    @Override
                    public void onFinish() {
                        // Checked because the dialog may not exist or may already be closed.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
    }

    private void openService() {
        // Static field shared with the payment code, set before the offer screen starts so that a
        // payment made there sees it.
        WeChatPayUtil.PAY_ORIGINAL = 4;
        Intent intent = new Intent(this, OpeningServicesActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("gradeName", gradeName);
        intent.putExtra("className", className);
        startActivity(intent);
        // Finishes so that going back from the offer screen does not return to the completed bind.
        finish();
    }

    /**
     * Compresses the photo off the main thread and hands the new path ("" on failure) to the face
     * page on screen.
     */
    public void startCompress(final String originalPath) {
        // Decoding and writing the JPEG are kept off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is named by the current time in the cache directory, so each photo gets
                // its own file.
                final String path = ModifyStudentAndParentFaceActivity.compress(originalPath,
                        new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg"));
                // Back on the main thread to touch the fragment. currentFragment is read at that
                // moment, so if the page changed meanwhile, the path goes to the face page now on
                // screen, or nowhere if another page is showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentFragment instanceof StudentFaceInformationFragment) {
                            ((StudentFaceInformationFragment) currentFragment).setNewFilePath(path);
                        } else if (currentFragment instanceof ParentFaceInformationFragment) {
                            ((ParentFaceInformationFragment) currentFragment).setNewFilePath(path);
                        }
                    }
                });
            }
        }).start();
    }
}
