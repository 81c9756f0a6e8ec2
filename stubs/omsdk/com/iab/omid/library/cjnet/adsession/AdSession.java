/*
 * Stand-in for the OM (Open Measurement) SDK: one ad session. It starts once and finishes once,
 * and measures events only while it runs; each step is written to the log under the tag "OMID".
 */
package com.iab.omid.library.cjnet.adsession;

import android.util.Log;
import android.view.View;

import com.iab.omid.library.cjnet.Omid;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one session's state: sessions are numbered from a static counter, can be created only
 * after Omid.activate, and let AdEvents and MediaEvents through measure only while running. Unlike
 * the OM SDK, which measures how visible the registered ad view is, this stub keeps that view only
 * to refuse it as its own obstruction, and otherwise just logs.
 */
public final class AdSession {
    private static int count = 0;

    private final int id;
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> obstructions = new ArrayList<View>();
    private View adView;
    private boolean started = false;
    private boolean finished = false;
    boolean impressed = false;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.id = ++count;
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Not activated");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void start() {
        if (started) {
            throw new IllegalStateException("Session " + id + " already started");
        }
        started = true;
        List<String> vendors = new ArrayList<String>();
        for (VerificationScriptResource resource : context.resources) {
            vendors.add(resource.vendorKey + " " + resource.url);
        }
        Log.i("OMID", "session " + id + " start " + configuration.creativeType
                + " impression " + configuration.impressionType + " by " + configuration.impressionOwner
                + ", media events by " + configuration.mediaEventsOwner
                + (context.webView != null ? ", html" : ", native vendors=" + vendors)
                + ", partner " + context.partner.name + " " + context.partner.version);
    }

    public void finish() {
        if (!started || finished) {
            throw new IllegalStateException("Session " + id + " is not running");
        }
        finished = true;
        adView = null;
        obstructions.clear();
        Log.i("OMID", "session " + id + " finish");
    }

    public void registerAdView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Ad view is null");
        }
        adView = view;
        Log.i("OMID", "session " + id + " registerAdView " + view.getClass().getSimpleName());
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (view == null) {
            throw new IllegalArgumentException("Obstruction view is null");
        }
        if (view == adView) {
            throw new IllegalArgumentException("The ad view cannot obstruct itself");
        }
        if (!obstructions.contains(view)) {
            obstructions.add(view);
        }
        Log.i("OMID", "session " + id + " addFriendlyObstruction " + purpose + " " + reason);
    }

    public void error(ErrorType errorType, String message) {
        Log.w("OMID", "session " + id + " error " + errorType + " " + message);
    }

    /**
     * Logs a measured event, or refuses it when the session has not started or has finished.
     */
    public void measure(String event) {
        if (!started || finished) {
            throw new IllegalStateException("Session " + id + " is not running: " + event + " refused");
        }
        Log.i("OMID", "session " + id + " " + event);
    }
}
