/*
 * Requests an interstitial through AdManPage in a landscape activity and checks the dialog it
 * shows. A popup is sized 2:3 and a full-screen ad fills the dialog. The activity turns to
 * portrait while the ad shows, and closing the ad dismisses the dialog and restores landscape.
 * showInterstitial stores the activity it builds in the activity field, which the popup test then
 * reads.
 */
package com.velviria.man.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.velviria.man.data.AdData;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class AdManPageTest {

    private Activity activity;
    /**
     * The listener the page reports to; its await takes the success call.
     */
    private final AdRun run = new AdRun();

    @Test
    public void popupOpensAt2To3AndCloseDismissesItAndRestoresTheOrientation() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            ViewGroup.LayoutParams params = showInterstitial("1").getLayoutParams();
            assertTrue(params.width > 0);
            // The 2:3 shape is checked as width*3 == height*2; for 200 by 300, both sides are 600.
            assertEquals(params.width * 3, params.height * 2);

            Dialog dialog = ShadowDialog.getLatestDialog();
            AdPage.last.event("close", "", "");
            AdRun.until(() -> !dialog.isShowing());
            // The orientation set before the request comes back after the close.
            AdRun.until(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } finally {
            server.stop();
        }
    }

    @Test
    public void fullScreenOpensFillingTheDialog() throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            ViewGroup.LayoutParams params = showInterstitial("0").getLayoutParams();
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        } finally {
            server.stop();
        }
    }

    /** Requests the interstitial in a landscape activity; returns the AdManView its dialog shows. */
    private AdManView showInterstitial(String popup) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Landscape is set first, so both the switch to portrait and its undoing can be seen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        AdidService.install(activity.getApplication(), "adid-1", false);
        AdData adData = AdRun.adData("2", 4, "test");
        adData.setPopup(popup);
        AdManPage page = new AdManPage(activity);
        page.setData(adData, run);
        page.request(new Handler(Looper.getMainLooper()));

        // Index 2 of a recorded call is its status.
        assertEquals("200", run.await("success")[2]);
        AdRun.until(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad view is the first child of the dialog's content view.
        return (AdManView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
