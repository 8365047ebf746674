/*
 * Loads one article by the id passed in the intent, renders it in a WebView and lets the user
 * share a screenshot of it. initData sends the detail request. Its callbacks show and dismiss a
 * loading dialog and hand the returned bean to initArticleDetailView, which fills in the title,
 * date and read count and chooses what the WebView loads. The share button appears once the page
 * reports full progress, and handleShare captures the scroll view into a bitmap that is kept in a
 * field for reuse. onResume reads the static share result held by WXEntryActivity, then resets it.
 */
package com.cylaza.mtalk.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.CaptureViewUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;
import com.cylaza.mtalk.home.http.HomeHttpUtils;
import com.cylaza.mtalk.home.model.ConsultationBean;
import com.cylaza.mtalk.home.model.ConsultationDetailResponse;
import com.cylaza.mtalk.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The page shown, and shared, for an article with neither content nor extended link.
     */
    private static final String FALLBACK_URL = "https://baike.baidu.com/item/%E9%92%A6%E5%AE%B6/20787298?fr=aladdin";

    private WebView mWebView;
    /**
     * Set only when a non-null article arrives; handleShare reads its title, content and extended
     * link.
     */
    private ConsultationBean mBean;
    private SharedDialogBuilder builder;
    /**
     * Gallery path of the saved screenshot; stays null if capture returned null or failed.
     */
    private String imgPath;
    /**
     * Screenshot of the article scroll view, captured on the first share, reused by later shares
     * and recycled in onDestroy.
     */
    private Bitmap bitmap;
    private TextView shareTv;
    private CommonLoadingDialog mLoadingDialog;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ArticleDetailActivity.this.finish();
            return;
        }
        // A missing extra yields -1, which is still passed on as the request id.
        int id = intent.getIntExtra("id", -1);
        queryArticleDetail(id);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        mWebView = findViewById(R.id.web_view_article_content);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) { // 加载完成后显示分享按钮
                    shareTv.setVisibility(View.VISIBLE);
                }
            }
        });
        shareTv = findViewById(R.id.tv_share);
        shareTv.setOnClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void initArticleDetailView(ConsultationBean bean) {
        if (bean != null) {
            mBean = bean;
            TextView mArticleTitleTv = findViewById(R.id.tv_article_title);
            TextView mCreateTimeTv = findViewById(R.id.tv_create_time);
            TextView tv_article_read_sum = findViewById(R.id.tv_article_read_sum_tv);
            ImageView read_num_iv = findViewById(R.id.read_num_iv);
            ImageTools.setImageBitmap(read_num_iv, R.mipmap.yanjing, this);
            mArticleTitleTv.setText(bean.getTitle());
            // createTime is treated as epoch milliseconds; zero or negative leaves the date view
            // as laid out.
            if (bean.getCreateTime() > 0) {
                mCreateTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd",
                        Locale.getDefault()).format(new Date(bean.getCreateTime())));
            }
            // Concatenating with an empty string turns the count into text before it is set.
            tv_article_read_sum.setText(bean.getBrowseCount() + "");
            String content = bean.getContent();
            // Empty content loads the extended link, or FALLBACK_URL when that is empty too;
            // content starting with "http" (so also "https") is loaded as a URL; anything else is
            // treated as an HTML fragment.
            if (StringUtil.isEmpty(content)) {
                String extendLink = bean.getExtendedLinks();
                if (StringUtil.isEmpty(extendLink)) {
                    mWebView.loadUrl(FALLBACK_URL);
                } else {
                    mWebView.loadUrl(extendLink);
                }
            } else if (content.startsWith("http")) {
                mWebView.loadUrl(content);
            } else {
                // The wrapping steps run in this order so the header lands before the body and the
                // html tag encloses both; for "<p>Hi</p>" the result is
                // <html><header>style</header><body><p>Hi</p>note</body></html>. Each check is a
                // plain substring test, so a fragment that already holds that tag skips that step.
                if (!content.contains("<body>")) {
                    content = content + "<p><span><span style=\"font-size:14px;\"><span style=\"font-family:PingFangSC-Regular;\"><font color=\"#CCCCCC\"><br/>文源网络，<br/>感谢原作者的辛勤创作，如有侵权请联系删除。</font></span></span></span></p>";
                    content = "<body>" + content + "</body>";
                }
                if (!content.contains("<header>")) {
                    // The style scales every image to the view width and gives the body 15px
                    // margins on the left, right and top.
                    content = "<header><style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:15px;word-wrap:break-word;}</style></header>" + content;
                }
                if (!content.contains("<html>")) {
                    content = "<html>" + content + "</html>";
                }
                // With a null base URL the string is loaded as given, and relative links in it
                // have no base to resolve against.
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } else {
            // A null article, as on request failure, keeps the share button hidden because
            // handleShare needs mBean.
            shareTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values 1, 2 and 3 map to the success, cancel and failure toasts; resetting to -1 makes
        // each result show only once.
        if(WXEntryActivity.shareResult == 1){
            WXEntryActivity.shareResult = -1;
            dismissShareDialog();
            CommonToast.showToast(this, "分享成功");
        }else if(WXEntryActivity.shareResult == 2){
            WXEntryActivity.shareResult = -1;
            dismissShareDialog();
            CommonToast.showToast(this, "取消分享");
        } else if (WXEntryActivity.shareResult == 3) {
            WXEntryActivity.shareResult = -1;
            dismissShareDialog();
            CommonToast.showToast(this, "分享失败");
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading empty content and clearing history first stops the current page; the view is
            // detached from its parent before destroy() so the layout no longer holds it.
            mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            // 清除历史记录
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (bitmap != null) {
            // The screenshot can be large, so its pixels are released here rather than left for
            // collection.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    private void queryArticleDetail(int id) {
        // onBegin shows the loading dialog, onSuccess renders only a ConsultationDetailResponse
        // result and ignores other types, onFailure hides sharing and shows an error toast, and
        // onFinish dismisses the dialog.
        HomeHttpUtils.requestConsultationDetailData(new CallBackListener() {
            @Override
            public void onBegin() {
                CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(ArticleDetailActivity.this);
                builder.setMessage("加载中...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object result, int code) {
                if (result instanceof ConsultationDetailResponse) {
                    ConsultationDetailResponse response = (ConsultationDetailResponse) result;
                    initArticleDetailView(response.getData());
                }
            }

            @Override
            public void onFailure(Object error) {
                initArticleDetailView(null);
                CommonToast.showToast(ArticleDetailActivity.this, "数据获取失败，请稍候重试！");
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    // Clearing the field lets a later request build a fresh dialog.
                    mLoadingDialog = null;
                }
            }
        }, id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_btn:
                ArticleDetailActivity.this.finish();
                break;
            case R.id.tv_share:
                handleShare();
                break;
        }
    }

    private void dismissShareDialog() {
        // builder is null until the first share, so a share result that arrives before then only
        // shows the toast.
        if (builder != null && builder.isShowing()) {
            builder.dismissDialog();
        }
    }

    /**
     * 分享资讯
     */
    private void handleShare() {
        // Capture runs only while no bitmap exists; an OutOfMemoryError during capture or save is
        // caught, leaving bitmap or imgPath null, and the dialog is still opened without them.
        if (bitmap == null) {
            try {
                NestedScrollView view = findViewById(R.id.nest_scroll_view_article);
                /**
                 * 获取内容整个view长度
                 */
                bitmap = CaptureViewUtil.getBitmapByView(view);
                if (bitmap != null) {
                    imgPath = CaptureViewUtil.saveImageToGallery(bitmap);
                }
            } catch (OutOfMemoryError e) {

            }
        }
        // A new builder is made on every share and replaces the field, so dismissShareDialog acts
        // on the latest dialog.
        builder = new SharedDialogBuilder(this);
        builder.setSharedTitle("示例智能考勤系统");
        builder.setSharedDescription(mBean.getTitle());
        builder.setSharedIcon(bitmap);
        builder.setShareImageUrl(imgPath);
        // The shared URL is the page's own link: content that is a link, else the extended link,
        // else the fallback page.
        String content = mBean.getContent();
        builder.setSharedUrl(!StringUtil.isEmpty(content) && content.startsWith("http") ? content
                : StringUtil.isEmpty(mBean.getExtendedLinks()) ? FALLBACK_URL : mBean.getExtendedLinks());
        builder.show();
    }
}
