/*
 * Tests requests sent through Nt to an AdServerStub. Each request type yields its parsed result: a
 * package list of sections and ads, a section lookup, a raw response or a script page, while an
 * error path yields SERVER_FAIL. The run helper sets an OnConnectionListener that records the
 * CONNECTION status, sends the request with a main-looper Handler, waits for that status, and then
 * returns getResult. Further tests cover two more cases. With no active network, the progress
 * listener's hide is called twice on the main thread. ParserNTCommonJson.getLong keeps a
 * millisecond time beyond the int range.
 */
package com.velviria.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velviria.common.network.data.DataAD;
import com.velviria.common.network.data.DataFindSection;
import com.velviria.common.network.data.DataNTPkgAgList;
import com.velviria.common.network.data.DataSection;
import com.velviria.common.network.parser.ParserNTCommonJson;
import com.velviria.common.network.request.OnConnectionListener;
import com.velviria.common.network.request.RequestFindSection;
import com.velviria.common.network.request.RequestJS;
import com.velviria.common.network.request.RequestNTCommon;
import com.velviria.common.network.request.RequestNTCommon.CONNECTION;
import com.velviria.common.network.request.RequestPkgAgList;
import com.velviria.common.network.request.RequestSimple;
import com.velviria.man.data.AdData;
import com.velviria.stub.AdServerStub;
import com.velviria.test.AdRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NtTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdData adData = AdRun.adData("1", 3, "test");
    private AdServerStub server;
    /**
     * The listener writes status and the wait in run() reads it; it is set back to null before
     * each request.
     */
    private CONNECTION status;

    @Before
    public void start() throws Exception {
        // Each test gets a freshly started server, and stop() ends it afterwards, so url() always
        // points at a running one.
        server = AdRun.server("test");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void packageListIsParsedIntoSectionsAndAds() throws Exception {
        // The check covers three levels: the list's version and error code, the first section's
        // publisher, media and section, and that section's first ad.
        DataNTPkgAgList list = (DataNTPkgAgList) run(new RequestPkgAgList(app, url("/pkg_ag_list.json"), new Message(), adData), CONNECTION.NETWORK_SUCCESS);
        assertEquals("1", list.getVersion());
        assertEquals("0", list.getError_code());
        DataSection section = (DataSection) list.getListSection().get(0);
        assertEquals("1_2_3", section.getPublisher_no() + "_" + section.getMedia_no() + "_" + section.getSection_no());
        DataAD ad = (DataAD) section.getListAD().get(0);
        assertEquals("10", ad.getAd_group_no());
        // The ad's target package list is expected to equal Robolectric's default package name.
        assertEquals("org.robolectric.default", ad.getPkg_target_list());
        assertFalse(ad.isAnd_yn());
    }

    @Test
    public void sectionLookupIsParsed() throws Exception {
        DataFindSection found = (DataFindSection) run(new RequestFindSection(app, url("/find_section.json"), new Message(), adData), CONNECTION.NETWORK_SUCCESS);
        assertEquals("1_2_3", found.getPublisher_no() + "_" + found.getMedia_no() + "_" + found.getSection_no());
    }

    @Test
    public void simpleAndScriptRequestsGiveTheirResults() throws Exception {
        assertNotNull(run(new RequestSimple(app, url("/find_section.json"), new Message(), adData), CONNECTION.NETWORK_SUCCESS));
        // RequestJS takes no AdData, and its result is the page text as a String.
        String page = (String) run(new RequestJS(app, url("/sdk/contents.html"), new Message()), CONNECTION.NETWORK_SUCCESS);
        assertTrue(page.contains("function adStart(data)"));
    }

    @Test
    public void aServerErrorGivesServerFail() throws Exception {
        // Only the status is checked here, not the result.
        run(new RequestSimple(app, url("/error"), new Message(), adData), CONNECTION.SERVER_FAIL);
    }

    @Test
    public void offlineRequestHidesItsProgressOnTheHandlersThread() throws Exception {
        // A null active network info makes the device look offline before the request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Thread> hides = new CopyOnWriteArrayList<>();
        Nt nt = new Nt(app, new Handler(Looper.getMainLooper()), true, false);
        nt.setProgressbarListener(new Nt.OnProgressbarListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
                hides.add(Thread.currentThread());
            }
        });
        nt.request(new RequestSimple(app, url("/find_section.json"), new Message(), adData));
        AdRun.until(() -> hides.size() == 2);
        // Both hide calls must arrive on the main looper's thread, the thread of the Handler given
        // to Nt.
        assertEquals(List.of(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), hides);
    }

    @Test
    public void longFieldsKeepValuesBeyondTheIntRange() throws Exception {
        // 1700000000000 is larger than Integer.MAX_VALUE (2147483647), so getLong must return it
        // whole.
        JSONObject json = new JSONObject("{\"time\":1700000000000}");
        long[] read = new long[1];
        // A throwaway subclass reaches getLong. doParser is called directly with a null stream
        // because it reads only the JSON prepared above.
        new ParserNTCommonJson() {
            @Override
            public boolean doParser(Context context, InputStream is) throws Exception {
                read[0] = getLong(json, "time");
                return true;
            }

            @Override
            public Object getResult() {
                return null;
            }
        }.doParser(app, null);
        assertEquals(1700000000000L, read[0]);
    }

    private String url(String path) {
        return server.base(false) + path;
    }

    /** Sends the request through Nt, checks the status that its listener gets and returns its result. */
    private Object run(RequestNTCommon request, CONNECTION expected) throws Exception {
        // status is cleared first, so the wait below ends only on this request's answer.
        status = null;
        request.setConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnection(Context context, CONNECTION connection, RequestNTCommon request, Message msg) {
                status = connection;
            }

            @Override
            public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
            }
        });
        new Nt(app, new Handler(Looper.getMainLooper()), false, false).request(request);
        AdRun.until(() -> status != null);
        assertEquals(expected, status);
        // getResult is read only after the listener has fired.
        return request.getResult();
    }
}
