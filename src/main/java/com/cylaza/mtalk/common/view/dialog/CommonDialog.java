/*
 * Two-button confirm/cancel dialog with an optional title and a close button. Callers set the text
 * and visibility flags through chained setters, then show it. On the first show, onCreate inflates
 * the layout and initView applies the stored fields once. Every button reports a CLICK_ code to
 * the OnCloseListener and then dismisses the dialog.
 */
package com.cylaza.mtalk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.utils.StringUtil;

/**
 * 通用确定、取消两按钮对话框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * These codes reach OnCloseListener.onClick to say which button was pressed.
     */
    public static final int CLICK_CONFIRM = 1;
    public static final int CLICK_CANCEL = 2;
    public static final int CLICK_CLOSE = 3;
    /**
     * Defaults: the title, confirm and cancel are shown; the close button is hidden.
     */
    private boolean showClose = false;
    private boolean showConfirm = true;
    private boolean showCancel = true;
    private boolean showTitle = true;
    private String title;
    private String positiveName;
    private String negativeName;
    private String content;
    private OnCloseListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CommonDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.content = content;
    }

    public CommonDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.content = content;
        this.listener = listener;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Setters only store values and return this for chaining. Views are filled once in onCreate,
     * so these calls must come before the first show to take effect.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommonDialog setCloseShow(boolean show) {
        this.showClose = show;
        return this;
    }

    public CommonDialog setCancelShow(boolean show) {
        this.showCancel = show;
        return this;
    }

    public CommonDialog setConfirmShow(boolean show) {
        this.showConfirm = show;
        return this;
    }

    public CommonDialog setTitleShow(boolean show) {
        this.showTitle = show;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public OnCloseListener getListener() {
        return listener;
    }

    public CommonDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Taps outside the dialog do not dismiss it, so the user has to pick one of the buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImageTools.setViewBackground(findViewById(R.id.dialog_title_rl), R.mipmap.dialog_bg, getContext());
        View closeBtn = findViewById(R.id.close_dialog_btn);

        TextView mContentTv = findViewById(R.id.content);
        TextView titleTv = findViewById(R.id.title);
        TextView mSubmitBtn = findViewById(R.id.submit);
        TextView mCancelBtn = findViewById(R.id.cancel);
        mSubmitBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Content is set even when it is null; TextView treats null as empty text.
        mContentTv.setText(content);

        if (showTitle) {
            titleTv.setVisibility(View.VISIBLE);
            // An empty or null title keeps whatever text the layout defines; the same rule applies
            // to both button labels below.
            if (!StringUtil.isEmpty(title)) {
                titleTv.setText(title);
            }
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (showConfirm) {
            mSubmitBtn.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(positiveName)) {
                mSubmitBtn.setText(positiveName);
            }
        } else {
            mSubmitBtn.setVisibility(View.GONE);
        }

        if (showCancel) {
            mCancelBtn.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(negativeName)) {
                mCancelBtn.setText(negativeName);
            }
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }

        // The close icon background is applied only when the button is shown.
        if (showClose) {
            ImageTools.setViewBackground(closeBtn, R.mipmap.close, getContext());
            closeBtn.setVisibility(View.VISIBLE);

        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch notifies the listener first and dismisses afterwards, so the listener runs
        // while the dialog is still showing.
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, CLICK_CANCEL);
                }
                dismiss();
                break;

            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, CLICK_CONFIRM);
                }
                dismiss();
                break;

            case R.id.close_dialog_btn:
                if (listener != null) {
                    listener.onClick(this, CLICK_CLOSE);
                }
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * The second argument carries one of the CLICK_ codes, not a boolean confirm flag.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int confirm);
    }
}
