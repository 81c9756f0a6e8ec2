/*
 * Checks the status codes onAdFailCode receives for a section with no ad, a page that never
 * finishes loading, and requests refused before they reach the server. Each request builds a new
 * activity and banner view that report to the shared run. Each test awaits the fail call and stops
 * the server in finally.
 */
package com.velviria.man.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velviria.common.webview.MZWebview;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class AdManViewFailTest {

    private final AdRun run = new AdRun();

    @Test
    public void aSectionWithNoAdReachesOnAdFailCode() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            // No ad is served for section 99, and the fail comes as type ad with status 204.
            requestBanner(99);
            assertArrayEquals(new String[]{"fail", "ad", "204", ""}, run.await("fail"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPageThatNeverFinishesGives408() throws Exception {
        AdServerStub server = AdRun.server("test");
        // webloading_timeout is static, so its value is saved here and put back in finally.
        int timeout = MZWebview.webloading_timeout;
        try {
            // With hang set, the page never finishes, so only the 300 ms timeout can end the load.
            AdPage.hang = true;
            // The SDK takes the page timeout from init info's response_time: both say 300 ms.
            server.initInfo.put("response_time", "300");
            MZWebview.webloading_timeout = 300;
            requestBanner(3);
            assertArrayEquals(new String[]{"fail", "devicerenderingtimeout", "408", ""}, run.await("fail"));
        } finally {
            MZWebview.webloading_timeout = timeout;
            AdPage.hang = false;
            server.stop();
        }
    }

    @Test
    public void refusedRequestsFailWithTheirCodeAndReachNoServer() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            requestBanner((AdData) null);
            assertArrayEquals(new String[]{"fail", "error", "499", "adData is null"}, run.await("fail"));
            // Section 0 is refused with device_setting_error 2000.
            requestBanner(AdRun.adData("1", 0, "test"));
            assertArrayEquals(new String[]{"fail", "device_setting_error", "2000", ""}, run.await("fail"));
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The missing network holds for every request that follows, so this case comes last.
            shadowOf(cm).setActiveNetworkInfo(null);
            requestBanner(3);
            assertArrayEquals(new String[]{"fail", "devicenetworkerror", "1000", ""}, run.await("fail"));
            // None of the three refused requests reached the server.
            assertTrue(server.requests.isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Api mode 1 and request mode test, as in AdRun.banner, but without awaiting success, so fail
     * calls can be read.
     */
    private void requestBanner(int section) {
        requestBanner(AdRun.adData("1", section, "test"));
    }

    private void requestBanner(AdData adData) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // Each request installs the advertising id service on the application again.
        AdidService.install(activity.getApplication(), "adid-1", false);
        AdManView view = new AdManView(activity);
        view.setData(adData, run);
        view.addBannerView(layout);
        view.request(new Handler(Looper.getMainLooper()));
    }
}
