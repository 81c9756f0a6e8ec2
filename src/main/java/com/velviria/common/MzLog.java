package com.velviria.common;

import android.util.Log;

/**
 * SDK log. Nothing is written unless ISLOG is switched on.
 */
public class MzLog {

    /**
     * The logging switch, off by default. It also turns on WebView content debugging and the data
     * classes' toString details.
     */
    public static boolean ISLOG = false;

    private static final String TAG = "MzLog";
    private static final String DEV_TAG = "MzLog_dev";
    private static final String JS_TAG = "MzLog_js";

    public static void d(String msg) {
        if (ISLOG) Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (ISLOG) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (ISLOG) Log.e(TAG, String.valueOf(msg));
    }

    public static void devLog(String msg) {
        if (ISLOG) Log.i(DEV_TAG, String.valueOf(msg));
    }

    /**
     * A line that the ad page sends with adLog.
     */
    public static void javascriptLog(String msg) {
        if (ISLOG) Log.d(JS_TAG, String.valueOf(msg));
    }

    /**
     * Closes the previous summary before a new one is written.
     */
    public static void DESTROY() {
        devLog("--------------------------------");
    }
}
