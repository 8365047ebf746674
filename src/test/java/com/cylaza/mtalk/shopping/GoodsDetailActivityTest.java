/*
 * Walks the goods-detail purchase flow. Buying is refused until a size is confirmed. The size
 * popup's stepper keeps the count at one or more and switches the minus icon between a bright and
 * a dark drawable.
 */
package com.cylaza.mtalk.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylaza.mtalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Test
    public void buyingWaitsForASizeAndTheCountNeverGoesBelowOne() {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ll_select_size).performClick();
        // The popup is not in the activity's view tree, so it is taken from Robolectric's record
        // of the latest PopupWindow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView num = popup.getContentView().findViewById(R.id.tv_num);
        ImageView minus = popup.getContentView().findViewById(R.id.iv_minus);
        ImageView plus = popup.getContentView().findViewById(R.id.iv_plus);
        // Starting at 1, minus leaves the count at 1. Two plus clicks give 3 and brighten minus.
        // Three minus clicks bring it back to 1, the last having no effect, and darken minus. A
        // final plus leaves 2.
        minus.performClick();
        assertEquals("1", num.getText().toString());
        plus.performClick();
        plus.performClick();
        assertEquals("3", num.getText().toString());
        assertEquals(R.mipmap.minus_bright, shadowOf(minus.getDrawable()).getCreatedFromResId());
        minus.performClick();
        minus.performClick();
        minus.performClick();
        assertEquals("1", num.getText().toString());
        assertEquals(R.mipmap.minus_dark, shadowOf(minus.getDrawable()).getCreatedFromResId());
        plus.performClick();

        // Confirming closes the popup and writes the size and the count of 2 into the summary;
        // after that, buy opens FillOrderActivity.
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals("尺码：130cm  数量：2", ((TextView) activity.findViewById(R.id.tv_select_size)).getText().toString());
        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals(FillOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
