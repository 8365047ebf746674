/*
 * Turns a Retrofit response body into a String by reading all of it at once; the shared INSTANCE
 * serves every conversion.
 */
package com.cylaza.mtalk.common.okhttp;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * String类型的转换器
 */

public class StringConverter implements Converter<ResponseBody, String> {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
