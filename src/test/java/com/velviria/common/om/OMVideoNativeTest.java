package com.velviria.common.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.media.Position;
import com.velviria.common.network.data.DataVerification;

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

    @Test
    public void videoEventsReachAStartedSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OMVideo_native omVideo = new OMVideo_native(activity);
        omVideo.request();
        // The OM script cannot be fetched here; the measurement script a real fetch gives is set.
        OMCommon.OMID_JS_SERVICE_CONTENT = "var omid = {};";

        DataVerification verification = new DataVerification();
        verification.setVendorKey("vendor");
        verification.setVendorUrl("https://127.0.0.1/verify.js");
        verification.setVendorParams("p=1");
        ArrayList<DataVerification> list = new ArrayList<>();
        list.add(verification);
        omVideo.setVerification(list);

        View player = new View(activity);
        omVideo.createOmObject(player);
        omVideo.skipped();
        omVideo.sessionStart();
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
        assertEquals(List.of("loaded skippable=true skipOffset=5.0 autoPlay=true position=PREROLL",
                "start duration=30.0 volume=0.5", "firstQuartile", "complete", "skipped", "finish"),
                lines.subList(start + 1, lines.size()));
    }
}
