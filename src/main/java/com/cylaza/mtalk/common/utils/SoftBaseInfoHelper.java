/*
 * Holds device and build information as a lazily created singleton. Construction reads a device
 * identifier from the TelephonyManager and a TD channel id from manifest metadata, once each.
 * getDeviceSNPlus returns a triple MD5 of that identifier, while getChannelID reads the manifest
 * again on every call. The other getters return fixed strings or Build.MODEL.
 */
package com.cylaza.mtalk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.pay.util.Md5Encrypt;

public class SoftBaseInfoHelper {
    private String deviceSN;
    private String mTdChannelID;
    private boolean isEmulator;
    private String deviceSNPlus;
    /**
     * volatile, so the double-checked locking in getInstance(MyApplication) never gives another
     * thread a half-constructed instance.
     */
    private static volatile SoftBaseInfoHelper instance;
    private final static Object lock = new Object();
    private final static String TERMINAL_TYPE = "g";
    private final static String TERMINAL_TYPE_SUB = "Android";

    /**
     * The unsynchronized null check only skips the call; creation itself still goes through the
     * locked overload.
     */
    public static SoftBaseInfoHelper getInstance() {
        if (instance == null) {
            instance = getInstance(MyApplication.getInstance());
        }
        return instance;
    }

    private SoftBaseInfoHelper(MyApplication application) {
        loadDeviceSN(application);
        initTdData(application);
    }


    public static SoftBaseInfoHelper getInstance(MyApplication application) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SoftBaseInfoHelper(application);
                }
            }
        }
        return instance;
    }


    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDeviceSNPlus() {
        // Computes the hash lazily when loadDeviceSN did not set it, for example after its catch
        // branch, which sets deviceSN but not deviceSNPlus.
        if (StringUtil.isEmpty(deviceSNPlus)) {
            deviceSNPlus = Md5Encrypt.md5(Md5Encrypt.md5(Md5Encrypt.md5(deviceSN)));
            return deviceSNPlus;
        } else {
            return deviceSNPlus;
        }
    }

    public String getTdChannelID() {
        return mTdChannelID;
    }

    private void initTdData(MyApplication application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting NullPointerException
            // is caught and the id becomes an empty string, as it does for a missing key.
            Object value = info.metaData.get("TD_CHANNEL_ID");
            mTdChannelID = (value == null ? "" : String.valueOf(value));
        } catch (Exception e) {
            mTdChannelID = "";
        }
    }

    /**
     * Unlike the TD id, this is not cached: each call queries the PackageManager and returns an
     * empty string on any failure.
     */
    public String getChannelID() {
        String channelid = "";
        try {
            ApplicationInfo info = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = info.metaData.get("CHANNEL_ID");
            channelid = (value == null ? "" : String.valueOf(value));
        } catch (Exception e) {

        }
        return channelid;
    }


    /**
     * Tries the device id, then the SIM serial, then the subscriber id, and keeps the first that
     * is non-null and not blank. If all three are blank, deviceSN becomes the empty string, which
     * is still hashed.
     */
    private void loadDeviceSN(MyApplication application) {
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, a fixed string of zeros is used and the device is
            // flagged as an emulator.
            if (tm == null) {
                deviceSN = "000000000000000";
                this.isEmulator = true;
                deviceSNPlus = Md5Encrypt.md5(Md5Encrypt.md5(Md5Encrypt.md5(deviceSN)));
                return;
            }
            String device_id = tm.getDeviceId();
            if (device_id != null && device_id.trim().length() != 0) {

                if ("000000000000000".equals(device_id)) {
                    this.isEmulator = true;
                }

                this.deviceSN = device_id;

            } else {
                String sim_serial = tm.getSimSerialNumber();
                if (sim_serial != null && sim_serial.trim().length() != 0) {
                    this.deviceSN = sim_serial;
                } else {
                    String ims = tm.getSubscriberId();
                    if (ims != null && ims.trim().length() != 0) {
                        this.deviceSN = ims;
                    } else {
                        this.deviceSN = "";
                    }

                }
            }
            deviceSNPlus = Md5Encrypt.md5(Md5Encrypt.md5(Md5Encrypt.md5(deviceSN)));
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the telephony calls, falls back to
            // the same zero string and emulator flag.
            deviceSN = "000000000000000";
            this.isEmulator = true;
        }
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    public String getMobileModel() {
        return Build.MODEL;
    }

    public String getSoftVersion() {
        return "5.0.4";
    }

    public String getSubTerminalType() {
        return TERMINAL_TYPE_SUB;
    }

    public String getTerminalType() {
        return TERMINAL_TYPE;
    }
}
