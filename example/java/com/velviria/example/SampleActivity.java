/*
 * Hosts a banner ad on a bare LinearLayout. onCreate fills an AdData, binds an AdManView to it
 * with this activity as the AdListener, adds the view to the layout and starts the request with a
 * Handler on the main looper. Focus and lifecycle callbacks are passed on to the banner, and each
 * listener callback prints its arguments to standard output.
 */
package com.velviria.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;

/**
 * A host app's screen with a banner: it puts an AdManView in its layout, fills AdData, requests
 * the ad and prints every AdListener callback.
 */
public class SampleActivity extends Activity implements AdListener {

    private AdManView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        setContentView(layout);

        AdData adData = new AdData();
        adData.major("sample_banner", "1", 1, 2, 3, "market://details?id=" + getPackageName(),
                getPackageName(), "Sample", 320, 50);
        // ApiManager picks MzConfig.TESTURL only for the mode "dev", so "test" does not select
        // that address there.
        adData.setRequestmode("test");

        banner = new AdManView(this);
        // Passing this activity as the listener routes every AdListener callback below to this
        // screen.
        banner.setData(adData, this);
        banner.addBannerView(layout);
        // The Handler is bound to the main looper, which is the looper SampleRun idles to let the
        // request's queued work run.
        banner.request(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The banner is told about focus changes because the exposure measurement counts a window
        // without focus as hidden.
        banner.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        banner.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity itself.
        banner.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner is torn down before super.onDestroy().
        banner.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString) {
        System.out.println("onAdSuccessCode id=" + id + " type=" + type + " status=" + status + " " + jsonDataString);
    }

    @Override
    public void onAdFailCode(Object v, String id, String type, String status, String jsonDataString) {
        System.out.println("onAdFailCode id=" + id + " type=" + type + " status=" + status + " " + jsonDataString);
    }

    @Override
    public void onAdErrorCode(Object v, String id, String type, String status, String failingUrl) {
        System.out.println("onAdErrorCode id=" + id + " type=" + type + " status=" + status + " " + failingUrl);
    }

    @Override
    public void onAdEvent(Object v, String id, String type, String status, String jsonDataString) {
        System.out.println("onAdEvent id=" + id + " type=" + type + " status=" + status + " " + jsonDataString);
    }

    @Override
    public void onPermissionSetting(Object v, String id) {
        System.out.println("onPermissionSetting id=" + id);
    }
}
