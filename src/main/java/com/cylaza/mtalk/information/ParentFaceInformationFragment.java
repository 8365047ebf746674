/*
 * Lets the user photograph a parent's face with the camera, uploads a compressed copy, and unlocks
 * a next button once the server accepts it. A tap on the head area checks the camera permission
 * and then the storage permission, requesting whichever is missing, before starting the camera
 * with an output file in the app's private storage. A non-cancelled camera result shows a loading
 * dialog and passes the photo's path to the host activity's startCompress. setNewFilePath takes
 * the compressed path and starts the upload, whose reply sets the status text, round preview,
 * background and next-button state. The next button hands the URL from the server to the host
 * activity.
 */
package com.cylaza.mtalk.information;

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

public class ParentFaceInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags the camera launch so onActivityResult reacts only to that result.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x110;

    private TextView tvNext, tvHeadImageInfo;
    private ImageView ivHead, ivHeadBackground;

    /**
     * A boxed Boolean, set to false in onCreate so that unboxing it in onClick never meets null.
     * It becomes true only when an upload reply reports success.
     */
    private Boolean isNextBtnCanClick;

    /**
     * Host activity, cast in onCreate; it receives the photo for compression and the uploaded face
     * URL.
     */
    private InformationActivity mInformationActivity;

    /**
     * Data field of the last successful upload reply, handed to changeFragmentSuccessPage when
     * next is tapped.
     */
    private String parFaceUrl;

    /**
     * oldFile is the full-size file the camera writes into; newFile is the compressed copy that is
     * uploaded and shown as the preview.
     */
    private File oldFile, newFile;
    /**
     * Uri form of oldFile, given to the camera app as EXTRA_OUTPUT.
     */
    private Uri oldFileUri;

    /**
     * Created only when a camera result arrives; dismissed by the upload's onFinish or, on a
     * compression failure, by setNewFilePath.
     */
    private CommonLoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must sit in an InformationActivity, or this cast throws ClassCastException.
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
        // Stores the camera output file so onActivityResult can still find it after the page is
        // recreated; File is Serializable.
        outState.putSerializable("oldFile", oldFile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_face_information;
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
        String faceTipsStr = "Tips：正确录入家长人脸信息，才能提高孩子校内外安全防护屏障。";
        SpannableString faceTipsSpanStr = new SpannableString(faceTipsStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7272"));
        // Colors characters 0 to 4, the "Tips" label and its full-width colon: end index 5 is
        // exclusive, and "Tips：" is exactly 5 characters long.
        faceTipsSpanStr.setSpan(colorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFaceTips.setText(faceTipsSpanStr);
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
            // Camera permission comes first, then storage; the photo is taken only after both are
            // held, whether they were already granted or granted here.
            case R.id.iv_head_background:
                //单独申请摄像头权限
                if (XXPermissions.isHasPermission(getActivity(), Permission.CAMERA)) {
                    //如果已经申请摄像头权限则直接判断是否需要申请存储权限
                    if (XXPermissions.isHasPermission(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                        //如果已经申请了这两个权限则直接调用拍照功能
                        takePhotoNoCompress();
                    } else {
                        //如果尚未申请写权限
                        XXPermissions.with(getActivity())
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission() {
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // When quick is true, the dialog offers to open the
                                        // permission settings; otherwise a short failure toast is
                                        // all the user sees.
                                        if (quick) {
                                            CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                            dialog.setTitle("开启权限引导");
                                            dialog.setCancelShow(true);
                                            dialog.setPositiveButton("好的");
                                            dialog.setNegativeButton("下一次");
                                            dialog.setListener(new CommonDialog.OnCloseListener() {
                                                @Override
                                                public void onClick(Dialog dialog, int number) {
                                                    // Number 1 opens the app's permission settings and
                                                    // then dismisses; number 2 only dismisses; any other
                                                    // number leaves the dialog open.
                                                    if (number == 1) {
                                                        XXPermissions.gotoPermissionSettings(getContext());
                                                        dialog.dismiss();
                                                    } else if (number == 2) {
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
                                    public void hasPermission(List<String> granted, boolean all) {
                                        // When all is false, nothing happens and no photo is
                                        // taken.
                                        if (all) {
                                            //如果已经申请了这两个权限则直接调用拍照功能
                                            takePhotoNoCompress();
                                        }
                                    }
                                });
                    }
                } else {
                    //如果尚未申请则先获取摄像头权限，再获取存储权限
                    XXPermissions.with(getActivity())
                            .permission(Permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // Same handling as the storage-only branch: a settings dialog
                                    // when quick is true, otherwise a failure toast.
                                    if (quick) {
                                        CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                        dialog.setTitle("开启权限引导");
                                        dialog.setCancelShow(true);
                                        dialog.setPositiveButton("好的");
                                        dialog.setNegativeButton("下一次");
                                        dialog.setListener(new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, int number) {
                                                if (number == 1) {
                                                    XXPermissions.gotoPermissionSettings(getContext());
                                                    dialog.dismiss();
                                                } else if (number == 2) {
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
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        //如果已经申请了摄像头权限则接下来就是判断是否需要申请文件写的权限
                                        if (XXPermissions.isHasPermission(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                                            //如果已经申请了这两个权限则直接调用拍照功能
                                            takePhotoNoCompress();
                                        } else {
                                            //如果尚未申请写权限
                                            XXPermissions.with(getActivity())
                                                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                                    .request(new OnPermission() {
                                                        @Override
                                                        public void noPermission(List<String> denied, boolean quick) {
                                                            // Denial of storage after the camera was granted is
                                                            // handled the same way as the other denials.
                                                            if (quick) {
                                                                CommonDialog dialog = new CommonDialog(getActivity(), "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                                                dialog.setTitle("开启权限引导");
                                                                dialog.setCancelShow(true);
                                                                dialog.setPositiveButton("好的");
                                                                dialog.setNegativeButton("下一次");
                                                                dialog.setListener(new CommonDialog.OnCloseListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog, int number) {
                                                                        if (number == 1) {
                                                                            XXPermissions.gotoPermissionSettings(getContext());
                                                                            dialog.dismiss();
                                                                        } else if (number == 2) {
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
                                                        public void hasPermission(List<String> granted, boolean all) {
                                                            // Both permissions are now held, so the camera can
                                                            // start.
                                                            if (all) {
                                                                //两个权限都已获取，调用拍照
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
                // Taps are ignored until an upload has succeeded; the flag, not the button's
                // background, decides this.
                if (isNextBtnCanClick) {
                    // Repeated taps inside the 1000 window are dropped, so the success page is
                    // requested only once.
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_next, 1000)) {
                        return;
                    }
                    mInformationActivity.changeFragmentSuccessPage(parFaceUrl);
                }
                break;
        }
    }

    //拍照
    private void takePhotoNoCompress() {
        // If no app can handle the capture intent, the method returns without starting the camera.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Each photo gets a new file in the "isus" folder; an empty path means file creation
            // failed, so no camera is started.
            String path = createFile(getActivity(), "isus");
            if (TextUtils.isEmpty(path)) {
                CommonToast.showToast(getActivity(), "照片文件创建失败");
                return;
            }
            // oldFile is set before the launch because the result callback reads it to start
            // compression.
            oldFile = new File(path);
            oldFileUri = FileProvider7.getUriForFile(getActivity(), oldFile);
            //设置拍照后图片输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, oldFileUri);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED counts as a taken photo.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            } else {
                // The dialog stays up through compression and upload, until onFinish or
                // setNewFilePath closes it.
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(getActivity());
                builder.setMessage("正在上传头像,请稍候...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
                mInformationActivity.startCompress(oldFile.getAbsolutePath());
            }
        }
    }

    /**
     * Creates a photo file named with the current time in milliseconds plus ".jpg". It goes in a
     * directory called dirName in the app's private files directory, out of other apps'
     * reach. Returns an empty string if an IOException is thrown.
     */
    public static String createFile(Context context, String dirName) {
        File file = null;
        // The folder sits under getFilesDir(); mkdir creates only this last level.
        file = new File(context.getFilesDir().getPath() + File.separator + dirName);
        if (!file.exists()) {
            file.mkdir();
        }
        // A current time of 12345 ms gives the name 12345.jpg, so two photos taken in the same
        // millisecond share a file.
        File photoFile = new File(file, System.currentTimeMillis() + ".jpg");
        String filePath = "";
        try {
            // An existing file of that name is deleted and its path returned, leaving the camera
            // to write a fresh file there.
            if (photoFile.exists()) {
                photoFile.delete();
                filePath = photoFile.getAbsolutePath();
            } else {
                // createNewFile leaves an empty placeholder that the camera then fills.
                photoFile.createNewFile();
                filePath = photoFile.getAbsolutePath();
            }
        } catch (IOException e) {
            // After an IOException, filePath is still empty, which takePhotoNoCompress reports as
            // a failure.
            e.printStackTrace();
        }
        return filePath;
    }

    private void connNetUploadHeadImage() {
        // Uploads the compressed newFile, so setNewFilePath must set it before calling this
        // method.
        InformationHttpUtils.uploadUserHeadImage(newFile, new CallBackListener() {
            @Override
            public void onSuccess(Object response, int status) {
                // A reply that arrives after the page has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                // Replies of any other type change nothing on screen.
                if (response instanceof UserHeadImageResponse) {
                    UserHeadImageResponse uploadSuccessResponse = (UserHeadImageResponse) response;
                    // On success, the preview shows the compressed photo, the next button is
                    // enabled, and the returned data is kept for the next page.
                    if (uploadSuccessResponse.isSuccess()) {
                        tvHeadImageInfo.setText("上传成功");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._72BAFE));
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_success);
                        isNextBtnCanClick = true;
                        checkNextBtn();
                        parFaceUrl = uploadSuccessResponse.getData();
                    } else {
                        tvHeadImageInfo.setText("上传失败，请重新录入");
                        tvHeadImageInfo.setTextColor(getResources().getColor(R.color._FF7272));
                        ImageLoaderUtil.getInstance().loadCircleImage(newFile.getAbsolutePath(), ivHead);
                        ivHeadBackground.setBackgroundResource(R.mipmap.upload_fail);
                        isNextBtnCanClick = false;
                        checkNextBtn();
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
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
                // The null check is needed because the dialog is only created once a photo result
                // has arrived; it belongs to the screen the page is still on.
                if (isAdded() && mLoadingDialog !=null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets the next button's background from isNextBtnCanClick; call it after every change to that
     * flag.
     */
    private void checkNextBtn() {
        if (isNextBtnCanClick) {
            tvNext.setBackgroundResource(R.drawable.bg_round_ff7272_solid_23);
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_round_cccccc_solid_23);
        }
    }

    /**
     * 设置压缩好的新图地址
     */
    public void setNewFilePath(String path) {
        // The camera's full-size photo is not kept once it has been compressed.
        oldFile.delete();
        // An empty path means compression failed: the dialog closes, no upload starts, and the
        // user can tap the head area to try again.
        if (TextUtils.isEmpty(path)) {
            //压缩失败
            mLoadingDialog.dismiss();
        } else {
            // Keeps the compressed file so the upload callbacks can load it into the round
            // preview.
            newFile = new File(path);
            connNetUploadHeadImage();
        }
    }

}
