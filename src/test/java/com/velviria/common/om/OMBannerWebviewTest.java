package com.velviria.common.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.man.view.AdManView;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Section 5 is an ad with a "verification" entry, section 4 one without. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class OMBannerWebviewTest {

    @Test
    public void adWithVerificationIsMeasuredFromImpressionToDestroy() throws Exception {
        AdManView view = shownAndImpressed(5);
        List<String> sessions = sessions();
        assertEquals(4, sessions.size());
        assertEquals("registerAdView WebView", sessions.get(0));
        assertTrue(sessions.get(1), sessions.get(1).startsWith("start HTML_DISPLAY impression BEGIN_TO_RENDER"));
        assertEquals(List.of("loaded", "impressionOccurred"), sessions.subList(2, 4));

        view.onDestroy();
        assertEquals(List.of("finish"), sessions().subList(4, sessions().size()));
    }

    @Test
    public void adWithoutVerificationGetsNoSession() throws Exception {
        shownAndImpressed(4).onDestroy();
        assertEquals(List.of(), sessions());
    }

    /** Shows the ad of this section and lets it raise "imp". */
    private static AdManView shownAndImpressed(int section) throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
            AdRun run = new AdRun();
            AdManView view = run.banner(section);
            AdPage.last.event("imp", "", "");
            assertEquals("imp", run.await("event")[1]);
            return view;
        } finally {
            server.stop();
        }
    }

    /** What the OM sessions logged, without the session number. */
    private static List<String> sessions() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OMID")) {
            if (item.msg.startsWith("session ")) lines.add(item.msg.replaceFirst("^session \\d+ ", ""));
        }
        return lines;
    }
}
