/*
 * Rewrites every outgoing request onto a fixed scheme, host and port, and stamps the
 * configuration's headers onto it before passing it down the chain. Both parts are optional.
 * Without a parsable base URL the address is left alone, and without a configuration or header map
 * no headers are added.
 */
package com.cylaza.mtalk.common.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a Retrofit request against the configured base URL, with the configuration's headers.
 */
public class BaseInterceptor implements Interceptor {

    private final HttpConfiguration mConfiguration;
    private final HttpUrl mBaseUrl;

    public BaseInterceptor(HttpConfiguration configuration, String baseUrl) {
        this.mConfiguration = configuration;
        // HttpUrl.parse gives null for text it cannot read, which turns off the rewrite just as a
        // null base does.
        this.mBaseUrl = baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mBaseUrl != null) {
            // Only the scheme, host and port come from the base. The request's path and query
            // stay, so a request for /a?b=1 keeps /a?b=1 on the new host.
            builder.url(chain.request().url().newBuilder()
                    .scheme(mBaseUrl.scheme()).host(mBaseUrl.host()).port(mBaseUrl.port()).build());
        }
        Map<String, String> headers = mConfiguration == null ? null : mConfiguration.getHeaderMap();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value the request already had under that name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
