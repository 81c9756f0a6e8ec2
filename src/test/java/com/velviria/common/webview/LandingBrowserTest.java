/*
 * Checks how a tapped landing link in a shown banner is opened. The init info served here names
 * candidate browsers as package^activity pairs separated by semicolons, and the link goes to the
 * first listed browser whose package is installed; otherwise it goes to an intent with no
 * component. One banner is shown and its init info awaited, then two taps are made: one before a
 * listed package is installed and one after.
 */
package com.velviria.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class LandingBrowserTest {

    @Test
    public void clickOpensTheFirstInstalledLandingBrowserElseTheDefaultHandler() throws Exception {
        AdServerStub server = AdRun.server("test");
        // Neither org.absent nor org.landing is installed when the banner is shown, so the first
        // tap finds no listed browser.
        server.initInfo.put("browser_for_landing", "org.absent^org.absent.Main;org.landing^org.landing.Browser");
        try {
            AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
            AdRun run = new AdRun();
            Activity activity = (Activity) run.banner(3).getContext();
            // The browser list comes with the init info, so the taps wait until that info is
            // stored.
            AdRun.until(() -> !"".equals(AdInitInfoSharedManager.getInitInfo(activity)));

            AdPage.last.click("https://landing.example/a");
            Intent opened = next(activity);
            assertEquals("https://landing.example/a", opened.getDataString());
            // With no component, the intent is left for the system to resolve to its default
            // handler.
            assertNull(opened.getComponent());
            assertEquals("click", run.await("event")[1]);

            PackageInfo browser = new PackageInfo();
            browser.packageName = "org.landing";
            shadowOf(activity.getPackageManager()).installPackage(browser);
            // Advances the looper clock so the second tap is spaced from the first, whose time the
            // SDK keeps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AdPage.last.click("https://landing.example/b");
            opened = next(activity);
            assertEquals("https://landing.example/b", opened.getDataString());
            assertEquals("org.landing.Browser", opened.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] opened = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, and a lambda cannot assign a
        // local, so the one-element array holds the intent for the return.
        AdRun.until(() -> (opened[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        return opened[0];
    }
}
