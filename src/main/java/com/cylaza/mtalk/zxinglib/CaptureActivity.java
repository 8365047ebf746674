/*
 * Opens the camera and scans its preview frames for a QR code. onCreate registers the surface
 * callbacks. onResume opens and configures the camera, and onPause clears the frame callback and
 * releases it. startPreview runs only once both the camera and the surface exist, so whichever of
 * onResume and surfaceCreated comes second starts the preview. Each frame goes to onPreviewFrame,
 * and the first frame that decodes ends the screen with the text as the result; if no frame
 * decodes before the user leaves, the caller gets the default cancelled result.
 */
package com.cylaza.mtalk.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cylaza.mtalk.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: 相机预览, 在预览帧里识别二维码, 识别到后以 RESULT_OK 返回, 文字放在 {@link #KEY_DATA}.
 * 调用方在启动前已取得相机权限.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Intent extra that holds the decoded text when the result is RESULT_OK.
     */
    public static final String KEY_DATA = "key_data";

    /**
     * One reader is reused for every frame instead of being built per frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder surfaceHolder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The no-argument open takes the first back-facing camera and returns null when there is
        // none, so the rest of setup is skipped.
        camera = Camera.open();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when listed, because setParameters rejects an
            // unsupported focus mode with a RuntimeException.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This only rotates what is drawn for the portrait screen; the bytes given to
            // onPreviewFrame stay in sensor orientation, which the QR reader tolerates.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopPreview and release so that no frame is delivered
            // against a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Clearing the field makes a surfaceCreated that arrives while paused a no-op, and the
            // next onResume opens a fresh camera.
            camera = null;
        }
    }

    // 预览只能在 surface 建好之后开始, onResume 与 surfaceCreated 谁后到谁开始
    private void startPreview() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                // Without a display the preview cannot run, so the screen closes without setting a
                // result, which the caller sees as cancelled.
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not stopped here; onPause does that, and a later startPreview waits for
        // the next surfaceCreated.
        surfaceHolder = null;
    }

    /**
     * 一帧 NV21 预览: 前 width*height 个字节即亮度, 交给 zxing 识别; 没有二维码就等下一帧.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive between finish() and onPause removing the callback, and this
        // check keeps them from decoding and setting the result a second time.
        if (isFinishing()) {
            return;
        }
        // The size is read on every frame so that the buffer is cut to the actual preview size;
        // for 640x480 that is the first 307200 bytes, cropped to the whole frame and not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The first successful decode wins, and finish() makes every later frame return early
            // at the check above.
            setResult(RESULT_OK, new Intent().putExtra(KEY_DATA, text));
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码, 等下一帧
        }
    }
}
