/*
 * Times each call through the rest of the chain and writes one log line with the method, URL,
 * status and elapsed milliseconds.
 */
package com.cylaza.mtalk.common.okhttp;

import com.cylaza.mtalk.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL with its reply's status and time.
 */
public class HttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, the exception passes up and nothing is logged for that call.
        Response response = chain.proceed(request);
        // The elapsed time covers everything after this interceptor, including the network round
        // trip and any later interceptors.
        LogUtils.log(request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
