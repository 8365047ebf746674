/*
 * Sizes a directory tree and formats byte counts as text. getFolderSize sums file lengths
 * recursively, and getFormatSize or getMFormatSize turn such a total into a label rounded half-up
 * to two decimals.
 */
package com.cylaza.mtalk.common.image.glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 图片缓存大小工具类
 */
public class CommonUtils {
    /**
     * 递归求取目录大小
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error; the resulting
            // exception is caught, so that level adds 0 and the sum gathered so far is kept.
            File[] fileList = f.listFiles();
            for (File fChild : fileList) {
                if (fChild.isDirectory()) {
                    size += getFolderSize(fChild);
                } else {
                    size += fChild.length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {

        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is printed, e.g. 512 gives "512.0Byte".
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the decimal the double prints as, so 1536 bytes
            // becomes 1.5 and then "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static String getMFormatSize(double size) {

        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;

        // Always in megabytes: 524288 bytes gives "0.50M".
        String megaByte2 = Double.toString(megaByte);

        BigDecimal result = new BigDecimal(megaByte2);

        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "M";
    }

}
