/*
 * Shows a centred, content-sized dialog with a single confirm button reported through
 * OnDialogListener; tapping outside does not close it. If the dialog was built with an
 * InformationActivity as its context, pressing back while it is showing also closes that screen.
 */
package com.cylaza.mtalk.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.information.InformationActivity;

/**
 * 第一次进入弹框
 *
 */
public class FirstPageDialog extends Dialog {
    /**
     * Kept so the back key can reach the host activity.
     */
    private Context mContext;

    public FirstPageDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogTheme);

        mContext = context;

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down event of back. The host is finished first, and the key is then
        // still passed to the base Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mContext instanceof InformationActivity) {
                    ((InformationActivity) mContext).finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_page);

        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here; the listener receives it and decides
                // whether to dismiss it.
                if (listener != null) {
                    listener.onSureClick(FirstPageDialog.this);
                }
            }
        });
    }

    private OnDialogListener listener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public interface OnDialogListener {
        void onSureClick(Dialog dialog);
    }
}
