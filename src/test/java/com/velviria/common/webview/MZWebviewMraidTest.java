/*
 * Drives an MRAID banner through its bridge calls by reading the scripts the SDK runs in the ad
 * page, in the order they were run. It covers the viewability call that follows an impression once
 * the ad has stayed in view for the set time, the viewable and exposure reports as the ad moves,
 * and the open and close links. Each test starts from the same shown banner, made 200 px high.
 */
package com.velviria.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.velviria.man.view.AdManView;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Section 3 is an MRAID banner with a viewability_time of 1000 ms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class MZWebviewMraidTest {

    private static final String VIEWABILITY = "javascript:bridgeViewabilityCall()";

    /**
     * Also the banner's listener, so the close event can be awaited.
     */
    private final AdRun run = new AdRun();
    private AdServerStub server;
    private AdManView view;

    @Before
    public void showMraidBanner() throws Exception {
        server = AdRun.server("test");
        AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
        view = run.banner(3);
        // A known height makes the translations below map to round exposure steps.
        view.getLayoutParams().height = 200;
        view.requestLayout();
        AdRun.until(() -> view.getHeight() == 200);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idleFor(long ms) throws InterruptedException {
        // AdRun.until advances the looper clock along with real time, so waiting here also lets
        // posted timers fire.
        long end = SystemClock.uptimeMillis() + ms;
        AdRun.until(() -> SystemClock.uptimeMillis() >= end);
    }

    @Test
    public void adInViewGetsTheViewabilityCallOnceTheTimeIsOver() throws Exception {
        long imp = SystemClock.uptimeMillis();
        AdPage.last.event("imp", "", "");
        AdRun.until(() -> AdPage.last.scripts.contains(VIEWABILITY));
        // The call came no sooner than 1000 ms after the impression.
        assertTrue(SystemClock.uptimeMillis() - imp >= 1000);

        view.onResume();
        idleFor(1500);
        // A resume and more time in view must not send the call again: exactly one.
        assertEquals(1, AdPage.last.scripts.stream().filter(VIEWABILITY::equals).count());
    }

    @Test
    public void adLeavingTheViewBeforeTheTimeGetsNoViewabilityCall() throws Exception {
        AdPage.last.event("imp", "", "");
        AdRun.until(() -> AdPage.last.scripts.contains("javascript:setIsViewable('true')"));
        // Moving up by the full 200 px height puts the ad wholly out of view before the time is
        // over.
        view.setTranslationY(-200);
        idleFor(1500);
        assertFalse(AdPage.last.scripts.contains(VIEWABILITY));
    }

    @Test
    public void mraidAdIsToldItsViewabilityAndExposureAsItScrolls() throws Exception {
        AdPage.last.event("imp", "", "");
        // The impression gives two calls: setIsViewable('true') and bridgeExposureEvent('100').
        AdRun.until(() -> mraidCalls().size() == 2);
        // A shift of -100 on 200 px leaves half in view: one more call, exposure 50.
        scrollTo(-100, 3);
        // 25 % in view, before the impression time is over: the ad stays viewable.
        scrollTo(-150, 4);
        // Fully out of view gives two more calls, setIsViewable('false') and exposure 0, for 6 in
        // all.
        scrollTo(-200, 6);
        // Back in place, the ad is viewable again with exposure 100, for 8 calls.
        scrollTo(0, 8);
        assertEquals(List.of("setIsViewable('true')", "bridgeExposureEvent('100')", "bridgeExposureEvent('50')",
                "bridgeExposureEvent('25')", "setIsViewable('false')", "bridgeExposureEvent('0')",
                "setIsViewable('true')", "bridgeExposureEvent('100')"),
                mraidCalls());
    }

    /** Moves the ad as a scroll would, lets the SDK measure again, and waits for at least that many MRAID calls. */
    private void scrollTo(int y, int calls) throws InterruptedException {
        view.setTranslationY(y);
        view.onResume();
        AdRun.until(() -> mraidCalls().size() >= calls);
    }

    private static List<String> mraidCalls() {
        List<String> calls = new ArrayList<>();
        for (String script : AdPage.last.scripts) {
            // Each recorded script is taken to begin with javascript:, which is cut off before
            // matching.
            String call = script.substring("javascript:".length());
            if (call.startsWith("setIsViewable") || call.startsWith("bridgeExposureEvent")) calls.add(call);
        }
        return calls;
    }

    @Test
    public void mraidLinksOpenTheUrlAndCloseTheAd() throws Exception {
        String url = "https://landing.example/mraid?a=1&b=2";
        // The url is encoded so its ? and & stay inside the url parameter; the intent must carry
        // it decoded.
        AdPage.last.click("mraid://open?url=" + URLEncoder.encode(url, "UTF-8"));
        Intent[] opened = new Intent[1];
        AdRun.until(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(url, opened[0].getDataString());

        // Spaces the close tap from the open tap.
        idleFor(1000);
        AdPage.last.click("mraid://close");
        assertEquals("close", run.await("event")[1]);
    }
}
