/*
 * Both capture methods draw a view into a new RGB_565 bitmap, two bytes per pixel with no
 * transparency. They return null when the view has no size yet, since a zero-sized bitmap cannot
 * be created. saveImageToGallery writes a bitmap as JPEG into the app's own external files
 * directory.
 */
package com.cylaza.mtalk.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.mtalk.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots for sharing: a page or a scroll view's whole content drawn to a bitmap, and a bitmap
 * saved to a file.
 */
public class CaptureViewUtil {

    /**
     * The web page as it stands on screen.
     */
    public static Bitmap captureWebViewKitKat(View webView) {
        // Before layout a view reports a width and height of 0, so capture has to wait until the
        // view is laid out.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The whole content of a scroll view, as tall as all its children.
     */
    public static Bitmap getBitmapByView(ViewGroup scrollView) {
        // The height is the sum of the children's heights. Children 800 and 1200 px tall under a
        // 1080 px wide view give a 1080 by 2000 bitmap.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Areas the view leaves unpainted come out white rather than black, since the format has
        // no alpha.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * @return the path of the saved picture, or null when it could not be written
     */
    public static String saveImageToGallery(Bitmap bitmap) {
        // The directory is null when shared storage is unavailable, and it is created on first
        // use.
        File dir = MyApplication.getInstance().getExternalFilesDir("snapshot");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // The name is the current time in milliseconds, so each save makes a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100. Try-with-resources closes the stream, and a failure to open,
            // write or close returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
