/*
 * Carries a listener and an optional target class from the caller to CommonJsonCallback, which
 * reads both fields once when it is built.
 */
package com.cylaza.mtalk.common.okhttp.listener;

/**
 * A listener with the class its reply is parsed into; with no class the reply is handed on as text.
 */
public class DisposeDataHandle {

    public CallBackListener mListener;
    /**
     * Stays null when the one-argument constructor is used.
     */
    public Class<?> mClass;

    public DisposeDataHandle(CallBackListener listener) {
        this.mListener = listener;
    }

    public DisposeDataHandle(CallBackListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
