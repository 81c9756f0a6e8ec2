/*
 * Drives SampleActivity end to end under Robolectric. It starts the local AdServerStub, calls
 * point("test"), installs an AdidService and builds the activity, then pumps the main looper for
 * about five seconds. Afterwards it sends an "imp" event through the last AdPage, if there is one,
 * and idles again so the resulting callbacks print. The server is stopped in the finally block
 * even when a step throws.
 */
package com.velviria.example;

import android.os.Looper;

import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs SampleActivity under Robolectric against the stand-ins: the ad server, the ad page and the
 * advertising-ID service. `mvn test -Dtest=SampleRun`; the callbacks are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class SampleRun {

    @Test
    public void run() throws Exception {
        AdServerStub server = new AdServerStub();
        server.start();
        try {
            server.point("test");
            AdidService.install(RuntimeEnvironment.getApplication(), "sample-adid", false);
            Robolectric.buildActivity(SampleActivity.class).setup();
            // Each pass advances the looper clock by 10 ms and also sleeps 10 ms in real time, so
            // work running on other threads gets wall-clock time too.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            // AdPage.last stays null when no ad page was created, and the event is then skipped.
            if (AdPage.last != null) AdPage.last.event("imp", "", "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
    }
}
