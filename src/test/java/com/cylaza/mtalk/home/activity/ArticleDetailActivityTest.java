/*
 * Checks the article detail screen for two kinds of article, both opened by the id extra and
 * served by the Backend rule. An article whose body is HTML text is loaded with
 * loadDataWithBaseURL. An article with a link of its own is loaded by URL. In both cases the share
 * button stays hidden until the WebChromeClient reports 100 percent progress, and it then opens a
 * SharedDialogBuilder whose URL depends on which kind was shown.
 */
package com.cylaza.mtalk.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void readsANewsArticleAndSharesItOnceItsPageHasLoaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", 1);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_article_title);
        // Title, date and read count come from one reply, so waiting for a non-empty title is
        // enough before the other fields are read.
        Backend.idleUntil(() -> title.length() > 0);

        assertEquals("智能校服如何守护孩子上学路", title.getText().toString());
        // The expected date is formatted from the same epoch-millisecond value with the default
        // locale and zone, so the check holds in any zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1779187500000L)),
                ((TextView) activity.findViewById(R.id.tv_create_time)).getText().toString());
        // this reading counts too
        assertEquals("129", ((TextView) activity.findViewById(R.id.tv_article_read_sum_tv)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view_article_content);
        ShadowWebView page = shadowOf(webView);
        // The body must have gone in as markup through loadDataWithBaseURL, not as a loaded URL.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<body><p>智能校服内置芯片"));

        View share = activity.findViewById(R.id.tv_share);
        // The share button starts as GONE. Nothing but the progress callback below makes it
        // visible.
        assertEquals(View.GONE, share.getVisibility());
        // the engine reports the page loaded
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharedDialogBuilder);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a page written in the article has no link of its own: the fallback page goes out
        assertTrue(((SharedDialogBuilder) ShadowDialog.getLatestDialog()).getSharedUrl().startsWith("https://"));
    }

    @Test
    public void anArticleShownThroughItsExtendedLinkSharesThatLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", 3);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view_article_content);
        // For this article the page arrives by URL, so the wait is on getLastLoadedUrl instead of
        // on the title.
        Backend.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://news.example/articles/3", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        activity.findViewById(R.id.tv_share).performClick();
        // The shared link must be the article's own URL, where the previous test expected the
        // fallback page.
        assertEquals("https://news.example/articles/3", ((SharedDialogBuilder) ShadowDialog.getLatestDialog()).getSharedUrl());
    }
}
