/*
 * Captures a parent's face photo with the camera, uploads it, and submits the returned address as
 * the parent's new face record. Tapping the head image checks camera and then storage permission
 * before it launches the camera into a private file. When the camera returns, a loading dialog
 * opens and the host activity's startCompress gets the raw photo path. setNewFilePath deletes that
 * raw file and uploads the file at the path it is given. A successful upload stores parFaceUrl and
 * unlocks Next, and Next sends that address with the host's getId().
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cylaza.mtalk.information.model.ModifyParentFaceResponse;
import com.cylaza.mtalk.information.model.UserHeadImageResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 修改家长人脸信息
 */
public class ModifyParentFaceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Ties the camera's result to this fragment: onActivityResult reacts only to this request
     * code.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x110;
    private ImageView ivHead, ivHeadBackground;
    private TextView tvNext, tvHeadImageInfo;
    /**
     * Gates the Next button and is read only in onClick. Being a boxed Boolean, it must hold a
     * value before any click unboxes it, which is why onCreate sets it to false.
     */
    private Boolean isNextBtnCanClick;
    /**
     * The cast in onCreate throws ClassCastException if the fragment is hosted by any other
     * activity. That activity does the compressing, supplies the id for submission, and is
     * finished on success.
     */
    private ModifyStudentAndParentFaceActivity modifyStudentAndParentFaceActivity;
    /**
     * Created only when a photo comes back, and closed either in the upload's onFinish or in
     * setNewFilePath when no compressed path arrives.
     */
    private CommonLoadingDialog mLoadingDialog;
    /**
     * oldFile is the camera's full-size output and is saved across recreation. newFile is the file
     * at the path given to setNewFilePath, which is the file uploaded and shown in the circle.
     */
    private File oldFile,newFile;
    private Uri oldFileUri,newFileUri;
    /**
     * Server address of the uploaded photo, set only by a successful upload and sent unchanged by
     * connNetModifyParentHead.
     */
    private String parFaceUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_face_information;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modifyStudentAndParentFaceActivity = (ModifyStudentAndParentFaceActivity) getActivity();
        // Next starts locked, so no submission is possible until an upload has succeeded.
        isNextBtnCanClick = false;
        // The photo being taken survives the page's recreation while the camera app is in front.
        if (savedInstanceState != null) {
            oldFile = (File) savedInstanceState.getSerializable("oldFile");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // oldFile may still be null here if no photo was taken, and a null value is stored as
        // such.
        outState.putSerializable("oldFile", oldFile);
    }

    @Override
    protected void initView() {
        tvNext =  mRootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        ivHead = mRootView.findViewById(R.id.iv_head);
        ivHeadBackground = mRootView.findViewById(R.id.iv_head_background);
        ivHeadBackground.setOnClickListener(this);
        tvHeadImageInfo = mRootView.findViewById(R.id.tv_head_image_tip_information);
        TextView tvFaceTips = mRootView.findViewById(R.id.tv_face_tips);
        String tips = "Tips：正确录入家长人脸信息，才能提高孩子校内外安全防护屏障。";
        SpannableString spannable = new SpannableString(tips);
        // Indices 0 to 5 cover the five characters of "Tips：", so only that prefix turns red and
        // the sentence after it keeps the view's colour.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7272")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFaceTips.setText(spannable);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 提交修改后的家长人脸信息
     */
    private void connNetModifyParentHead() {
        // Sends parFaceUrl together with the host activity's id. The caller only reaches this
        // after an upload succeeded, because Next is otherwise locked.
        InformationHttpUtils.queryModifyParentHead(parFaceUrl, modifyStudentAndParentFaceActivity.getId(), new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onSuccess(Object result, int flag) {
                // Any other result type is treated as a malformed reply and shows a generic error
                // toast.
                if (result instanceof ModifyParentFaceResponse) {
                    ModifyParentFaceResponse modifyParentFaceResponse = (ModifyParentFaceResponse) result;
                    if (modifyParentFaceResponse.isSuccess()) {

                        CommonToast.showToast(getActivity(), "重录家长人脸信息成功");
                        // RESULT_OK lets whatever started the host activity know the record
                        // changed before the host closes.
                        modifyStudentAndParentFaceActivity.setResult(Activity.RESULT_OK);
                        modifyStudentAndParentFaceActivity.finish();

                    }else {
                        // The server's own message is shown, so the wording of a rejection comes
                        // from the backend.
                        CommonToast.showToast(getActivity(), modifyParentFaceResponse.getMessage());
                    }

                } else {
                    CommonToast.showToast(getActivity(), "数据格式错误，请联系管理员");
                }
            }

            @Override
            public void onFailure(Object result) {
                // A transport failure leaves parFaceUrl and Next unchanged, so the user can press
                // Next again.
                CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
            }

            @Override
            public void onFinish() {

            }
        });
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Camera permission is checked first and storage second. takePhotoNoCompress runs only
            // once both are held, whether they were already granted or granted in a request.
            case R.id.iv_head_background:
                //检测摄像头权限
                if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA)) {
                    XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // If the camera grant is partial, nothing happens and the storage
                            // check is never reached.
                            if (isAll) {
                                if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    XXPermissions.with(getActivity()).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll) {
                                                takePhotoNoCompress();
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            // When quick is true, a guidance dialog offers the
                                            // system settings page. Otherwise a plain failure
                                            // toast is shown.
                                            if (quick) {
                                                final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                                dialog.setTitle("开启权限引导");
                                                dialog.setCancelShow(true);
                                                dialog.setPositiveButton("好的");
                                                dialog.setNegativeButton("下一次");
                                                dialog.setListener(new CommonDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(final Dialog dialog, int position) {
                                                        // Position 1 opens the app's permission settings
                                                        // before closing. Position 2 only closes the dialog.
                                                        if (position == 1) {
                                                            XXPermissions.gotoPermissionSettings(getContext());
                                                            dialog.dismiss();
                                                        } else if (position == 2) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                                dialog.show();
                                            } else {
                                                CommonToast.showToast(getActivity(), "获取权限失败");
                                            }
                                        }
                                    });
                                } else {
                                    takePhotoNoCompress();
                                }

                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                dialog.setTitle("开启权限引导");
                                dialog.setCancelShow(true);
                                dialog.setPositiveButton("好的");
                                dialog.setNegativeButton("下一次");
                                dialog.setListener(new CommonDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(final Dialog dialog, int position) {
                                        if (position == 1) {
                                            XXPermissions.gotoPermissionSettings(getContext());
                                            dialog.dismiss();
                                        } else if (position == 2) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                CommonToast.showToast(getActivity(), "获取权限失败");
                            }
                        }
                    });

                } else {
                        // Camera permission is already held here, so only storage is checked. The
                        // handlers below repeat the nested ones above.
                        if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            XXPermissions.with(getActivity()).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        takePhotoNoCompress();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        final CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                        dialog.setTitle("开启权限引导");
                                        dialog.setCancelShow(true);
                                        dialog.setPositiveButton("好的");
                                        dialog.setNegativeButton("下一次");
                                        dialog.setListener(new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(final Dialog dialog, int position) {
                                                if (position == 1) {
                                                    XXPermissions.gotoPermissionSettings(getContext());
                                                    dialog.dismiss();
                                                } else if (position == 2) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        CommonToast.showToast(getActivity(), "获取权限失败");
                                    }
                                }
                            });
                        } else {
                            takePhotoNoCompress();
                        }

                }
                break;
            case R.id.tv_next:
               // The background colour set by checkNextBtn is only visual. This flag is what
               // actually blocks submission.
               if (isNextBtnCanClick) {
                   // A repeat tap on tv_next is dropped when ButtonUtils.isFastDoubleClick, given
                   // the value 1000, reports a double click, which keeps duplicate submissions
                   // down.
                   if (!ButtonUtils.isFastDoubleClick(R.id.tv_next,1000)) {
                       connNetModifyParentHead();
                   }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 拍照不压缩，选择压缩后的返回文件后进行压缩
     */
    private void takePhotoNoCompress() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the method returns silently with no toast.
        if (takeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // An empty string from createFile means the file could not be prepared, and the camera
            // is then not started.
            String path = createFile(getActivity(), "isus");
            if (TextUtils.isEmpty(path)) {
                CommonToast.showToast(getActivity(), "照片文件创建失败");
                return;
            }
            oldFile = new File(path);
            // The camera app receives a content Uri from FileProvider7 instead of a raw path,
            // because the target lies inside this app's private files directory.
            oldFileUri =  FileProvider7.getUriForFile(getActivity(), oldFile);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,oldFileUri);
            // Calling the fragment's own startActivityForResult routes the result to this
            // fragment's onActivityResult.
            startActivityForResult(takeIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A cancelled capture does nothing: no dialog, no compression, and the earlier upload
            // state stays.
            if (Activity.RESULT_CANCELED == resultCode) {

            } else {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
                builder.setMessage("正在上传头像,请稍后...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
                // The raw photo path goes to the host for compression. The dialog opened above
                // stays up through compression and upload.
                modifyStudentAndParentFaceActivity.startCompress(oldFile.getAbsolutePath());
            }
        }

    }

    /**
     * 创建文件
     */
    public static String createFile(Context context, String dirName) {
        // Stays empty only when createNewFile throws, which also happens if the directory could
        // not be made. Callers treat empty as failure.
        String path = "";
        File dir;
        // A face photo stays in the app's private files directory, out of other apps' reach.
        dir = new File(context.getFilesDir().getPath() + File.separator + dirName);

        if (!dir.exists()) {
            // mkdir creates only the last level. The parent, the files directory, exists already.
            dir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", for example "<millis>.jpg"
        // under files/isus, so each capture normally gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // An existing file of the same name is deleted rather than recreated, and its path is
            // still returned for the camera to write into.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            path = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 访问网络上传图片
     */
    private void connNetUploadHeadImage() {
        // Uploads newFile. The callbacks drive the status text, the circle image, the background,
        // the Next gate and the loading dialog.
        InformationHttpUtils.uploadUserHeadImage(newFile, new CallBackListener() {
        @Override
        public void onBegin() {
            // Next waits for this upload's own success.
            isNextBtnCanClick = false;
            checkNextBtn();
        }

        @Override
        public void onSuccess(Object result, int flag) {
            // getResources and the views are touched below, so a reply that arrives after the
            // fragment is detached is dropped.
            if (!isAdded()) {
                return;
            }
            // A reply of any other type changes nothing, so Next stays locked from onBegin.
            if (result instanceof UserHeadImageResponse) {
                UserHeadImageResponse userHeadImageResponse = (UserHeadImageResponse) result;
                if (userHeadImageResponse.isSuccess()) {
                    tvHeadImageInfo.setText("上传成功");
                    tvHeadImageInfo.setTextColor(getResources().getColor(R.color._72BAFE));//设置字体颜色
                    ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(),ivHead);
                    ivHeadBackground.setBackgroundResource(R.mipmap.upload_success);
                    isNextBtnCanClick = true;
                    checkNextBtn();
                    // The address is stored after Next unlocks. Both steps happen in the same
                    // callback, so no click can fall between them.
                    parFaceUrl = userHeadImageResponse.getData();

                } else {
                    tvHeadImageInfo.setText("上传失败，请重新录入");
                    tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));//设置字体颜色
                    // The rejected photo is still drawn in the circle, so the user sees which
                    // capture failed.
                    ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(),ivHead);
                    ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
                    isNextBtnCanClick = false;
                    checkNextBtn();
                }
            }
        }

        @Override
        public void onFailure(Object result) {
            if (!isAdded()) {
                return;
            }
            tvHeadImageInfo.setText("上传失败，请重新录入");
            tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));//设置字体颜色
            // A transport failure gets the same display as a rejected upload and locks Next.
            ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(),ivHead);
            ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
            isNextBtnCanClick = false;
            checkNextBtn();
        }

        @Override
        public void onFinish() {
            // The loading dialog is closed once the request ends, whether it succeeded or failed,
            // unless the page has already left its screen. The null check covers the case where
            // no dialog was created.
            if (isAdded() && mLoadingDialog != null &&mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();

            }
        }
    });
    }

    /**
     * 根据是否可点击切换按钮背景
     */
    private void checkNextBtn() {
        // Red background when submission is allowed, grey when it is not.
        if (isNextBtnCanClick) {
            tvNext.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);

        }
    }

    /**
     * Takes the path of the compressed photo. An empty path ends the flow, and any other path
     * starts the upload.
     */
    public void setNewFilePath(String newFilePath) {
        // The camera's full-size photo is not kept once it has been compressed.
        oldFile.delete();
        // With no compressed file, only the dialog closes. Status text and the Next gate keep
        // their previous state.
        if (TextUtils.isEmpty(newFilePath) ) {
            mLoadingDialog.dismiss();
        } else {
            newFile = new File(newFilePath);
            connNetUploadHeadImage();

        }
    }
}
