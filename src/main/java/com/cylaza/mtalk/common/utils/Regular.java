package com.cylaza.mtalk.common.utils;

import android.text.TextUtils;

public class Regular {
    public static boolean isPhoneNumber(String num) {
        if (!TextUtils.isEmpty(num)) {
            // The whole string must be 11 digits: 1, then 3 to 9.
            return num.matches("[1][3-9]\\d{9}");
        } else {
            return false;
        }
    }
}
