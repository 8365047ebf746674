/*
 * Shows a bottom-anchored dialog that offers to save one bitmap, passed in at construction, into
 * the device's DCIM/Camera folder. The constructor inflates the layout and wires the save and
 * cancel buttons. onCreate then stretches the window across the bottom edge with a slide
 * animation. Tapping save dismisses the dialog first, then writes the bitmap as a timestamp-named
 * JPEG, shows a toast with the result and broadcasts a media-scan request for the new file. With a
 * null bitmap, save only dismisses.
 */
package com.cylaza.mtalk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.CommonToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveDialogBuilder extends Dialog implements View.OnClickListener {
    private String snapshotPath;
    private Bitmap bitmap;
    public SaveDialogBuilder(Context context,Bitmap bitmap) {
        // initView runs here, so the content view already exists before onCreate sizes the window
        // on first show.
        super(context, R.style.loading_dialog_overlay);
        this.bitmap=bitmap;
        initView(context);
    }

    /**
     * 修正样式，底部显示，宽度填充满
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Wrap-content height with match-parent width and bottom gravity lets the menu span
            // the screen's lower edge at its natural height.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.bottom_menu_animation);
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 响应返回键隐藏
     */
    @Override
    public void onBackPressed() {
        // dismissDialog checks isShowing, so dismiss is not repeated, and the super call still
        // runs afterwards.
        dismissDialog();
        super.onBackPressed();
    }

    private void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        View sharedView = View.inflate(context, R.layout.dialog_image_save, null);
        if (getWindow() != null) {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(sharedView);

        sharedView.findViewById(R.id.tv_save).setOnClickListener(this);
        sharedView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Dismissing before the write closes the dialog even if saving is slow or fails.
                dismissDialog();
                    saveBmp2Gallery();
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
        }
    }

    //保存文件到指定路径
    private void saveDrawableToSDCard(String fileName) {
        FileOutputStream out = null;
        if (bitmap != null) {
            // This writes into <external storage>/snapshot/ at full JPEG quality; mkdir creates
            // only that last folder, not missing parents.
            String packagePath= Environment.getExternalStorageDirectory().getPath()+"/snapshot/";
            File file=new File(packagePath);
            if (!file.exists()){
                file.mkdir();
            }
            snapshotPath = packagePath+fileName;
            try {
                out = new FileOutputStream(snapshotPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            } catch (Exception e) {
                CommonToast.showToast(getContext(),"保存失败");
            }finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }


    private void saveBmp2Gallery() {
        if (bitmap!=null){
            // The name comes from the current millisecond, so two saves within the same
            // millisecond get the same file and the second overwrites it.
            String fileName=System.currentTimeMillis() + ".jpg";
            String packagePath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            FileOutputStream out = null;
            File f =null;
            // mkdirs creates any missing parents, and its result is ignored; a directory that
            // cannot be made shows up as the FileOutputStream exception caught below.
            new File(packagePath).mkdirs();
            try {
                f=new File(packagePath, fileName);
                out = new FileOutputStream(f.toString());
                // Quality 100 is the highest JPEG setting; the toast shows the full directory plus
                // file name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                CommonToast.showToast(getContext(),"图片已保存至"+packagePath+fileName);
            } catch (Exception e) {
                CommonToast.showToast(getContext(),"保存失败");
            } finally {
                // Closing in finally releases the stream even when compress throws; a failed close
                // also shows the failure toast, possibly after the success toast.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        CommonToast.showToast(getContext(),"保存失败");
                    }
                }
            }
            //发送广播
            Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan request is sent whatever the write outcome; f is assigned before the stream
            // opens, so it holds the intended path here.
            intent.setData(Uri.fromFile(f));
            getContext().sendBroadcast(intent);
        }
    }
}
