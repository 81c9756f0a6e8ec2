/*
 * Stand-in for the OM (Open Measurement) SDK: its entry point, which the app activates once
 * before any ad session is made.
 */
package com.iab.omid.library.cjnet;

import android.content.Context;
import android.util.Log;

public final class Omid {
    private static boolean active = false;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        if (!active) {
            active = true;
            Log.i("OMID", "activated, version " + getVersion());
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.0.0";
    }
}
