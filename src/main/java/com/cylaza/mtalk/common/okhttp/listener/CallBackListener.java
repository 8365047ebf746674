/*
 * CommonJsonCallback drives implementations of this interface, calling onSuccess or onFailure and
 * then onFinish inside one task posted to the main thread.
 */
package com.cylaza.mtalk.common.okhttp.listener;

/**
 * Hears one request: onBegin on the calling thread before it is sent, then onSuccess or onFailure,
 * then onFinish, all three on the main thread.
 */
public interface CallBackListener {

    void onBegin();

    /**
     * @param result the reply parsed into the class the request named
     * @param type   the HTTP status from the transport; wrappers pass their own codes
     */
    void onSuccess(Object result, int type);

    /**
     * @param error an Exception from the transport, or the server's message from a wrapper
     */
    void onFailure(Object error);

    /**
     * Runs after either outcome, so work needed in both cases belongs here.
     */
    void onFinish();
}
