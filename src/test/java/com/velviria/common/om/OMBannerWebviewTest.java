/*
 * Tests OM measurement of a banner shown in a WebView, using what the sessions log under the
 * "OMID" tag through Robolectric's ShadowLog. For an ad with a verification entry, the session
 * registers the WebView, starts as HTML display, logs loaded and impressionOccurred once the page
 * raises "imp", and finishes on onDestroy. An ad without such an entry logs no session lines. A
 * third test checks how onLoadInWebview rewrites ad HTML: the fetched OM script goes into the head
 * and one script tag per vendor URL goes before the closing body tag. With an empty vendor list,
 * the page is loaded unchanged.
 */
package com.velviria.common.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.velviria.common.network.data.DataVerification;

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
        // Four lines are logged by the time the impression has reached the listener.
        assertEquals(4, sessions.size());
        assertEquals("registerAdView WebView", sessions.get(0));
        // Only the start of this line is compared, so the rest of what start logs is not checked.
        assertTrue(sessions.get(1), sessions.get(1).startsWith("start HTML_DISPLAY impression BEGIN_TO_RENDER"));
        assertEquals(List.of("loaded", "impressionOccurred"), sessions.subList(2, 4));

        view.onDestroy();
        // onDestroy must add exactly one more line, finish.
        assertEquals(List.of("finish"), sessions().subList(4, sessions().size()));
    }

    @Test
    public void adWithoutVerificationGetsNoSession() throws Exception {
        // Section 4 has no verification entry, so neither showing nor destroying it may log a
        // session line.
        shownAndImpressed(4).onDestroy();
        assertEquals(List.of(), sessions());
    }

    @Test
    public void htmlGetsTheFetchedOmScriptAndOneTagPerVendor() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            OMBanner_Webview om = new OMBanner_Webview(RuntimeEnvironment.getApplication());
            int[] fetched = {-1};
            // fetched stays -1 until the listener reports a state, and SUCCESS is required before
            // the script is inserted.
            om.setRequestListener(state -> fetched[0] = state);
            om.request();
            AdRun.until(() -> fetched[0] != -1);
            assertEquals(OMCommon.SUCCESS, fetched[0]);

            WebView webView = new WebView(RuntimeEnvironment.getApplication());
            String html = "<html><head></head><body>ad</body></html>";
            ArrayList<DataVerification> vendors = new ArrayList<>();
            for (String url : new String[]{"https://127.0.0.1/a.js", "https://127.0.0.1/b.js"}) {
                DataVerification vendor = new DataVerification();
                vendor.setVendorUrl(url);
                vendors.add(vendor);
            }
            assertTrue(om.onLoadInWebview(webView, html, vendors));
            // The script goes right after <head>, and the vendor tags go right before </body> in
            // list order.
            assertEquals("<html><head><script type=\"text/javascript\">" + OMCommon.OMID_JS_SERVICE_CONTENT + "</script></head><body>ad"
                    + "<script type='text/javascript' src='https://127.0.0.1/a.js'></script>"
                    + "<script type='text/javascript' src='https://127.0.0.1/b.js'></script></body></html>",
                    shadowOf(webView).getLastLoadDataWithBaseURL().data);
            assertTrue(OMCommon.OMID_JS_SERVICE_CONTENT.contains("var omidServiceStandIn"));

            assertTrue(om.onLoadInWebview(webView, html, new ArrayList<>()));
            // With no vendors the page is loaded through loadData as Base64, so the test decodes
            // it to compare it with the input.
            assertEquals(html, new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    /** Shows the ad of this section and lets it raise "imp". */
    private static AdManView shownAndImpressed(int section) throws Exception {
        // The server runs only while the ad is shown; the returned view is still used afterwards
        // by the caller's onDestroy.
        AdServerStub server = AdRun.server("test");
        try {
            AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
            AdRun run = new AdRun();
            AdManView view = run.banner(section);
            // The shadowed page raises "imp", and the host's event callback must receive it as its
            // second value.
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
            // The "session N " prefix is removed so lines compare equal whatever number the
            // session got; lines without that prefix are skipped.
            if (item.msg.startsWith("session ")) lines.add(item.msg.replaceFirst("^session \\d+ ", ""));
        }
        return lines;
    }
}
