/*
 * Starts AdActivity from an intent whose "bundle" extra holds AdData under "addata" and
 * AdActivityData under "adActivityData". It then checks the layout for popup and full-screen ads,
 * the close and tap paths, and that both parcelables survive a bundle marshalled to bytes and
 * back. Each test gets a fresh ad server and advertising id service from start, and stop shuts the
 * server down. The helper start builds the activity and waits for its ad page; root finds the
 * activity's top view group.
 */
package com.velviria.man.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;

import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.man.data.AdActivityData;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class AdActivityTest {

    private AdServerStub server;

    @Before
    public void start() throws Exception {
        server = AdRun.server("test");
        AdidService.install(RuntimeEnvironment.getApplication(), "adid-1", false);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts the activity as an app would; read from a parcel, the api mode is a String of its own. */
    private static AdActivity start(String popup) throws Exception {
        // new String gives an instance that is not the interned literal "2".
        AdData adData = AdRun.adData(new String("2"), 4, "test");
        adData.setPopup(popup);
        Bundle bundle = new Bundle();
        bundle.putParcelable("addata", adData);
        // Width 300, height 450, background #000000 and the click url; the last argument is passed
        // as given.
        bundle.putParcelable("adActivityData", new AdActivityData(300, 450, "#000000", "https://landing.example/c", "3"));
        AdActivity activity = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // Waits for the ad page to exist with background #993366, a color that differs from the
        // one passed in AdActivityData.
        AdRun.until(() -> AdPage.last != null && AdPage.last.getBackgroundColor() == Color.parseColor("#993366"));
        return activity;
    }

    private static ViewGroup root(AdActivity activity) {
        // In these tests, child 0 of this root is the view whose click opens the landing url and
        // child 1 is the ad's container.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void popupShowsTheAdInItsAreaAndCloseFinishes() throws Exception {
        AdActivity activity = start("1");

        ViewGroup popup = (ViewGroup) root(activity).getChildAt(1);
        // The popup area takes the AdActivityData width and height unchanged.
        assertEquals(300, popup.getLayoutParams().width);
        assertEquals(450, popup.getLayoutParams().height);
        assertTrue(popup.getChildAt(0) instanceof AdManView);
        // The ad request asks for 160 by 240, a 2:3 interstitial size, not the 300 by 450 of the
        // area.
        JSONObject ad = new JSONObject(server.adRequest("body")).getJSONObject("ad");
        assertEquals("interstitial sized 2:3 for the screen", "160/240", ad.getString("w") + "/" + ad.getString("h"));

        AdPage.last.event("close", "", "");
        AdRun.until(activity::isFinishing);
    }

    @Test
    public void fullScreenIsAtMostOneToOneAndAHalfAndATapOpensTheLandingBrowser() throws Exception {
        // With com.android.chrome installed, the landing browser list from init info resolves to
        // it.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
        AdActivity activity = start("0");

        ViewGroup full = (ViewGroup) root(activity).getChildAt(1);
        int height = full.getLayoutParams().height;
        // Height must be at least 1.5 times the width, less 1 px for rounding; a width of 320
        // needs a height of at least 479.
        assertTrue(height + " / " + full.getLayoutParams().width, height >= full.getLayoutParams().width * 1.5 - 1);
        assertTrue(full.getChildAt(0) instanceof AdManView);

        // The landing browsers come with init info.
        AdRun.until(() -> !"".equals(AdInitInfoSharedManager.getInitInfo(activity)));
        root(activity).getChildAt(0).performClick();
        // No wait is used here, so the tap must start the activity at once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://landing.example/c", opened.getDataString());
        assertEquals("com.google.android.apps.chrome.Main", opened.getComponent().getClassName());
    }

    @Test
    public void parcelsSurviveABundleMarshalledAsFromAnotherApp() throws Exception {
        AdData sent = AdRun.adData("2", 4, "test");
        sent.setPopup("1");
        Bundle bundle = new Bundle();
        bundle.putParcelable("addata", sent);
        bundle.putParcelable("adActivityData", new AdActivityData(300, 450, "#112233", "https://landing.example/c", "3"));
        // Writes the bundle to bytes and reads them into a new parcel, so the parcelables are
        // rebuilt from bytes as they would be in another process.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, and reading needs it back at 0.
        parcel.setDataPosition(0);
        // The test's class loader lets the bundle find the AdData and AdActivityData classes as it
        // unparcels them.
        Bundle marshalled = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        AdActivity activity = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra("bundle", marshalled)).setup().get();
        AdRun.until(() -> AdPage.last != null && AdPage.last.getBackgroundColor() == Color.parseColor("#993366"));
        Bundle read = activity.getIntent().getBundleExtra("bundle");
        AdData adData = read.getParcelable("addata");
        AdActivityData activityData = read.getParcelable("adActivityData");
        // Id ad, publisher 1, media 2, section 4, api mode 2, request mode test and popup 1, each
        // as set before marshalling.
        assertEquals("ad 1 2 4 2 test 1", adData.getId() + " " + adData.getPublisher() + " " + adData.getMedia() + " "
                + adData.getSection() + " " + adData.getApiMode() + " " + adData.getRequestmode() + " " + adData.isPopup());
        // Background #112233 is kept, distinct from the page's #993366 awaited above.
        assertEquals("300 450 #112233 https://landing.example/c", activityData.getW() + " " + activityData.getH() + " "
                + activityData.getBackgroundColor() + " " + activityData.getClickUrl());
    }
}
