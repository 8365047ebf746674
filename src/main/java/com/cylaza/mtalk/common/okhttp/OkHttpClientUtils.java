/*
 * Sends OkHttp requests asynchronously through one client, built when the class loads, with
 * 30-second timeouts, a logging interceptor, the platform's default hostname check and the SSL
 * setup from HttpsUtils. The convenience methods build a Request with CommonRequest and wrap the
 * listener and result class in a DisposeDataHandle. They hand both to get or post, which notify
 * the listener and enqueue the call with a CommonJsonCallback.
 */
package com.cylaza.mtalk.common.okhttp;

import com.cylaza.mtalk.common.okhttp.https.HttpsUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.okhttp.listener.DisposeDataHandle;
import com.cylaza.mtalk.common.okhttp.request.CommonRequest;
import com.cylaza.mtalk.common.okhttp.request.RequestParams;
import com.cylaza.mtalk.common.okhttp.response.CommonJsonCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttpClient请求工具
 */

public class OkHttpClientUtils {

    /**
     * Counted in seconds, and applied alike to the connect, read and write timeouts.
     */
    private static final int TIME_OUT = 30;
    private static OkHttpClient mOkHttpClient;

    //创建OkHttpClient
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        //http日志
        builder.addInterceptor(new HttpLogInterceptor());
        //https
        builder.followRedirects(true)
                .hostnameVerifier(new HostnameVerifier(){
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // Defers to the platform's default HttpsURLConnection verifier
                                // rather than a custom rule.
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());

        mOkHttpClient = builder.build();
    }

    /**
     * Enqueues with the caller's callback as given; unlike get and post, it fires no onBegin.
     */
    public static Call sendRequest(Request request, CommonJsonCallback callback) {

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * onBegin runs on the caller's thread before the call is enqueued, so it comes before any
     * result callback, which OkHttp delivers on its own worker thread.
     */
    public static Call get(Request request, DisposeDataHandle handle) {
        if (handle != null && handle.mListener != null)
            handle.mListener.onBegin();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(handle));
        return call;
    }

    /**
     * Identical to get apart from its name; the HTTP method comes from the Request that
     * CommonRequest built.
     */
    public static Call post(Request request, DisposeDataHandle handle) {
        if (handle != null && handle.mListener != null)
            handle.mListener.onBegin();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(handle));
        return call;
    }

    public static void getRequest(String url, RequestParams params, CallBackListener listener, final Class<?> clasz) {
        get(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener, clasz));

    }
    public static void postRequest(String url, String params, CallBackListener listener, final Class<?> clasz) {
        post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clasz));
    }

    public static void postRequest(String url, RequestParams params, CallBackListener listener, final Class<?> clasz) {
        post (CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clasz));
    }


    /**
     * The DisposeDataHandle here gets no result class, unlike in the other helpers.
     */
    public static void getRequest(String url, CallBackListener listener) {
        get (CommonRequest.createGetRequest(url), new DisposeDataHandle(listener));
    }

    public static void postRequest(String url, File file, CallBackListener listener, final Class<?> clasz) {
        post (CommonRequest.createPostRequest(url, file), new DisposeDataHandle(listener, clasz));
    }
}
