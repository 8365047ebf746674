/*
 * Checks that the service-detail screen shows the school tip from its schoolName extra and loads
 * the bundled introduction page with JavaScript enabled. Once the page reports full progress, the
 * screen calls the page's aa function with the bundled picture's asset URL. Asset reads then
 * confirm that the page defines aa and that the picture is present.
 */
package com.cylaza.mtalk.pinganxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylaza.mtalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {

    @Test
    public void showsTheIntroductionPageAndHandsItsPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("schoolName", "杭州市文三实验小学");
        ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        assertEquals("杭州市文三实验小学推荐您开通“平安信”", ((TextView) activity.findViewById(R.id.tv_service_school_tip)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view_service_detail);
        ShadowWebView page = shadowOf(webView);
        assertEquals("file:///android_asset/service_detail.html", page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // the engine reports the page loaded
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals("javascript:aa('file:///android_asset/service_detail.png')", page.getLastLoadedUrl());
        // the page defines aa(url) and the picture is there
        try (InputStream html = activity.getAssets().open("service_detail.html");
             InputStream png = activity.getAssets().open("service_detail.png")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("function aa(url)"));
            // read() returns -1 on an empty stream, so getting any byte shows the picture file is
            // not empty.
            assertTrue(png.read() >= 0);
        }
    }
}
