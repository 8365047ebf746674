/*
 * Serialises a map to JSON text with one shared Gson; a null map yields the text "null".
 */
package com.cylaza.mtalk.common.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Request bodies as JSON.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String map2json(Map<String, ?> map) {
        return GSON.toJson(map);
    }
}
