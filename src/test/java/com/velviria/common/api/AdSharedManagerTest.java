/*
 * Checks that the next allowed call time is kept separately for each placement. Placements 1-2-3
 * and 3-2-1 have the same publisher, media and section sum, so a time stored for one must not hold
 * back the other. checkAdCall answers asynchronously through a Handler message, and the message's
 * what code is the verdict.
 */
package com.velviria.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velviria.man.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSharedManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the publisher, media and section numbers differ between placements; every placement is
     * a 320x50 banner.
     */
    private static AdData placement(int publisher, int media, int section) {
        AdData adData = new AdData();
        adData.major("banner", "1", publisher, media, section, "", "", "", 320, 50);
        return adData;
    }

    @Test
    public void placementsWithTheSameSumKeepTheirOwnNextCallTime() throws Exception {
        // With ab_interval 60, the next call time must lie at least 50 seconds ahead, which leaves
        // 10 seconds of slack for the test's own run time.
        AdInitInfoSharedManager.setInitInfo(app, "{\"init_info\":{\"ab_interval\":\"60\",\"conf_period\":\"30\"}}", System.currentTimeMillis());
        AdSharedManager manager = new AdSharedManager();
        AdData shown = placement(1, 2, 3);
        manager.setAdCallNextTime(app, shown);
        long deadline = System.currentTimeMillis() + 10000;
        // The stored time can appear after a delay, so the loop checks every 20 ms for up to 10 s
        // until it is non-zero.
        while (manager.getAdCallNextTime(app, shown) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(manager.getAdCallNextTime(app, shown) >= System.currentTimeMillis() + 50000);

        // what 0 means the placement just stored is held back; 1 means the other placement may
        // call.
        assertEquals(0, checkAdCall(manager, shown));
        assertEquals(1, checkAdCall(manager, placement(3, 2, 1)));
    }

    private int checkAdCall(AdSharedManager manager, AdData adData) throws Exception {
        final LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        manager.checkAdCall(app, adData, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        });
        // The handler runs on the main looper, which Robolectric drains only on idle(). The loop
        // idles it every 10 ms, up to 500 times, until an answer arrives.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // poll gives null if no answer came, and unboxing that into an int throws, so the test
        // fails.
        return answers.poll(1, TimeUnit.SECONDS);
    }
}
