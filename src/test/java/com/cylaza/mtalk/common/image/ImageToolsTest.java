/*
 * Checks that recycleBitmapForView recycles the bitmap shown in an ImageView and also clears the
 * view's drawable, so the view no longer points at the recycled bitmap.
 */
package com.cylaza.mtalk.common.image;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {

    @Test
    public void aRecycledImageIsTakenOffItsView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        ImageTools.recycleBitmapForView(view);
        assertTrue(bitmap.isRecycled());
        assertNull(view.getDrawable());
    }
}
