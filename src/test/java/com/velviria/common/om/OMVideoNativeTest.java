/*
 * Tests three OM flows through what their sessions log under "OMID". OMVideo measures a host's
 * video view only after the OM script is fetched, and reports start and finish codes to its
 * SessionListener. OMBanner_Native runs a native display session around a View: start, loaded,
 * impression, finish. OMVideo_native logs video events only once its session has started. vendor()
 * gives one verification entry with key, script URL and params, which the video start line must
 * name. measured() keeps every OMID line without its session number; session() cuts that list to
 * begin at registerAdView.
 */
package com.velviria.common.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.media.Position;
import com.velviria.common.MzConfig;
import com.velviria.common.network.data.DataVerification;
import com.velviria.stub.AdServerStub;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OMVideoNativeTest {

    private static List<String> measured() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OMID")) {
            lines.add(item.msg.replaceFirst("^session \\d+ ", ""));
        }
        return lines;
    }

    /** What the one session logged, from its registerAdView on. */
    private static List<String> session() {
        List<String> lines = measured();
        // indexOf gives -1 when no registerAdView was logged, and subList then throws, so the test
        // fails instead of comparing the wrong lines.
        return lines.subList(lines.indexOf("registerAdView View"), lines.size());
    }

    private static ArrayList<DataVerification> vendor() {
        DataVerification verification = new DataVerification();
        verification.setVendorKey("vendor");
        verification.setVendorUrl("https://127.0.0.1/verify.js");
        verification.setVendorParams("p=1");
        ArrayList<DataVerification> list = new ArrayList<>();
        list.add(verification);
        return list;
    }

    @Test
    public void hostsVideoIsMeasuredOnceTheOmScriptIsFetched() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OMVideo omVideo = new OMVideo(activity);
            List<String> states = new ArrayList<>();
            omVideo.setSessionListener(new OMVideo.SessionListener() {
                @Override
                public void onStart(int status) {
                    states.add("start " + status);
                }

                @Override
                public void onFinish(int status) {
                    states.add("finish " + status);
                }
            });
            // The values are set before request: not skippable, offset 0, STANDALONE and autoplay.
            // With skippable false, the loaded line leaves out skipOffset.
            omVideo.setting(false, 0f, Position.STANDALONE, true);
            omVideo.request(new View(activity));
            omVideo.setVerification(vendor());
            // The session starts only once the script fetch has finished, so the events below wait
            // for the listener's first call.
            AdRun.until(() -> !states.isEmpty());

            omVideo.loaded();
            omVideo.start(0.5f, 30f);
            omVideo.midpoint();
            omVideo.complete();
            omVideo.sessionFinish();
            // Status 0 on both start and finish means success; the failed fetch below reports
            // start 1.
            assertEquals(List.of("start 0", "finish 0"), states);
            List<String> lines = session();
            assertTrue(lines.get(1), lines.get(1).startsWith("start VIDEO") && lines.get(1).contains("vendor https://127.0.0.1/verify.js"));
            assertEquals(List.of("loaded skippable=false autoPlay=true position=STANDALONE", "start duration=30.0 volume=0.5",
                    "midpoint", "complete", "finish"), lines.subList(2, lines.size()));

            // A script that can't be fetched tells the listener that no session started.
            MzConfig.OMSDK_JS_VIDEO_URL = server.base(false) + "/error";
            omVideo.request(new View(activity));
            AdRun.until(() -> states.size() == 3);
            assertEquals("start 1", states.get(2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void nativeBannerIsStartedLoadedImpressedAndFinished() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OMBanner_Native om = new OMBanner_Native(activity);
            int[] fetched = {-1};
            om.setRequestListener(state -> fetched[0] = state);
            om.request();
            AdRun.until(() -> fetched[0] != -1);
            om.setVerification(vendor());
            // The calls come in the order create, start, loaded, impression, finish; loaded gets
            // null here.
            om.createOmObject(new View(activity));
            om.sessionStart();
            om.loaded(null);
            om.impression();
            om.sessionFinish();

            List<String> lines = session();
            assertTrue(lines.get(1), lines.get(1).startsWith("start NATIVE_DISPLAY"));
            assertEquals(List.of("loaded", "impressionOccurred", "finish"), lines.subList(2, lines.size()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void videoEventsReachAStartedSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OMVideo_native omVideo = new OMVideo_native(activity);
        omVideo.request();
        // No ad server runs in this test: the script that a fetch gives is set by hand.
        OMCommon.OMID_JS_SERVICE_CONTENT = "var omid = {};";

        omVideo.setVerification(vendor());

        View player = new View(activity);
        omVideo.createOmObject(player);
        // A skip before sessionStart must not be logged, as the assertion on the lines before
        // "start VIDEO" checks.
        omVideo.skipped();
        omVideo.sessionStart();
        // setting may follow sessionStart; with skippable true, loaded then logs skipOffset=5.0
        // and PREROLL.
        omVideo.setting(true, 5f, Position.PREROLL, true);
        omVideo.loaded();
        omVideo.start(0.5f, 30f);
        omVideo.firstQuartile();
        omVideo.complete();
        omVideo.skipped();
        omVideo.sessionFinish();

        List<String> lines = measured();
        int start = 0;
        while (!lines.get(start).startsWith("start VIDEO")) start++;
        assertFalse("the skip before start is refused", lines.subList(0, start).contains("skipped"));
        // After start, every event appears in call order, including the skip that follows
        // complete.
        assertEquals(List.of("loaded skippable=true skipOffset=5.0 autoPlay=true position=PREROLL",
                "start duration=30.0 volume=0.5", "firstQuartile", "complete", "skipped", "finish"),
                lines.subList(start + 1, lines.size()));
    }
}
