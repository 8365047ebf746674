/*
 * Static helpers that ask Android system services about connectivity, roaming, GPS and the
 * device's hardware address. Each check fetches its own manager from the given Context and keeps
 * no state between calls. getMacAddress chains the helpers: it tries the Wi-Fi address first, then
 * falls back to running a shell command through callCmd and parsing its output.
 */
package com.cylaza.mtalk.common.okhttp;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 网络相关的工具类
 */
public class NetWorkHelper {

    /**
     * 检查当前活动网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the service or the active network is missing; otherwise returns
        // whether the active network reports itself available.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
            return false;
        }
        return false;
    }

    /**
     * 检查是否有处于已连接状态的网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Scans every known network, not only the active one, and stops at the first one in
            // state CONNECTED.
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为wifi
     * ps netType 要区分当前是移动网络还是wifi网络
     */
    public static boolean isWifi(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;

    }

    /**
     * 判断wifi是否可用
     *
     * @param context
     * @return
     */
    public static boolean isWifiDataEnable(Context context) {

        ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo netWork = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A Wi-Fi network that is still connecting counts as enabled.
        return netWork != null && netWork.isConnectedOrConnecting();
    }


    /**
     * 判读是否为移动网络
     *
     * @param context
     * @return
     */
    public static boolean isMobileNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    /**
     * 判断移动数据是否可用
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static boolean isMobileDataEnable(Context context) throws Exception {
        // Declared to throw Exception, so callers must catch it, even though the body throws
        // nothing checked.
        ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo netWork = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return netWork != null && netWork.isConnectedOrConnecting();
    }

    /**
     * 当前网络是否在漫游
     *
     * @param context
     * @return
     */
    public static boolean isNetworkRoaming(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Roaming is reported only when the active network is mobile and the telephony service
            // says it is roaming. On Wi-Fi this returns false even if the phone is roaming.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && telephonyManager.isNetworkRoaming()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * gps是否开启
     * <p/>
     * Determine whether the user has GPS enabled
     *
     * @param context may be the Application context
     * @return true if the GPS is enabled
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on, not whether a location fix exists.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public static String getMacAddress(Context context) {
        // Returns an empty string for a null context, but may return null when neither lookup
        // finds an address.
        if (context == null) return "";
        String mac = null;
        if (isWifiDataEnable(context)) {
            mac = getWifiMacAddress(context);

        }

        // Both branches change separators to dashes and lower case, so the result has the same
        // form whichever source supplied it.
        if (mac == null || mac.length() <= 0) {
            mac = getMacFromCallCmd();
            if (mac != null) {
                mac = mac.replace(":", "-").toLowerCase();
            }
        } else {
            mac = mac.replace(":", "-").toLowerCase();
        }

        return mac;
    }

    // 根据wifi获取本地Mac
    private static String getWifiMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            // The address is read only while Wi-Fi is on. Otherwise, or if any call throws, null
            // is returned and the caller falls back to the command.
            if (wifi.isWifiEnabled()) {
                // 取得MacAddress
                mac = wifiInfo.getMacAddress();
                if (mac != null)
                    mac = mac.replace(":", "-").toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    private static String getMacFromCallCmd() {
        String result = callCmd("busybox ifconfig", "HWaddr");

        if (result == null || result.length() <= 0) {
            return null;
        }
        if (result.length() > 0 && result.contains("HWaddr") == true) {
            // Takes the text after the six letters of HWaddr, drops the line's last character,
            // then strips spaces. If that leaves one character or fewer, the whole matched line is
            // returned unchanged.
            String Mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);

            if (Mac.length() > 1) {
                result = Mac.replaceAll(" ", "");
            }
        }
        return result;
    }

    /**
     * Runs cmd and returns the first output line that contains filter. If the output ends with no
     * such line, the loop leaves line null and null is returned. If starting or reading the
     * process throws, the empty string is returned.
     */
    public static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);
            // 读到第一行包含 filter 的输出为止
            while ((line = br.readLine()) != null && line.contains(filter) == false) {
            }

            result = line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the process and closes its streams.
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }

}
