/*
 * Collects a student's face photo and uploads it. A tap on the head image checks the camera
 * permission and then the storage permission. It then takes a full-size photo into an app-private
 * file and hands that file's path to the host InformationActivity for compression. The compressed
 * path arrives through setNewFilePath, which uploads it, and the upload reply sets the status
 * text, the round head image and stuFaceUrl, and turns the next button on or off. The fields
 * oldFile, newFile, mLoadingDialog and isNextBtnCanClick carry state between these steps, so the
 * loading dialog shown when the camera returns must exist before setNewFilePath runs.
 */
package com.cylaza.mtalk.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.hjq.permissions.Permission;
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
import com.cylaza.mtalk.information.model.UserHeadImageResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class StudentFaceInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate; onClick hands it stuFaceUrl and onActivityResult hands it
     * the photo path.
     */
    private InformationActivity mInformationActivity;
    private ImageView ivHead;
    private ImageView ivHeadBackground;
    private TextView tvHeadImageInfo;
    private TextView tvNext;
    /**
     * Boxed, so onCreate sets it to false before any click can unbox it; it becomes true only
     * after a successful upload and gates both the next tap and the next button's background.
     */
    private Boolean isNextBtnCanClick;
    /**
     * The data value of a successful upload reply, passed on to the host when next is tapped.
     */
    private String stuFaceUrl;
    /**
     * Created when the camera returns; closed in the upload's onFinish, or in setNewFilePath when
     * compression yields no path.
     */
    private CommonLoadingDialog mLoadingDialog;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x110;
    /**
     * The camera's full-size output file; it is kept in the saved state and deleted in
     * setNewFilePath.
     */
    private File oldFile;
    /**
     * The compressed file that is uploaded and then drawn into ivHead.
     */
    private File newFile;
    private Uri newFileUri;
    private Uri oldFileUri;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mInformationActivity = (InformationActivity) getActivity();
        isNextBtnCanClick = false;
        // The photo being taken survives the page's recreation while the camera app is in front.
        if (savedInstanceState != null) {
            oldFile = (File) savedInstanceState.getSerializable("oldFile");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or oldFile would be null when the camera
        // result arrives after recreation.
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
        tvNext = mRootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        ivHead = mRootView.findViewById(R.id.iv_head);
        ivHeadBackground = mRootView.findViewById(R.id.iv_head_background);
        ivHeadBackground.setOnClickListener(this);
        tvHeadImageInfo = mRootView.findViewById(R.id.tv_head_image_tip_information);
        TextView tvFaceTips = mRootView.findViewById(R.id.tv_face_tips);
        SpannableString spannableString = new SpannableString("Tips：正确录入孩子人脸信息，才能保证考勤信息的准确有效。");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7272"));
        // Characters 0 to 5 cover the five characters "Tips：", so only that prefix is drawn in the
        // same red used for the failure text.
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFaceTips.setText(spannableString);
    }

    @Override
    protected void initData() {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_background: {
                // The camera permission is checked first and the storage permission second, and a
                // photo is taken only when both are held. Each denial is handled the same way: a
                // permanent denial opens a dialog that offers the system settings, and any other
                // denial shows a toast.
                if (XXPermissions.isHasPermission(getActivity(), Permission.CAMERA)) {
                    if (XXPermissions.isHasPermission(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                        takePhotoNoCompress();
                    } else {
                        XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                            @Override
                            public void noPermission(@NonNull List<String> permissions, boolean isNoPermission) {
                                if (isNoPermission) {
                                    CommonDialog commonDialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                    commonDialog.setTitle("开启权限引导");
                                    commonDialog.setCancelShow(true);
                                    commonDialog.setPositiveButton("好的");
                                    commonDialog.setNegativeButton("下一次");
                                    commonDialog.setListener(new CommonDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, int which) {
                                            // which 1 opens the app's permission settings and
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
                                    commonDialog.show();
                                } else {
                                    CommonToast.showToast(getActivity(), "获取权限失败");
                                }
                            }

                            @Override
                            public void hasPermission(@NonNull List<String> permissions, boolean isAllGranted) {
                                // If not every permission was granted, nothing happens and no
                                // message is shown.
                                if (isAllGranted) {
                                    takePhotoNoCompress();
                                }
                            }
                        });
                    }
                } else {
                    // The camera permission is missing, so it is requested; after it is granted,
                    // the storage permission is checked again before the photo is taken.
                    XXPermissions.with(getActivity()).permission(Permission.CAMERA).request(new OnPermission() {
                        @Override
                        public void noPermission(@NonNull List<String> permissions, boolean isNoPermission) {
                            if (isNoPermission) {
                                CommonDialog commonDialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                commonDialog.setTitle("开启权限引导");
                                commonDialog.setCancelShow(true);
                                commonDialog.setPositiveButton("好的");
                                commonDialog.setNegativeButton("下一次");
                                commonDialog.setListener(new CommonDialog.OnCloseListener() {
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
                                commonDialog.show();
                            } else {
                                CommonToast.showToast(getActivity(), "获取权限失败");
                            }
                        }

                        @Override
                        public void hasPermission(@NonNull List<String> permissions, boolean isAllGranted) {
                            if (isAllGranted) {
                                if (XXPermissions.isHasPermission(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                                    takePhotoNoCompress();
                                } else {
                                    XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                                        @Override
                                        public void noPermission(@NonNull List<String> permissions, boolean isNoPermission) {
                                            if (isNoPermission) {
                                                CommonDialog commonDialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                                commonDialog.setTitle("开启权限引导");
                                                commonDialog.setCancelShow(true);
                                                commonDialog.setPositiveButton("好的");
                                                commonDialog.setNegativeButton("下一次");
                                                commonDialog.setListener(new CommonDialog.OnCloseListener() {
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
                                                commonDialog.show();
                                            } else {
                                                CommonToast.showToast(getActivity(), "获取权限失败");
                                            }
                                        }

                                        @Override
                                        public void hasPermission(@NonNull List<String> permissions, boolean isAllGranted) {
                                            if (isAllGranted) {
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
            }
            case R.id.tv_next: {
                // Tapping next does nothing until an upload has succeeded; repeated taps that
                // ButtonUtils.isFastDoubleClick flags (with 1000 as its argument) are dropped, so
                // the page does not switch twice.
                if (isNextBtnCanClick && !ButtonUtils.isFastDoubleClick(R.id.tv_next, 1000)) {
                    mInformationActivity.changeFragmentParentPage(stuFaceUrl);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 拍照不压缩
     */
    private void takePhotoNoCompress() {
        // Returns silently when no installed app handles the capture intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // An empty path means createFile could not make the file, so the camera is not
            // started.
            String path = createFile(getActivity(), "isus");
            if (TextUtils.isEmpty(path)) {
                CommonToast.showToast(getActivity(), "照片文件创建失败");
                return;
            }
            oldFile = new File(path);
            // FileProvider7 turns the private file into a URI the camera app can write through;
            // with EXTRA_OUTPUT set, the camera writes the full-size image there instead of
            // returning a thumbnail in the result intent.
            oldFileUri = FileProvider7.getUriForFile(getActivity(), oldFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, oldFileUri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // Any result other than a cancel goes ahead, and the returned intent is ignored
            // because the image already sits in oldFile.
            if (resultCode != Activity.RESULT_CANCELED) {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
                builder.setMessage("正在上传头像,请稍后...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
                // Compression is left to the host. The dialog shown here stays open until the
                // upload finishes or setNewFilePath receives an empty path.
                mInformationActivity.startCompress(oldFile.getAbsolutePath());
            }
        }
    }


    /**
     * Puts the file under the app's internal files directory, out of other apps' reach. For
     * example, dirName "isus" gives <files>/isus/<millis>.jpg.
     */
    public static String createFile(Context ctx, String dirName) {
        // Each call names the file by the current millisecond, so each shot gets a fresh name.
        // mkdir makes only the last directory level, which is enough because the files directory
        // already exists. If a file with that name already exists, it is deleted rather than
        // created, but its path is still returned. On IOException the method returns "", which
        // takePhotoNoCompress treats as failure.
        File file;
        file = new File(ctx.getFilesDir().getPath() + File.separator + dirName);
        if (!file.exists()) {
            file.mkdir();
        }
        File avatarFile = new File(file, System.currentTimeMillis() + ".jpg");
        String path = "";
        try {
            if (avatarFile.exists()) {
                avatarFile.delete();
            } else {
                avatarFile.createNewFile();
            }
            path = avatarFile.getAbsolutePath();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    private void connNetUploadHeadImage() {
        // Uploads newFile; the callbacks below update the status text, the head image and the next
        // button.
        InformationHttpUtils.uploadUserHeadImage(newFile, new CallBackListener() {
            @Override
            public void onSuccess(Object obj, int code) {
                // A reply that arrives after the page has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                // A reply of any other type leaves the page as it was.
                if (obj instanceof UserHeadImageResponse) {
                    UserHeadImageResponse response = (UserHeadImageResponse) obj;
                    if (response.isSuccess()) {
                        tvHeadImageInfo.setText("上传成功");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._72BAFE));

                        // The local compressed file is shown, not the server's copy, so the image
                        // appears without another download.
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_success);
                        stuFaceUrl = response.getData();
                        isNextBtnCanClick = true;
                        checkNextBtn();
                    } else {
                        tvHeadImageInfo.setText("上传失败，请重新录入");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));

                        // On a failed upload the photo is still shown so the user can see what was
                        // sent, and next is turned off.
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
                        isNextBtnCanClick = false;
                        checkNextBtn();
                    }

                }
            }

            @Override
            public void onFailure(Object obj) {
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
            public void onBegin() {

            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the loading dialog closes either way,
                // unless the page has already left its screen.
                if (isAdded() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Must be called after every change to isNextBtnCanClick: the button is red when enabled and
     * grey otherwise.
     */
    private void checkNextBtn() {
        if (isNextBtnCanClick) {
            tvNext.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
    }

    private void selectPhoto() {
        // Opens the image gallery with request code 1.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Reads column 0 of the first row for the given URI and takes the text after its last colon as
     * an image id; for example, "image:42" gives "42". It then looks up that id among external
     * images and returns its DATA path. It returns null when either query returns no cursor.
     */
    public String getImagePathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String wholeID = cursor.getString(0);
            String id = wholeID.substring(wholeID.lastIndexOf(":") + 1);
            cursor.close();
            String sel = MediaStore.Images.Media._ID + " = ? ";
            Cursor cursor1 = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, sel, new String[]{id}, null);
            if (cursor1 != null) {
                cursor1.moveToFirst();
                String result = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor1.close();
                return result;
            }
        }
        return null;
    }


    public void setNewFilePath(String newFilePath) {
        // The camera's full-size photo is not kept once it has been compressed.
        oldFile.delete();
        // An empty path means compression gave nothing: the dialog closes, no upload runs, and the
        // page stays as it was.
        if (TextUtils.isEmpty(newFilePath)) {
            // Relies on the dialog created in onActivityResult.
            mLoadingDialog.dismiss();
        } else {
            newFile = new File(newFilePath);
            connNetUploadHeadImage();
        }
    }
}
