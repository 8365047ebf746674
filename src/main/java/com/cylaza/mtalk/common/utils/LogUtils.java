/*
 * Routes every message through systemOut to System.out, but only when DEBUG is true. Since DEBUG
 * is false, every method here prints nothing.
 */
package com.cylaza.mtalk.common.utils;

public class LogUtils {

	private static final boolean DEBUG = false;

	public static void log(String msg){
        if(DEBUG){
            systemOut(msg);
        }
    }

	public static void loge(Exception e, String msg) {
        if (DEBUG) {
            // The exception's localized message is joined straight onto msg, with no separator.
            systemOut(e.getLocalizedMessage() + msg);
        }
    }

	/**
	 * Prints only the first argument; msg is not printed.
	 */
	public static void loge(String ERROR, String msg) {
        if (DEBUG) {
            systemOut(ERROR);
        }
    }

	public static void logi(String ERROR, String msg){
		if (DEBUG) {
			systemOut(ERROR);
		}
	}

	public static  void systemOut(String msg){
        if (DEBUG) {
            if (msg == null) {
                System.out.println("null");
            }else{
                System.out.println(msg);
            }
        }
    }

}
