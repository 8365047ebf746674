/*
 * Subclasses put their message handling in handleMessageCallBack. handleMessage checks the
 * activity first, so a message that arrives after the activity is finishing or has been collected
 * is dropped without reaching the subclass.
 */
package com.cylaza.mtalk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly and hands messages on only while it lives.
 */
public abstract class BaseHandler extends Handler {

    private final WeakReference<Activity> mActivity;

    public BaseHandler(Activity activity) {
        super(Looper.getMainLooper());
        // The weak reference lets queued messages outlive the activity without keeping it in
        // memory.
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            handleMessageCallBack(msg);
        }
    }

    public abstract void handleMessageCallBack(Message msg);
}
