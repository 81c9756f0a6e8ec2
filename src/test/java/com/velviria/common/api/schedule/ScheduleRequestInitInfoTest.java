/*
 * Tests when ScheduleRequestInitInfo fetches init info from an AdServerStub. A fetch happens once
 * and then not again until conf_period has passed since the stored request time. A newer
 * bridge_ver than the cached one sets the REFRESH flag, which the next ad page clears along with
 * its cache. A cached init info without conf_period is fetched again at once, and in "real" mode
 * the fetch is a POST over HTTPS. The schedule helper calls init, loadInitInfoData and schedule in
 * that order, and its callback counts finished runs in scheduled.
 */
package com.velviria.common.api.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.man.data.AdData;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class ScheduleRequestInitInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int scheduled;

    @Test
    public void initInfoIsFetchedOncePerConfPeriod() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            AdData adData = AdRun.adData("1", 3, "test");
            schedule(adData);
            AdRun.until(() -> scheduled == 1);
            // initInfoRequests keeps only the server's requests whose path starts with /init_info,
            // so other traffic does not change the count.
            assertEquals(1, initInfoRequests(server).size());

            // Within the period no request may follow: give the schedule's thread half a second.
            ScheduleRequestInitInfo again = schedule(adData);
            long end = System.currentTimeMillis() + 500;
            // Nothing signals a skipped fetch, so the test lets half a second pass and then counts
            // again.
            AdRun.until(() -> System.currentTimeMillis() > end);
            assertEquals(1, initInfoRequests(server).size());

            // conf_period is 30 minutes.
            AdInitInfoSharedManager.setRequestTime(app, System.currentTimeMillis() - 31 * 60000);
            again.schedule(() -> scheduled++);
            AdRun.until(() -> scheduled == 2);
            assertEquals(2, initInfoRequests(server).size());
            // A fetch that brings no newer bridge_ver leaves the flag at REFRESH_NONE.
            assertEquals(AdInitInfoSharedManager.REFRESH_NONE, AdInitInfoSharedManager.isRefresh(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewBridgeVersionMakesTheNextAdPageClearItsCache() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            // The cache holds bridge_ver 1 with request time 0, so the period is long over. The
            // fetch therefore runs and sees version 2 from the server.
            AdInitInfoSharedManager.setInitInfo(app, "{\"init_info\":{\"conf_period\":\"30\",\"bridge_ver\":\"1\"}}", 0);
            server.initInfo.put("bridge_ver", "2");
            schedule(AdRun.adData("1", 3, "test"));
            AdRun.until(() -> scheduled == 1);
            assertEquals(AdInitInfoSharedManager.REFRESH, AdInitInfoSharedManager.isRefresh(app));

            AdidService.install(app, "adid-1", false);
            new AdRun().banner(3);
            // Showing a banner while REFRESH is set must clear the page's cache and set the flag
            // back to REFRESH_NONE.
            assertTrue(AdPage.last.wasClearCacheCalled());
            assertEquals(AdInitInfoSharedManager.REFRESH_NONE, AdInitInfoSharedManager.isRefresh(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCachedInitInfoWithoutAPeriodIsFetchedAgain() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            // The request time is now, so only the missing conf_period can cause the fetch that
            // the test expects.
            AdInitInfoSharedManager.setInitInfo(app, "{\"init_info\":{\"bridge_ver\":\"1\"}}", System.currentTimeMillis());
            schedule(AdRun.adData("1", 3, "test"));
            AdRun.until(() -> scheduled == 1);
            assertEquals(1, initInfoRequests(server).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void realModeFetchesInitInfoByPostOverHttps() throws Exception {
        AdServerStub server = AdRun.server("real");
        try {
            schedule(AdRun.adData("1", 3, "real"));
            AdRun.until(() -> scheduled == 1);
            List<AdServerStub.Req> requests = initInfoRequests(server);
            assertEquals(1, requests.size());
            assertTrue(requests.get(0).https);
            assertEquals("POST", requests.get(0).method);
            // The fetched answer is stored, so getInitInfo afterwards holds the server's
            // bridge_ver.
            assertTrue(AdInitInfoSharedManager.getInitInfo(app).contains("\"bridge_ver\":\"1\""));
        } finally {
            server.stop();
        }
    }

    private ScheduleRequestInitInfo schedule(AdData adData) {
        ScheduleRequestInitInfo schedule = new ScheduleRequestInitInfo();
        schedule.init(app, adData);
        schedule.loadInitInfoData();
        // Each callback run adds one to scheduled, which the tests wait on to know a schedule pass
        // has ended.
        schedule.schedule(() -> scheduled++);
        return schedule;
    }

    private static List<AdServerStub.Req> initInfoRequests(AdServerStub server) {
        return server.requests.stream().filter(r -> r.path.startsWith("/init_info")).collect(Collectors.toList());
    }
}
