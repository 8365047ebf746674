/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its UTF-8 bytes, with encodeHex
 * mapping each digest byte to two characters through DIGITS; empty input and any failure both give
 * an empty string.
 */
package com.cylaza.mtalk.pay.util;

import com.cylaza.mtalk.common.utils.StringUtil;

import java.security.MessageDigest;

/**
 * 功能描述: Md5 加密工具类
 */
public class Md5Encrypt {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String encryptStr) {
        if (StringUtil.isEmpty(encryptStr)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(encryptStr.getBytes("UTF-8"));
            byte[] encryptBytes = digest.digest();
            return new String(encodeHex(encryptBytes));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * hex 编码
     */
    private static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // High nibble first: byte 0x3A gives DIGITS[3] then DIGITS[10], so "3a"; the 16-byte
            // MD5 digest becomes 32 characters.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return out;
    }
}
