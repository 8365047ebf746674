/*
 * Builds a loading dialog that shows an optional tip text. Callers set options on a Builder
 * through chained setters and then call create, which inflates the dialog_loading layout, applies
 * the message and the cancel flags, and returns a new dialog without showing it.
 */
package com.cylaza.mtalk.common.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;

/**
 * 说明：加载对话框
 */

public class CommonLoadingDialog extends Dialog {

    public CommonLoadingDialog(Context context) {
        super(context);
    }

    public CommonLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {

        private Context context;
        // 提示信息
        private String message = "加载中...";
        // 提示信息是否显示
        private boolean isShowMessage = true;
        // 是否可以用Back键取消提示框
        private boolean isCancelable = false;
        // 是否可以在提示框外取消提示框
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * Each call inflates a fresh view and builds a new dialog, so one Builder can produce
         * several independent dialogs.
         */
        public CommonLoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with no parent; the dialog itself becomes the host when
            // setContentView runs.
            View loadingDialogView = inflater.inflate(R.layout.dialog_loading, null);
            CommonLoadingDialog loadingDialog = new CommonLoadingDialog(context, R.style.MyDialogStyle);
            TextView loadingTip = loadingDialogView.findViewById(R.id.tipTextView);
            // When the message is hidden, the stored text is never applied, and the tip view is
            // set to GONE so that it takes no space.
            if (isShowMessage) {
                loadingTip.setText(message);
            } else {
                loadingTip.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(loadingDialogView);
            loadingDialog.setCancelable(isCancelable);
            // Android's Dialog turns cancelable back on when touch-outside cancelling is enabled,
            // so isCancelOutside set to true also lets the Back key dismiss the dialog, even with
            // isCancelable false.
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDialog;
        }
    }
}
