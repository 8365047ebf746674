/*
 * Collects string pairs in insertion order for CommonRequest to send.
 */
package com.cylaza.mtalk.common.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a request, sent as a query string on GET and as a form on POST.
 */
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys or values are dropped silently. Putting a key again replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
