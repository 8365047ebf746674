/*
 * Shows the service detail page: a back link that finishes, the school name tip and picture passed
 * in from the opening screen, and a WebView that loads a bundled HTML page. When loading reaches
 * 100 percent, the page's JavaScript function aa is called with the path of a bundled image.
 */
package com.cylaza.mtalk.pinganxin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.StringUtil;

/**
 * 功能描述:服务详情页面
 */
public class ServiceDetailActivity extends BaseActivity {

    /**
     * Nothing to load; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow,
                this);
        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailActivity.this.finish();
            }
        });
        ImageView schoolIv = findViewById(R.id.iv_service_school_bg);
        ImageTools.setImageBitmap(schoolIv, R.mipmap.bg_default_school, this);
        TextView schoolNameTv = findViewById(R.id.tv_service_school_tip);
        String schoolName = getIntent().getStringExtra("schoolName");
        String schoolImgUrl = getIntent().getStringExtra("schoolImgUrl");
        // An empty name or URL leaves the default tip and picture in place.
        if (!StringUtil.isEmpty(schoolName)) {
            schoolNameTv.setText(schoolName + "推荐您开通“平安信”");
        }

        if (!StringUtil.isEmpty(schoolImgUrl)) {
            //加载学校图片
            ImageLoaderUtil.getInstance().loadImage(schoolImgUrl, schoolIv);
        }
        final WebView webView = findViewById(R.id.web_view_service_detail);
        WebSettings settings = webView.getSettings();
        // These file-URL settings, together with JavaScript, let the bundled page reach the
        // bundled image path passed to aa.
        settings.setAllowUniversalAccessFromFileURLs(true);// 允许 file URL 的通用访问
        settings.setAllowFileAccess(true);// 允许 File Scheme
        settings.setAllowFileAccessFromFileURLs(true);// 允许 file URL 中的 JS 访问其他文件
        settings.setJavaScriptEnabled(true);// 开启JS
        settings.setDefaultTextEncodingName("utf-8");// 设置默认显示字符集。
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs each time progress reports 100, calling aa with the image path.
                if (newProgress == 100) {
                    String call = "javascript:aa('" + "file:///android_asset/service_detail.png" + "')";
                    //注入js函数
                    view.loadUrl(call);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loaded after the chrome client is set, so its progress callbacks are received.
        webView.loadUrl("file:///android_asset/service_detail.html");
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_service_detail;
    }
}
