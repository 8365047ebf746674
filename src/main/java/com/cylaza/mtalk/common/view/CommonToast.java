/*
 * Shows toasts that use a custom layout. Each overload supplies a default (the inflated toast_view
 * layout, LENGTH_SHORT, or both) and passes everything to the four-argument version.
 */
package com.cylaza.mtalk.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaza.mtalk.R;

public class CommonToast {
    public static void showToast(Context context, String msg) {
        showToast(context, msg, LayoutInflater.from(context).inflate(R.layout.toast_view, null), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, View v) {
        showToast(context, msg, v, Toast.LENGTH_SHORT);
    }


    public static void showToast(Context context, String msg, int duration) {
        showToast(context, msg, LayoutInflater.from(context).inflate(R.layout.toast_view, null), duration);
    }

    /**
     * Any layout passed in must contain a TextView with id toast_content_tv, because the message
     * is written into it directly.
     */
    public static void showToast(Context context, String msg, View layout, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setView(layout);
        TextView mTextView = layout.findViewById(R.id.toast_content_tv);
        mTextView.setText(msg);
        toast.show();
    }
}
