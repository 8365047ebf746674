/*
 * Re-records faces on two pages in one frame: first the student's, then the parent's. Pages read
 * id and studentId from this screen and call changeFragmentParentPage once the student face is
 * saved. They also call startCompress with a photo path, which compresses on a worker thread and
 * hands the new path back to the page that asked. compress is static so that the binding screens
 * share it.
 */
package com.cylaza.mtalk.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 重录人脸信息：先学生人脸（ModifyStudentFaceFragment），再家长人脸（ModifyParentFaceFragment）。
 * Extras: "id" (the family member whose face is saved), "studentId". Finishes with RESULT_OK once
 * the parent's face is saved.
 */
public class ModifyStudentAndParentFaceActivity extends BaseActivity {

    /**
     * Longest side of the compressed photo, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * From the starting intent; null if the extra is absent.
     */
    private String id;
    private String studentId;
    /**
     * The page on screen: the one restored with this screen, or the one shown last.
     */
    protected Fragment mFragment;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_modify_face;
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
        id = getIntent().getStringExtra("id");
        studentId = getIntent().getStringExtra("studentId");
        // A page restored with this screen stays, with the photo it was taking.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.fl_face_page);
    }

    @Override
    protected void initData() {
        // Only a fresh start adds the first page; after a restore, the restored page stays instead
        // of a second one being stacked on it.
        if (mFragment == null) {
            showPage(new ModifyStudentFaceFragment());
        }
    }

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    /**
     * 学生人脸已保存，切换到家长人脸页
     */
    public void changeFragmentParentPage() {
        showPage(new ModifyParentFaceFragment());
    }

    private void showPage(Fragment fragment) {
        // Recorded before the commit so that a startCompress call right afterwards sees this page.
        mFragment = fragment;
        // A plain commit, so it must run before the screen saves its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_face_page, fragment).commit();
    }

    /**
     * 压缩照片，完成后把新文件路径交给当前页面，失败时为空串
     */
    public void startCompress(final String originalPath) {
        // Captured now, so the path goes back to the page that asked even if another page is shown
        // before compression ends.
        final Fragment page = mFragment;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String newPath = compress(originalPath, new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any page that is not the student page is treated as the parent page.
                        if (page instanceof ModifyStudentFaceFragment) {
                            ((ModifyStudentFaceFragment) page).setNewFilePath(newPath);
                        } else {
                            ((ModifyParentFaceFragment) page).setNewFilePath(newPath);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A JPEG of at most MAX_SIDE pixels a side; its path, or "" on failure. The binding steps use it too.
     */
    static String compress(String originalPath, File newFile) {
        // The first pass reads only the image size, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000 x 3000 photo goes from 1 to 2
        // (2000) to 4 (1000) and decodes at about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath, options);
        // Null when the file is missing or is not an image; the first pass then set outWidth to
        // -1, so the loop did not run.
        if (bitmap == null) {
            return "";
        }
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return newFile.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // Recycled in every case, after writing or after a failure, since the bitmap itself is
            // never returned.
            bitmap.recycle();
        }
    }
}
