package com.velviria.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velviria.common.MZBtnUtils;
import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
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

    /** The view that the last onAdFailCode named. */
    public volatile Object failedView;

    /** Starts the ad server and points the SDK at it for this request mode; the page plays normally. */
    public static AdServerStub server(String requestMode) throws Exception {
        AdServerStub server = new AdServerStub();
        server.start();
        server.point(requestMode);
        AdPage.hang = false;
        AdPage.last = null;
        // MZBtnUtils keeps the last tap's time across tests, where each test's clock starts over.
        Field lastTap = MZBtnUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        return server;
    }

    /** Placement 1/2/section (ads.json: 3 a banner) in this api mode and request mode. */
    public static AdData adData(String apiMode, int section, String requestMode) {
        AdData adData = new AdData();
        adData.major("ad", apiMode, 1, 2, section, "market://details?id=org.robolectric.default", "org.robolectric.default", "App", 320, 50);
        adData.setRequestmode(requestMode);
        return adData;
    }

    /** A banner (api mode 1, request mode test) of this section in a new activity, shown: its request succeeded. */
    public AdManView banner(int section) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        AdManView view = new AdManView(activity);
        view.setData(adData("1", section, "test"), this);
        view.addBannerView(layout);
        view.request(new Handler(Looper.getMainLooper()));
        await("success");
        return view;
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
        failedView = v;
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
