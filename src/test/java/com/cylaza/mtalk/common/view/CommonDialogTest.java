/*
 * Drives the app's dialogs and toast inside a Robolectric activity: the confirm dialog and its
 * close listener, the loading dialog, the styled toast, and the image viewer whose long press
 * leads to a save dialog. Each test shows a dialog, reads or clicks its views by id, and checks
 * the outcome through Robolectric's dialog and toast shadows.
 */
package com.cylaza.mtalk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.common.view.dialog.ImageLookDialog;
import com.cylaza.mtalk.common.view.dialog.SaveDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * JUnit makes a new test instance per method, so every test gets its own fully set-up activity
     * as the window owner.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheButtonPressed() {
        final List<Integer> pressed = new ArrayList<>();
        // Records each button code it receives, so the clicks on both dialogs can be checked in
        // order at the end.
        CommonDialog.OnCloseListener listener = new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                pressed.add(confirm);
            }
        };
        CommonDialog dialog = new CommonDialog(activity, "确定要退出家庭吗？", listener)
                .setTitle("退出家庭").setPositiveButton("退出").setNegativeButton("再想想");
        dialog.show();
        assertEquals("确定要退出家庭吗？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("退出家庭", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.submit)).getText().toString());
        // Submit must report the confirm code and also dismiss the dialog.
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());

        // Built without setters, the dialog must still report cancel, which lands second in the
        // recorded list.
        CommonDialog second = new CommonDialog(activity, "解除绑定？", listener);
        second.show();
        second.findViewById(R.id.cancel).performClick();
        assertEquals(List.of(CommonDialog.CLICK_CONFIRM, CommonDialog.CLICK_CANCEL), pressed);
    }

    @Test
    public void loadingDialogAndToastShowTheirTexts() {
        // The message passed to the builder must end up in tipTextView of the created dialog.
        CommonLoadingDialog loading = new CommonLoadingDialog.Builder(activity).setMessage("加载中...").create();
        loading.show();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());

        // The toast uses its own view, so its text is read from toast_content_tv.
        CommonToast.showToast(activity, "保存成功");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("保存成功", ((TextView) toast.getView().findViewById(R.id.toast_content_tv)).getText().toString());
    }

    @Test
    public void aLongPressOnALoadedImageSavesItToTheCameraFolder() {
        ImageLookDialog look = new ImageLookDialog(activity, List.of("https://img.example/a.png"), 0);
        look.show();
        // Idling the main looper lets the pager create its first page before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = (ImageView) ((ViewPager) look.findViewById(R.id.image_viewpager)).getChildAt(0);
        // a drawable that is no plain bitmap can't be saved: nothing opens
        image.setImageDrawable(new ColorDrawable(Color.GRAY));
        // The long press is still consumed, yet the latest dialog remains the viewer itself.
        assertTrue(image.performLongClick());
        assertEquals(look, ShadowDialog.getLatestDialog());

        // A real 4x4 bitmap makes the image savable, so this long press opens a SaveDialogBuilder.
        image.setImageDrawable(new BitmapDrawable(image.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        image.performLongClick();
        SaveDialogBuilder save = (SaveDialogBuilder) ShadowDialog.getLatestDialog();
        // Tapping save writes the file and toasts its path after a fixed prefix.
        save.findViewById(R.id.tv_save).performClick();
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.startsWith("图片已保存至"));
        // Everything after the prefix is taken as a path, and it must name an existing file.
        assertTrue(new File(shown.substring("图片已保存至".length())).isFile());
    }
}
