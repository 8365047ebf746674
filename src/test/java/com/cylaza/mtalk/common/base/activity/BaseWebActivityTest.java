/*
 * Opens BaseWebActivity with url, title and shareUrl extras and drives its Robolectric WebView.
 * The tests cover history-aware back and the close button, the share dialog shown when shareUrl is
 * true, the reload view shown after a load error, and a geolocation prompt that answers only after
 * the user's choice in a dialog.
 */
package com.cylaza.mtalk.common.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    /**
     * shareUrl decides whether the share button is visible.
     */
    private BaseWebActivity open(boolean shareUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("url", "https://news.example/a").putExtra("title", "921活动").putExtra("shareUrl", shareUrl);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsItsUrlUnderItsTitleAndBackGoesThroughTheHistoryBeforeClosing() {
        BaseWebActivity activity = open(false);
        assertEquals("921活动", ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_web_share).getVisibility());
        // The container holds the WebView somewhere among its children, so it is found by
        // searching the tree.
        WebView page = platformWebView(activity.findViewById(R.id.ll_webview_container));
        ShadowWebView engine = shadowOf(page);
        assertEquals("https://news.example/a", engine.getLastLoadedUrl());
        // the engine keeps the history: the page, then a link the reader follows in it
        engine.pushEntryToHistory("https://news.example/a");
        // Fires the page-finished callbacks for each entry so the activity sees both loads
        // complete.
        engine.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        page.loadUrl("https://news.example/b");
        engine.pushEntryToHistory("https://news.example/b");
        engine.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();

        // the system back key goes back in the page like the on-screen back
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // After one back step the history is on the first page, and the activity stays open.
        assertEquals("https://news.example/a", page.copyBackForwardList().getCurrentItem().getUrl());
        // With no history left to go back through, the on-screen back closes the activity.
        activity.findViewById(R.id.ll_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareShowsWhenAskedForAndItsDialogCancelsAndCloseCloses() {
        BaseWebActivity activity = open(true);
        View share = activity.findViewById(R.id.tv_web_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        SharedDialogBuilder dialog = (SharedDialogBuilder) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_shared_cancel).performClick();
        assertFalse(dialog.isShowing());

        // a page that can't load gives the reload page, and reload loads it again
        WebView page = platformWebView(activity.findViewById(R.id.ll_webview_container));
        // The four-argument error callback is enough for the activity to swap in the reload view.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_INTERNET_DISCONNECTED", "https://news.example/a");
        assertTrue(activity.findViewById(R.id.tv_reload).isShown());
        activity.findViewById(R.id.tv_reload).performClick();
        // Reloading removes the reload view from the hierarchy, not just hides it, so the lookup
        // returns null.
        assertEquals(null, activity.findViewById(R.id.tv_reload));
        assertEquals("https://news.example/a", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.ll_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        BaseWebActivity activity = open(false);
        WebView page = platformWebView(activity.findViewById(R.id.ll_webview_container));
        List<Boolean> answers = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://news.example",
                (origin, allow, retain) -> answers.add(allow));
        // The prompt asks first and answers nothing until a button in the dialog is pressed.
        assertTrue(answers.isEmpty());
        // Cancel answers false for the first prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://news.example",
                (origin, allow, retain) -> answers.add(allow));
        CommonDialog asked = (CommonDialog) ShadowDialog.getLatestDialog();
        // The second dialog names the origin that is asking.
        assertTrue(asked.getContent().contains("https://news.example"));
        asked.findViewById(R.id.submit).performClick();
        // One answer per prompt, in order: cancel gave false and submit gave true.
        assertEquals(List.of(false, true), answers);
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree holds none.
     */
    private static WebView platformWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = platformWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
