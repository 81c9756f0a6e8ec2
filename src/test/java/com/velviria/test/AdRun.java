package com.velviria.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK against the stand-ins: starts and points the ad server, makes placements it knows,
 * records every AdListener call as {kind, type, status, json} and waits for them.
 */
public class AdRun implements AdListener {

    public final List<String[]> calls = new CopyOnWriteArrayList<>();

    /** Starts the ad server and points the SDK at it for this request mode; the page plays normally. */
    public static AdServerStub server(String requestMode) throws Exception {
        AdServerStub server = new AdServerStub();
        server.start();
        server.point(requestMode);
        AdPage.hang = false;
        AdPage.last = null;
        return server;
    }

    /** Placement 1/2/section (ads.json: 3 a banner) in this api mode and request mode. */
    public static AdData adData(String apiMode, int section, String requestMode) {
        AdData adData = new AdData();
        adData.major("ad", apiMode, 1, 2, section, "market://details?id=org.robolectric.default", "org.robolectric.default", "App", 320, 50);
        adData.setRequestmode(requestMode);
        return adData;
    }

    /** Runs the main looper, its clock with real time, until done holds; fails after about 20 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 2000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Waits for the first call of this kind (success, fail, error, event, permission) and takes it. */
    public String[] await(String kind) throws InterruptedException {
        until(() -> find(kind) != null);
        String[] call = find(kind);
        calls.remove(call);
        return call;
    }

    private String[] find(String kind) {
        for (String[] call : calls) if (call[0].equals(kind)) return call;
        return null;
    }

    @Override
    public void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString) {
        calls.add(new String[]{"success", type, status, jsonDataString});
    }

    @Override
    public void onAdFailCode(Object v, String id, String type, String status, String jsonDataString) {
        calls.add(new String[]{"fail", type, status, jsonDataString});
    }

    @Override
    public void onAdErrorCode(Object v, String id, String type, String status, String failingUrl) {
        calls.add(new String[]{"error", type, status, failingUrl});
    }

    @Override
    public void onAdEvent(Object v, String id, String type, String status, String jsonDataString) {
        calls.add(new String[]{"event", type, status, jsonDataString});
    }

    @Override
    public void onPermissionSetting(Object v, String id) {
        calls.add(new String[]{"permission", "", "", ""});
    }
}
