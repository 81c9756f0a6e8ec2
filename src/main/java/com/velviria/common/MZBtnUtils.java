package com.velviria.common;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Holds back repeated taps: an action that comes within DELAY ms of the last one that ran is
 * dropped.
 */
public class MZBtnUtils {

    private static final long DELAY = 1000;
    private static long lastClickTime = 0;

    public static synchronized void setDelayClick(Callable<Boolean> action) {
        long now = SystemClock.elapsedRealtime();
        // A clock that started over (a new process) lets the action run.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < DELAY) {
            MzLog.d("MZBtnUtils : click held back");
            return;
        }
        lastClickTime = now;
        try {
            action.call();
        } catch (Exception e) {
            MzLog.e("MZBtnUtils setDelayClick : " + Log.getStackTraceString(e));
        }
    }
}
