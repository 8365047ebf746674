/*
 * Each factory method first resolves the URL through target, then adds the token through
 * withToken, then attaches a body: JSON text, a form, a multipart image upload, or, for GET, the
 * parameters as a query. The property and the user's token are read afresh for every request, so a
 * change takes effect on the next one.
 */
package com.cylaza.mtalk.common.okhttp.request;

import com.cylaza.mtalk.usercenter.model.User;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the app's requests. Where the system property {@code mtalk.api} is set, each request goes
 * to that base with its URL's own path and query; the logged-in user's token goes with each one.
 */
public class CommonRequest {

    public static final String API_PROPERTY = "mtalk.api";
    public static final String TOKEN_HEADER = "token";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    public static Request createPostRequest(String url, String params) {
        // A null string is sent as an empty JSON body rather than failing.
        return builder(url).post(RequestBody.create(JSON, params == null ? "" : params)).build();
    }

    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            // The map keeps insertion order, so form fields go out in the order they were put.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return builder(url).post(form.build()).build();
    }

    public static Request createPostRequest(String url, File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(IMAGE, file))
                .build();
        return builder(url).post(body).build();
    }

    public static Request createGetRequest(String url, RequestParams params) {
        HttpUrl.Builder httpUrl = target(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // addQueryParameter percent-encodes keys and values and appends them after any
                // query already in the URL.
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return withToken(new Request.Builder().url(httpUrl.build())).get().build();
    }

    public static Request createGetRequest(String url) {
        return createGetRequest(url, null);
    }

    private static Request.Builder builder(String url) {
        return withToken(new Request.Builder().url(target(url)));
    }

    private static Request.Builder withToken(Request.Builder builder) {
        String token = User.getInstance().getToken();
        // A null or empty token adds no header, so requests made before login go out without one.
        if (token != null && token.length() > 0) {
            builder.header(TOKEN_HEADER, token);
        }
        return builder;
    }

    private static HttpUrl target(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and the same holds for
        // a malformed property value below.
        HttpUrl httpUrl = HttpUrl.get(url);
        String api = System.getProperty(API_PROPERTY);
        if (api == null || api.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(api);
        // Only the scheme, host and port come from the property. With the property set to https,
        // host h, port 8443, a request for path /a with query b=1 goes to https on host h, port
        // 8443, still /a?b=1. Any path in the base is ignored.
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
