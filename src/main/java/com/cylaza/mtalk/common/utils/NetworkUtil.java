/*
 * Reads the active network from ConnectivityManager through the application context. It reports
 * either whether that network is connected or connecting, or a small type code. A missing
 * ConnectivityManager or no active network counts as not connected, with type 0.
 */
package com.cylaza.mtalk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil {

    /**
     * wifi连接
     */
    public static final int NETTYPE_WIFI = 0X01;
    /**
     * cmwap连接
     */
    public static final int NETTYPE_CMWAP = 0X02;
    /**
     * cmnet连接
     */
    public static final int NETTYPE_CMNET = 0X03;

    /**
     * 判断网络连接是否有效
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;

        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }

        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 获取用户当前的网络类型，未连接时返回 0
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;

        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }

        if (ni == null) {
            return 0;
        }

        int netType = ni.getType();

        // Mobile networks are split by the text from getExtraInfo: exactly "cmnet", ignoring case,
        // gives NETTYPE_CMNET, and any other non-empty text gives NETTYPE_CMWAP. Empty extra info
        // on mobile, and any type other than mobile or Wi-Fi, give 0. The connection state is not
        // checked here, so a network that is still connecting also gets a type.
        if (netType == ConnectivityManager.TYPE_MOBILE) {

            String extraInfo = ni.getExtraInfo();

            if (!TextUtils.isEmpty(extraInfo)) {
                return extraInfo.toLowerCase().equals("cmnet") ? NETTYPE_CMNET
                        : NETTYPE_CMWAP;
            }

        } else if (netType == ConnectivityManager.TYPE_WIFI) {

            return NETTYPE_WIFI;

        }

        return 0;
    }
}
