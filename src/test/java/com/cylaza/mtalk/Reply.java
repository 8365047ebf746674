/*
 * Callback for one request that records each event it reports, in order, into a space-separated
 * log such as "begin success finish". It stores the result, type and error, and notes whether
 * every event ran on the main looper. await() idles the main looper until onFinish has run.
 */
package com.cylaza.mtalk;

import android.os.Looper;

import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;

/**
 * Records what one request reports, and on which thread.
 */
public class Reply implements CallBackListener {

    public final StringBuilder events = new StringBuilder();
    public Object result;
    public int type;
    public Object error;
    /**
     * Starts true and is ANDed on each event, so one event off the main thread leaves it false for
     * good.
     */
    public boolean onMainThread = true;
    /**
     * Volatile because await() polls it while the callback may run on another thread.
     */
    public volatile boolean finished;

    public Reply await() {
        Backend.idleUntil(() -> finished);
        return this;
    }

    public String events() {
        return events.toString().trim();
    }

    private void record(String event) {
        onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        events.append(event).append(' ');
    }

    @Override
    public void onBegin() {
        record("begin");
    }

    @Override
    public void onSuccess(Object result, int type) {
        this.result = result;
        this.type = type;
        record("success");
    }

    @Override
    public void onFailure(Object error) {
        this.error = error;
        record("failure");
    }

    @Override
    public void onFinish() {
        record("finish");
        finished = true;
    }
}
