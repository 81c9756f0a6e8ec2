/*
 * Covers AdManView banners and their bridge. A successful request stores a next-call time, and a
 * second request made before that time fails. A request from a backgrounded app fails. The
 * BridgeCall interface answers foreground checks and forwards MRAID calls as events. A request
 * with logging on writes one summary line under two tags. Backgrounding is faked by listing the
 * app's process as cached in Robolectric's ActivityManager.
 */
package com.velviria.man.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velviria.common.MzLog;
import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.common.api.AdSharedManager;
import com.velviria.common.webview.BridgeCall;
import com.velviria.man.data.AdData;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class AdManViewBannerTest {

    @Test
    public void bannerShowsTheAdStoresTheNextCallAndRefusesAnEarlyOne() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout layout = new FrameLayout(activity);
            activity.setContentView(layout);
            AdidService.install(activity.getApplication(), "adid-1", false);
            // Init info is cached, so the next-call time does not wait on its fetch.
            AdInitInfoSharedManager.setInitInfo(activity, "{\"init_info\":{\"conf_period\":\"30\",\"ab_interval\":\"60\"}}", System.currentTimeMillis());
            AdData adData = AdRun.adData("1", 3, "test");
            AdRun run = new AdRun();
            AdManView view = new AdManView(activity);
            view.setData(adData, run);
            view.addBannerView(layout);

            view.request(new Handler(Looper.getMainLooper()));
            assertEquals("200", run.await("success")[2]);
            assertEquals(Color.parseColor("#336699"), AdPage.last.getBackgroundColor());
            // The next-call time is written after success, so the test waits for it before making
            // the second request.
            AdRun.until(() -> new AdSharedManager().getAdCallNextTime(activity, adData) > 0);

            view.request(new Handler(Looper.getMainLooper()));
            // Made before that time, the second request fails with status 3000 and reports this
            // view as the failed one.
            assertEquals("3000", run.await("fail")[2]);
            assertSame(view, run.failedView);
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestInTheBackgroundIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the request, which fails with 5000; this test starts no ad server.
        toBackground(activity);
        AdRun run = new AdRun();
        AdManView view = new AdManView(activity);
        view.setData(AdRun.adData("1", 3, "test"), run);

        view.request(new Handler(Looper.getMainLooper()));
        assertEquals("5000", run.await("fail")[2]);
    }

    @Test
    public void theAdPageChecksTheForegroundAndReportsMraidThroughBridgeCall() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
            AdRun run = new AdRun();
            AdManView view = run.banner(3);
            // The ad page sees the bridge under the name BridgeCall.
            BridgeCall bridge = (BridgeCall) AdPage.last.getJavascriptInterface("BridgeCall");

            bridge.adForegroundCheck("", "", "");
            // In the foreground, the answer goes back to the page as a script, not to the
            // listener.
            AdRun.until(() -> AdPage.last.scripts.contains("javascript:bridgeCallForegroundReturn('bridgeCallForegroundReturn')"));
            bridge.adMraid("resize", "1", "{\"w\":320}");
            // The mode, status and json reach onAdEvent unchanged.
            assertArrayEquals(new String[]{"event", "resize", "1", "{\"w\":320}"}, run.await("event"));

            toBackground(view.getContext());
            bridge.adForegroundCheck("", "", "{\"page\":1}");
            // In the background, the check goes to the listener instead, with app_lifecycle_back,
            // 5000 and the page's json.
            assertArrayEquals(new String[]{"event", "app_lifecycle_back", "5000", "{\"page\":1}"}, run.await("event"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestWithLoggingOnWritesTheVersionLine() throws Exception {
        AdServerStub server = AdRun.server("test");
        // ISLOG is static and outlives this test, so finally sets it back to false.
        MzLog.ISLOG = true;
        try {
            AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
            new AdRun().banner(3);
            // The whole line must match what this banner request logs; any change in its fields or
            // separators fails here.
            String line = "admanview call request / org.robolectric.default / org.robolectric.default / 200 / 20220811 / 23 / 33"
                    + " / apimodule 0 / adtype 1 banner / back check / autofinish on / 1 2 3";
            for (String tag : new String[]{"MzLog", "MzLog_dev"}) {
                assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> line.equals(log.msg)));
            }
        } finally {
            MzLog.ISLOG = false;
            server.stop();
        }
    }

    /** Lists the app's own process as cached, as when the app is in the background. */
    private static void toBackground(Context context) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[0]);
        // IMPORTANCE_CACHED marks a process that is not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the whole process list with this one entry.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }
}
