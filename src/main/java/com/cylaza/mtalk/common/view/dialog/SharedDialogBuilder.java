/*
 * Presents a bottom share dialog whose content is set through setters: title (cut to 100 chars),
 * description (cut to 200), link, image URL and icon. A tap on the friend or timeline entry calls
 * ShareUtils with scene 0 or 1. If shareImageUrl is non-empty, the image share with sharedIcon is
 * used; otherwise the link share with url, title and description is used. On first show, onCreate
 * lays out the window. When no image URL is set yet, it also writes the launcher icon as a JPEG
 * under external storage's snapshot folder, unless that file already exists. The setters must be
 * called before the user taps, and shareImageUrl before the first show, for its value to affect
 * the snapshot step.
 */
package com.cylaza.mtalk.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.TextViewDrawableUtils;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

public class SharedDialogBuilder extends Dialog implements View.OnClickListener {
    /**
     * These scene values are passed as the first argument to both ShareUtils calls: 0 for friend,
     * 1 for timeline.
     */
    private static final int WECHAT_SHARED_TO_FRIEND = 0;
    private static final int WECHAT_SHARED_TO_TIMELINE = 1;
    private String sharedTitle;
    private String sharedDescription;
    private String sharedUrl;
    private Activity context;
    private String shareImageUrl;
    private String snapshotPath;
    private String sharedActivityName;
    private Bitmap sharedIcon;

    public String getSharedDescription() {
        return sharedDescription;
    }

    public void setSharedDescription(String sharedDescription) {
        // A 250-char description keeps its first 200 chars; null or empty input is stored
        // unchanged. Lengths count UTF-16 units.
        if (StringUtil.isEmpty(sharedDescription) || sharedDescription.length() <= 200) {
            this.sharedDescription = sharedDescription;
        } else {
            this.sharedDescription = sharedDescription.substring(0, 200);
        }
    }

    public String getSharedTitle() {
        return sharedTitle;
    }

    public void setSharedTitle(String sharedTitle) {
        // The rule matches the description setter with a limit of 100, so a 120-char title is
        // stored as its first 100 chars.
        if (StringUtil.isEmpty(sharedTitle) || sharedTitle.length() <= 100) {
            this.sharedTitle = sharedTitle;
        } else {
            this.sharedTitle = sharedTitle.substring(0, 100);
        }
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public void setSharedIcon(Bitmap sharedIcon) {
        this.sharedIcon = sharedIcon;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getSharedActivityName() {
        return sharedActivityName;
    }

    public void setSharedActivityName(String sharedActivityName) {
        this.sharedActivityName = sharedActivityName;
    }


    public SharedDialogBuilder(Activity context) {
        super(context, R.style.loading_dialog_overlay);
        // The Activity is kept to reach resources when the snapshot icon is written.
        this.context = context;
        initView(context);
    }

    /**
     * 修正样式，底部显示，宽度填充满
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.bottom_menu_animation);
            setCanceledOnTouchOutside(true);
        }
        // This check runs in onCreate, so it uses shareImageUrl as set at first show; later
        // changes do not rerun it.
        if (StringUtil.isEmpty(shareImageUrl)) {
            saveDrawableToSDCard();
        }
    }

    /**
     * 响应返回键隐藏
     */
    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    public void dismissDialog() {
        // dismissDialog is public so callers can close the dialog; the isShowing guard makes
        // repeated calls harmless.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        View sharedView = View.inflate(context, R.layout.wechat_shared_dialog, null);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView tvSharedFriend = sharedView.findViewById(R.id.id_shared_friend);
        TextView tvSharedTimeline = sharedView.findViewById(R.id.id_shared_timeline);
        TextView tvSharedSina = sharedView.findViewById(R.id.id_shared_sina);
        TextView tvCancel = sharedView.findViewById(R.id.id_shared_cancel);

        //设置drawableTop图标
        TextViewDrawableUtils.setTopDrawable(tvSharedFriend, R.drawable.share_weixin_icon);
        TextViewDrawableUtils.setTopDrawable(tvSharedTimeline, R.drawable.share_weixin_timeline_icon);
        TextViewDrawableUtils.setTopDrawable(tvSharedSina, R.drawable.share_sina_weibo_icon);

        //内容设置
        setContentView(sharedView);
        tvSharedFriend.setOnClickListener(this);
        tvSharedTimeline.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shared_friend: {
                // A non-empty shareImageUrl takes precedence over the link fields. The dialog
                // stays open after either share call.
                if (!StringUtil.isEmpty(shareImageUrl)) {
                    ShareUtils.wechatShareBitmap(WECHAT_SHARED_TO_FRIEND, shareImageUrl, sharedIcon);
                } else {
                    ShareUtils.wechatShare(WECHAT_SHARED_TO_FRIEND, sharedUrl, sharedTitle, sharedDescription);
                }
            }
            break;
            case R.id.id_shared_timeline: {
                if (!StringUtil.isEmpty(shareImageUrl)) {
                    ShareUtils.wechatShareBitmap(WECHAT_SHARED_TO_TIMELINE, shareImageUrl, sharedIcon);
                } else {
                    ShareUtils.wechatShare(WECHAT_SHARED_TO_TIMELINE, sharedUrl, sharedTitle, sharedDescription);
                }
            }
            break;
            case R.id.id_shared_cancel: {
                // With no break here, control falls into default, which only breaks.
                dismissDialog();
            }
            default:
                break;
        }
    }

    private void copyToClipBoard() {
        StringUtil.copy(sharedUrl, context);
    }

    //保存文件到指定路径
    private void saveDrawableToSDCard() {
        FileOutputStream out = null;
        Bitmap bitmap = null;
        // mkdir creates only the final snapshot folder, not missing parents.
        String packagePath = Environment.getExternalStorageDirectory().getPath() + "/snapshot/";
        File file = new File(packagePath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The path is fixed, e.g. <external storage>/snapshot/isus_logo_504.jpg, so every dialog
        // instance targets the same file.
        snapshotPath = new StringBuilder(packagePath).append("isus_logo_").append(504).append(".jpg").toString();
        File isusFile = new File(snapshotPath);
        //当文件存在时直接返回
        if (isusFile.exists()) {
            return;
        }
        try {
            // The launcher icon is decoded and written at JPEG quality 50; any failure is
            // swallowed with no toast.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            out = new FileOutputStream(snapshotPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // The bitmap is local and unused after writing, so it is recycled here; errors in
                // this cleanup are also swallowed.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception ee) {
            }
        }
    }

}
