package com.velviria.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * Small helpers shared by the request builders, the views and the bridge.
 */
public class MZUtils {

    /**
     * True for null or empty: the caller then leaves the parameter out.
     */
    public static boolean checkNullString(String str) {
        return str == null || "".equals(str);
    }

    /**
     * URL-encodes a name or id for a query, UTF-8. A value that cannot be encoded is sent as it is.
     */
    public static String getEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            MzLog.e("MZUtils getEncode : " + Log.getStackTraceString(e));
            return str;
        }
    }

    /**
     * A new random id on each call.
     */
    public static String getUUIDKey() {
        return UUID.randomUUID().toString();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * With isUsedCheck "1", true while this app's process is not in the foreground. With any other
     * value the check is off and the answer is false.
     */
    public static boolean isAppIsInBackground(Context context, String isUsedCheck) {
        if (!"1".equals(isUsedCheck)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The largest multiple of unit not above size: 320 for 360 with 160, 240 for 400 with 240.
     */
    public static int nearSize(int unit, float size) {
        return ((int) size / unit) * unit;
    }

    /**
     * Opens a click URL, in the landing browsers set in BrowserUtl when there are any.
     */
    public static void goClickUrl(Context context, String url) {
        BrowserUtl.callBrowser(context, url);
    }
}
