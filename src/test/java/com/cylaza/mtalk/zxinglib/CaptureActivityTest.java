/*
 * Checks under Robolectric that the QR capture screen stays open on a frame with no code, and that
 * on a frame holding one it finishes with RESULT_OK and the code's text. It feeds NV21 frames
 * straight into onPreviewFrame. Each frame is sized from the camera's preview size. The first
 * frame is flat grey; the second has a same-sized QR code drawn over its luminance plane.
 */
package com.cylaza.mtalk.zxinglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aFrameHoldingAQrCodeComesBackAsItsText() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, CaptureActivity.class), 1001);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();

        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the luminance plane, then the colour plane at neutral grey
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte at 128 gives a flat grey image with no code in it, so this first frame must
        // leave the screen open.
        Arrays.fill(frame, (byte) 128);
        capture.onPreviewFrame(frame, camera);
        assertFalse(capture.isFinishing());

        String text = "https://bind.example/uniform?l=001S0001";
        // The matrix is asked for at the preview's own size, so each module cell maps one-to-one
        // onto a frame pixel below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the first width*height bytes, the luminance plane, are rewritten row by
                // row: a dark module becomes 0 and a light one 255. At width 640, pixel (3, 2)
                // lands at index 2*640+3 = 1283. The colour plane keeps its 128.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        capture.onPreviewFrame(frame, camera);
        assertTrue(capture.isFinishing());
        ShadowActivity shadow = shadowOf(capture);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra(CaptureActivity.KEY_DATA));
    }
}
