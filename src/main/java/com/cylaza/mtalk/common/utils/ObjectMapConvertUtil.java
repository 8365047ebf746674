/*
 * Turns any object into nested Maps by serializing it to JSON with Gson and then walking the
 * result with org.json. parseJSON2Map recurses into the data: objects become HashMaps, arrays
 * become ArrayLists, and scalars are stored as org.json returned them.
 */
package com.cylaza.mtalk.common.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectMapConvertUtil {
    /**
     * Returns null for null input and whenever the JSON is not an object. For example, a String
     * serializes to a quoted JSON string, so the JSONObject constructor throws, the exception is
     * swallowed and map stays null.
     */
    public static Map convertObjToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map map = null;
        try {
            String str = new Gson().toJson(obj);
            map = parseJSON2Map(new JSONObject(str));
        } catch (Exception e) {

        }
        return map;
    }


    /**
     * 把json 转换为map
     */
    public static Map<String, Object> parseJSON2Map(JSONObject jsonObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // 最外层解析
            Iterator<String> keyIterator = jsonObj.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = jsonObj.opt(key);
                // Object elements of an array become maps; numbers and strings stay as they are.
                if (value instanceof JSONArray) {
                    List<Object> list = new ArrayList<Object>();
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        Object item = array.opt(i);
                        list.add(item instanceof JSONObject ? parseJSON2Map((JSONObject) item) : item);
                    }
                    map.put(key, list);
                } else if (value instanceof JSONObject) {
                    map.put(key, parseJSON2Map((JSONObject) value));
                } else {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null jsonObj, discards the partly filled map, so callers
            // get null rather than partial data.
            map = null;
        }
        return map;
    }

}
