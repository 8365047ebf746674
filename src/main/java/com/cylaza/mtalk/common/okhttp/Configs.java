/*
 * Holds a single mutable static flag, TEST_FLAG, which starts at 1.
 */
package com.cylaza.mtalk.common.okhttp;

public class Configs {
    public static int TEST_FLAG = 1;
}
