/*
 * Lets the user photograph a student's face with the system camera, hands the photo to the owning
 * activity for compression, uploads the compressed copy, and then saves the returned URL against
 * the student. A tap on the head background first checks the camera and storage permissions.
 * takePhotoNoCompress then creates a private file and launches the camera, and onActivityResult
 * opens the loading dialog and asks the activity to compress. setNewFilePath takes the compressed
 * path and starts the upload. A successful upload stores stuFaceUrl and enables Next, whose tap
 * sends the save request. Because of this order, setNewFilePath relies on oldFile and
 * mLoadingDialog, which the earlier camera steps set.
 */
package com.cylaza.mtalk.information;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.utils.FileProvider7;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.information.model.ModifyFaceResponse;
import com.cylaza.mtalk.information.model.UserHeadImageResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Photo files, the loading dialog and the upload result live in fields because the camera result,
 * the compressed path and the network callbacks each arrive in separate calls.
 */
public class ModifyStudentFaceFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvNext;
    private ImageView ivHead;
    private ImageView ivHeadBackground;
    private TextView tvHeadImageInfo;

    /**
     * 所属的Activity
     */
    private ModifyStudentAndParentFaceActivity modifyStudentAndParentFaceActivity;
    /**
     * Set from the upload response's data on a successful upload; it is null before the first
     * success and is sent unchanged by connNetModifyStudentHead.
     */
    private String stuFaceUrl;
    /**
     * 是否允许《下一步》按钮可以点击
     */
    private Boolean isNextBtnCanClick;
    /**
     * Tells the camera's result apart in onActivityResult; results with any other request code are
     * ignored there.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x0110;
    /**
     * 网络请求后返回加载框
     */
    private CommonLoadingDialog mLoadingDialog;
    /**
     * oldFileUri is the content URI built for oldFile and handed to the camera as its output
     * target.
     */
    private Uri oldFileUri;
    private Uri newFileUri;
    /**
     * oldFile receives the camera's full-size photo and is deleted in setNewFilePath; newFile is
     * the compressed copy that is uploaded and shown in ivHead.
     */
    private File oldFile;
    private File newFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to ModifyStudentAndParentFaceActivity: hosted by any other
        // activity it throws ClassCastException here, and later steps call that activity for
        // compression, the student id and the page change.
        modifyStudentAndParentFaceActivity = (ModifyStudentAndParentFaceActivity) getActivity();
        // Next starts disabled and becomes usable only after an upload succeeds in
        // connNetUploadHeadImage.
        isNextBtnCanClick = false;
        // The photo being taken survives the page's recreation while the camera app is in front.
        if (savedInstanceState != null) {
            oldFile = (File) savedInstanceState.getSerializable("oldFile");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only oldFile goes into the bundle (File is Serializable); the URI, the compressed file
        // and the upload result are not kept across recreation.
        outState.putSerializable("oldFile", oldFile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_face_information;
    }

    @Override
    protected void initView() {
        // The tap target that starts capture is ivHeadBackground, not ivHead, which only displays
        // the uploaded photo.
        tvNext = mRootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        ivHead = mRootView.findViewById(R.id.iv_head);
        ivHeadBackground = mRootView.findViewById(R.id.iv_head_background);
        ivHeadBackground.setOnClickListener(this);
        tvHeadImageInfo = mRootView.findViewById(R.id.tv_head_image_tip_information);
        TextView tvFaceTips = mRootView.findViewById(R.id.tv_face_tips);
        String tips = "Tips：正确录入孩子人脸信息，才能保证考勤信息的准确有效。";
        SpannableString spannableString = new SpannableString(tips);
        // The span covers indexes 0 to 5 exclusive, the five characters "Tips：", so only that
        // prefix is drawn in red and the sentence keeps the view's colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7272")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFaceTips.setText(spannableString);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only two views route here: the head background starts the permission and camera flow,
        // and Next saves the uploaded face.
        int id = v.getId();
        switch (id) {
            case R.id.iv_head_background:
                // Camera permission is checked before storage permission, and takePhotoNoCompress
                // runs only once both are held: directly, after the storage request, or after the
                // camera request followed by the storage check or request.
                if (XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA)) {
                    // 已有相机权限
                    if (XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 已有读写内存卡权限
                        takePhotoNoCompress();
                    } else {
                        // 申请读写内存卡权限
                        XXPermissions.with(getActivity())
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission() {
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // Both denial paths end the flow; the user must tap the
                                        // background again after changing permissions.
                                        if (quick) {
                                            //如果是被永久拒绝就引导去应用权限系统设置页面
                                            final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                            dialog.setTitle("开启权限引导");
                                            dialog.setCancelShow(true);
                                            dialog.setPositiveButton("好的");
                                            dialog.setNegativeButton("下一次");
                                            dialog.setListener(new CommonDialog.OnCloseListener() {
                                                @Override
                                                public void onClick(Dialog dialog, int which) {
                                                    // which 1 opens the system permission settings and
                                                    // closes the dialog, which 2 only closes it, and any
                                                    // other value leaves it open.
                                                    if (which == 1) {
                                                        XXPermissions.gotoPermissionSettings(getContext());
                                                        dialog.dismiss();
                                                    } else if (which == 2) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            CommonToast.showToast(getActivity(), "获取权限失败");
                                        }
                                    }

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // If only part of the request is granted, nothing happens
                                        // and no message is shown.
                                        if (isAll) {
                                            takePhotoNoCompress();
                                        }
                                    }
                                });
                    }
                } else {
                    // 申请相机权限
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // Same denial handling as for the storage request, here for
                                    // the camera.
                                    if (quick) {
                                        //如果是被永久拒绝就引导去应用权限系统设置页面
                                        final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                        dialog.setTitle("开启权限引导");
                                        dialog.setCancelShow(true);
                                        dialog.setPositiveButton("好的");
                                        dialog.setNegativeButton("下一次");
                                        dialog.setListener(new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, int which) {
                                                if (which == 1) {
                                                    XXPermissions.gotoPermissionSettings(getContext());
                                                    dialog.dismiss();
                                                } else if (which == 2) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        CommonToast.showToast(getActivity(), "获取权限失败");
                                    }
                                }

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // Once the camera is granted, the storage check repeats the
                                    // outer branch so both permissions are in place before the
                                    // camera opens.
                                    if (isAll) {
                                        // 已有相机权限
                                        if (XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            // 已有读写内存卡权限
                                            takePhotoNoCompress();
                                        } else {
                                            // 申请读写内存卡权限
                                            XXPermissions.with(getActivity())
                                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .request(new OnPermission() {
                                                        @Override
                                                        public void noPermission(List<String> denied, boolean quick) {
                                                            if (quick) {
                                                                //如果是被永久拒绝就引导去应用权限系统设置页面
                                                                final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                                                dialog.setTitle("开启权限引导");
                                                                dialog.setCancelShow(true);
                                                                dialog.setPositiveButton("好的");
                                                                dialog.setNegativeButton("下一次");
                                                                dialog.setListener(new CommonDialog.OnCloseListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog, int which) {
                                                                        if (which == 1) {
                                                                            XXPermissions.gotoPermissionSettings(getContext());
                                                                            dialog.dismiss();
                                                                        } else if (which == 2) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                });
                                                                dialog.show();
                                                            } else {
                                                                CommonToast.showToast(getActivity(), "获取权限失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void hasPermission(List<String> granted, boolean isAll) {
                                                            if (isAll) {
                                                                takePhotoNoCompress();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_next:
                // Taps are ignored while isNextBtnCanClick is false, and are also filtered through
                // ButtonUtils.isFastDoubleClick with a 1000 window for this view id, so rapid
                // repeats don't each send the save request.
                if (isNextBtnCanClick) {
                    if (!ButtonUtils.isFastDoubleClick(R.id.tv_next, 1000)) {
                        connNetModifyStudentHead();
                    }
                }
                break;
        }
    }

    /**
     * 调用系统相机拍照，照片存到新建的文件中
     */
    private void takePhotoNoCompress() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // createFile returns an empty string on failure, which stops the flow with a toast
            // before any URI is built.
            String path = ModifyStudentFaceFragment.createFile(getActivity(), "isus");
            if (TextUtils.isEmpty(path)) {
                CommonToast.showToast(getActivity(), "照片文件创建失败");
                return;
            }
            oldFile = new File(path);
            // The camera app writes through this content URI, since oldFile sits in this app's
            // private files directory.
            oldFileUri = FileProvider7.getUriForFile(getActivity(), oldFile);// 读写文件的Uri
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, oldFileUri);// 将拍取的照片保存到指定URI
            // The photo comes back to onActivityResult under REQUEST_CODE_TAKE_PHOTO.
            startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_TAKE_PHOTO == requestCode) {
            // Any result other than RESULT_CANCELED is treated as a photo taken, so the dialog and
            // compression start for RESULT_OK and for any other code.
            if (resultCode != Activity.RESULT_CANCELED) {
                // 获取上传头像的(Dialog)
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
                // The dialog stays up through compression and upload; it is closed either in
                // setNewFilePath for an empty path or in the upload's onFinish.
                builder.setMessage("正在上传头像,请稍后...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
                // Compression is handed to the activity with the full-size photo's path; the
                // compressed path comes back through setNewFilePath.
                modifyStudentAndParentFaceActivity.startCompress(oldFile.getAbsolutePath());
            }
        }
    }

    /**
     * 创建图片文件，放在应用私有目录
     *
     * @param context    上下文
     * @param foldername 文件夹名
     * @return 文件路径，出错时为空串
     */
    public static String createFile(Context context, String foldername) {
        // Builds the path filesDir/foldername/millis.jpg; for example foldername "isus" at millis
        // 12345 gives files/isus/12345.jpg.
        File foldFile;

        // A face photo stays in the app's private files directory, out of other apps' reach.
        //沙盒中存储的路径：data/data/<packagename>/files
        foldFile = new File(context.getFilesDir().getPath() + File.separator + foldername);

        if (!foldFile.exists()) {
            // mkdir creates only this last folder; getFilesDir supplies the parent.
            foldFile.mkdir();
        }

        File pictureFile = new File(foldFile, System.currentTimeMillis() + ".jpg");
        String picturePath = "";
        try {
            // A file left with the same millisecond name is deleted and not recreated, yet its
            // path is still returned, so the camera writes a fresh file there; otherwise an empty
            // file is created.
            if (pictureFile.exists()) {
                pictureFile.delete();
            } else {
                pictureFile.createNewFile();
            }
            picturePath = pictureFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return picturePath;
    }

    /**
     * 上传图片文件
     */
    private void connNetUploadHeadImage() {
        // The upload sends newFile, so setNewFilePath must set it before this call.
        InformationHttpUtils.uploadUserHeadImage(newFile, new CallBackListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onSuccess(Object data, int tag) {
                // A reply that arrives after the page has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                // A response of any other type changes nothing on screen; onFinish still closes
                // the dialog.
                if (data instanceof UserHeadImageResponse) {
                    UserHeadImageResponse bean = (UserHeadImageResponse) data;
                    // Success and refusal both show the compressed photo in ivHead; only the tip
                    // text, its colour, the background image and the Next state differ.
                    if (bean.isSuccess()) {
                        tvHeadImageInfo.setText("上传成功");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._72BAFE));
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_success);
                        stuFaceUrl = bean.getData();
                        // This is the only place Next becomes enabled, and stuFaceUrl is set just
                        // before so Next always sends the URL from this response.
                        isNextBtnCanClick = true;
                        checkNextBtn();
                    } else {
                        tvHeadImageInfo.setText("上传失败，请重新录入");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
                        // A later failed upload disables Next even after an earlier success;
                        // stuFaceUrl keeps the earlier URL, but it is not sent until another
                        // upload succeeds.
                        isNextBtnCanClick = false;
                        checkNextBtn();
                    }
                }
            }

            @Override
            public void onFailure(Object data) {
                // Same guard as in onSuccess: views and resources are not touched once the
                // fragment is detached.
                if (!isAdded()) {
                    return;
                }
                tvHeadImageInfo.setText("上传失败，请重新录入");
                tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));
                ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
                isNextBtnCanClick = false;
                checkNextBtn();
            }

            @Override
            public void onFinish() {
                // Checked because the dialog exists only once a photo has come back from the
                // camera, and belongs to the screen the page is still on.
                if (isAdded() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 判断《下一步》按钮是否可点击
     */
    private void checkNextBtn() {
        // Only the button's look changes here; the real gate is the isNextBtnCanClick check in
        // onClick.
        if (isNextBtnCanClick) {
            tvNext.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
    }

    /**
     * 设置压缩后的路径
     *
     * @param filePath 压缩后的文件路径，为空时只关闭加载框
     */
    public void setNewFilePath(String filePath) {
        // The camera's full-size photo is not kept once it has been compressed.
        oldFile.delete();
        // An empty path closes the dialog without a message and leaves the tip, image and Next
        // state as they were.
        if (TextUtils.isEmpty(filePath)) {
            mLoadingDialog.dismiss();
        }else{
            // The compressed file replaces any earlier newFile, so the upload and ivHead always
            // use the latest photo.
            newFile = new File(filePath);
            connNetUploadHeadImage();
        }
    }

    /**
     * 将学生人脸更新到数据库中
     */
    private void connNetModifyStudentHead() {
        // Saves the stuFaceUrl from the last successful upload. A failed request tells the user.
        InformationHttpUtils.queryModifyStudentHead(modifyStudentAndParentFaceActivity.getStudentId(), stuFaceUrl, new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onSuccess(Object data, int tag) {
                // On success the activity moves to the parent page; a refusal shows the server's
                // message, and any other response type shows a data-format message.
                if (data instanceof ModifyFaceResponse) {
                    ModifyFaceResponse bean = (ModifyFaceResponse) data;
                    if (bean.isSuccess()) {
                        CommonToast.showToast(getActivity(), "重录学生人脸信息成功");
                        modifyStudentAndParentFaceActivity.changeFragmentParentPage();
                    } else {
                        CommonToast.showToast(getActivity(), bean.getMessage());
                    }
                } else {
                    CommonToast.showToast(getActivity(), "数据格式错误，请联系管理员");
                }
            }

            @Override
            public void onFailure(Object data) {
                // A network failure leaves Next enabled and stuFaceUrl kept, so the user can tap
                // Next again to retry the save.
                CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
