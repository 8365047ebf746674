package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's geocoder. No geocoding server: it answers from a small table of cities and
 * addresses (the stand-in server's seed schools among them) and reports not found for anything else. The
 * answer reaches the listener later on the main thread, as the real one's does.
 */
public class GeoCoder {
    /** "city|address" to point; a city's own name as the address gives its centre. */
    private static final Map<String, LatLng> PLACES = new HashMap<>();

    static {
        PLACES.put("杭州市|西湖区文三路100号", new LatLng(30.2790, 120.1340));
        PLACES.put("深圳市|南山区南山大道200号", new LatLng(22.5290, 113.9230));
        PLACES.put("北京市|朝阳区建国路88号", new LatLng(39.9080, 116.4690));
        PLACES.put("杭州市|杭州市", new LatLng(30.2741, 120.1551));
        PLACES.put("深圳市|深圳市", new LatLng(22.5431, 114.0579));
        PLACES.put("北京市|北京市", new LatLng(39.9042, 116.4074));
        PLACES.put("上海市|上海市", new LatLng(31.2304, 121.4737));
        PLACES.put("广州市|广州市", new LatLng(23.1291, 113.2644));
    }

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(PLACES.get(trim(option.city) + "|" + trim(option.address)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        // Always true here, whatever the lookup finds; the SDK's return tells whether the search
        // could be sent.
        return true;
    }

    /** Drops the listener: an answer still on its way reaches no one. */
    public void destroy() {
        listener = null;
    }

    private static String trim(String text) {
        return text == null ? "" : text.trim();
    }
}
