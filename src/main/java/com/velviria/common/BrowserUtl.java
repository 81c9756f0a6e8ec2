package com.velviria.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Opens click URLs in the landing browsers: "package^activity" entries tried in order, the first
 * installed one wins, and with none the default handler opens the URL.
 */
public class BrowserUtl {

    /**
     * The landing-browser list from init info, "package^activity" entries joined by ";".
     */
    public static String TEMP_BROWSERINFO = "";

    private static final ArrayList<String> browsers = new ArrayList<>();

    public static synchronized void add(String browser) {
        browsers.add(browser);
    }

    public static synchronized void removeAll() {
        browsers.clear();
    }

    public static synchronized void callBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        for (String browser : browsers) {
            String[] names = browser.split(MzConfig.STORE_BROWSER_DETAIL_GUBUN);
            if (names.length < 2) continue;
            try {
                pm.getPackageInfo(names[0], 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            intent.setComponent(new ComponentName(names[0], names[1]));
            break;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MzLog.e("BrowserUtl callBrowser : " + Log.getStackTraceString(e));
        }
    }
}
