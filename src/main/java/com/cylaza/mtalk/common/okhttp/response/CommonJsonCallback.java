/*
 * OkHttp calls onFailure or onResponse on its own thread. Each call is turned into one result or
 * error, and deliver posts a single task to the main looper that calls the listener. Transport
 * errors, non-2xx statuses and empty or unparsable bodies all become failures with a fixed
 * message. Only a non-null parsed value becomes a success, reported with the HTTP status.
 */
package com.cylaza.mtalk.common.okhttp.response;

import android.os.Handler;
import android.os.Looper;

import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.okhttp.listener.DisposeDataHandle;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses a reply with Gson into the handle's class and reports it to the handle's listener on the
 * main thread: onSuccess or onFailure, then onFinish.
 */
public class CommonJsonCallback implements Callback {

    /**
     * One Gson instance is shared by all callbacks, since Gson is thread-safe once built.
     */
    private static final Gson GSON = new Gson();
    private final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    private final CallBackListener mListener;
    private final Class<?> mClass;

    public CommonJsonCallback(DisposeDataHandle handle) {
        this.mListener = handle == null ? null : handle.mListener;
        this.mClass = handle == null ? null : handle.mClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is kept as the cause; the code is 0 because no reply came.
        deliver(null, 0, new Exception("网络连接失败，请稍后重试", e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is read in full before the status check, so it is consumed and closed on
            // every path. A missing body reads as empty text.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                deliver(null, 0, new Exception("服务器错误：" + response.code()));
                return;
            }
            // With no class, the raw text is the result. Gson gives null for an empty body, so
            // with a class set, an empty 200 reply ends in the parse-failure branch.
            Object result = mClass == null ? body : GSON.fromJson(body, mClass);
            if (result == null) {
                deliver(null, 0, new Exception("数据解析失败"));
            } else {
                deliver(result, response.code(), null);
            }
        } catch (Exception e) {
            // Catches Gson syntax errors and errors reading the body alike.
            deliver(null, 0, new Exception("数据解析失败", e));
        }
    }

    private void deliver(final Object result, final int code, final Exception error) {
        // Without a listener the outcome is dropped and nothing is posted.
        if (mListener == null) {
            return;
        }
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    mListener.onSuccess(result, code);
                } else {
                    mListener.onFailure(error);
                }
                // Runs after either outcome in the same task, so onFinish follows exactly one of
                // the other two.
                mListener.onFinish();
            }
        });
    }
}
