/*
 * Wraps one ad WebView: the constructor builds it, setting() configures it on the main looper with
 * BridgeCall and the web clients, and request() builds a JSON config, stores the event Handler and
 * queues the load. When the page finishes loading while online and before the timeout, the config
 * is sent to it as "adStart", and the page answers through BridgeCall. Each bridge success fills
 * fields that later click, impression and MRAID handling read. Every outcome reaches the
 * AdListener through posts to request()'s Handler, so anything raised earlier is only logged.
 */
package com.velviria.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velviria.common.BrowserUtl;
import com.velviria.common.MZBtnUtils;
import com.velviria.common.MZUtils;
import com.velviria.common.Mraid;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.common.api.AdSharedManager;
import com.velviria.common.network.Nt;
import com.velviria.common.network.data.DataVerification;
import com.velviria.common.om.OMBanner_Webview;
import com.velviria.common.om.OMCommon;
import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one ad view for its lifetime. After onDestroy() has nulled webviewArea,
 * every bridge and lifecycle method returns without acting, because each one checks webviewArea
 * first.
 */
public class MZWebview {

    private WebView webviewArea = null;
    private Context context = null;
    private AdListener adListener;
    private BridgeCall bridgeCall;
    /**
     * Bound to the main looper whatever thread builds this object. Bridge JavaScript calls, the
     * configuration work in setting() and the click report from link taps all go through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdManView adManview;
    /**
     * Starts true, so a load counts as timed out until timeoutCheck() sees 100% progress while
     * online. onPageStarted sets it back to true for each new load.
     */
    private boolean isTimeout = true;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs this object. That thread must have a Looper, or construction throws.
     */
    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRun;
    /**
     * Static and public, so one millisecond value (10 * 1000 = 10,000) applies to every instance.
     * onPageStarted reads it when it schedules the timer, so a change affects only loads that
     * start afterwards.
     */
    public static int webloading_timeout = 10 * 1000;
    private AdData adData;
    /**
     * Null until request() runs makeBridgeData(). onPageFinished sends "adStart" only when this is
     * set, so a page that finishes before the config exists starts no ad.
     */
    private JSONObject bridgeData = null;
    private Handler eventHandler = null;
    /**
     * Only a default. makeBridgeData() replaces it with the server-specific and mode-specific
     * script URL before request() loads it.
     */
    private String baseUrl = MzConfig.JS_URL;
    private Mraid mraid = null;
    private int viewability_time = 0;
    private String click_tracking_api = "";
    /**
     * Reset to "0" at the start of each bridge success, then taken from "click_action_type" in the
     * success JSON. browserSelect() reads it on every click and on every MRAID open.
     */
    private String click_action_type = "0";
    /**
     * Never reset between successes. Once a success or an api-mode-4 "endcard_start" event sets it
     * to "1", it stays "1" until one of them supplies another value.
     */
    private String used_mraid = "0";
    private Nt nt = null;

    private boolean isBridgePageLoad = false;

    private int sendCount = 0;

    /**
     * Black full-size frame. Its onTouchEvent returns true, so every touch that reaches it is
     * consumed and not passed on to the views behind it.
     */
    private static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Installed as the WebView's chrome client in setting(). It keeps the default progress
     * handling and changes only the video poster.
     */
    private class WebChromeClientCustomPoster extends WebChromeClient {


        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new ARGB_8888 bitmap starts with all pixels transparent. A video element without a
            // poster therefore shows an empty 10x10 image rather than the WebView's default
            // poster.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);


        }
    }

    // omsdk

    private OMCommon omBanner;
    /**
     * Replaced by a fresh list on each bridge success whose parsing reaches the "verification"
     * step. omImpression() hands it to the OM object on every "imp" event, and an empty list skips
     * measurement.
     */
    private ArrayList<DataVerification> verificationList = new ArrayList<>();

    /**
     * The WebView created here is configured later in a post to the main looper, and WebView
     * expects all calls on one thread. Construct on the main thread, which also gives
     * timeoutHandler the Looper it needs.
     */
    public MZWebview(final Context context, final AdData adData) {
        MzLog.d("MZWebview");
        sendCount = 0;
        isBridgePageLoad = false;
        this.context = context;
        this.adData = adData;
        // These MATCH_PARENT RelativeLayout params matter later: the floating-banner branch in
        // setting() casts the view's params back to RelativeLayout.LayoutParams. The cast holds
        // only while no parent has replaced them.
        RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewArea = new WebView(context);
        webviewArea.setBackgroundColor(Color.TRANSPARENT);
        webviewArea.setLayoutParams(webviewParams);

        mraid = new Mraid(context);
        // Callbacks from the Mraid object arrive here, and only two of them act. open applies the
        // landing-browser rule and opens the URL. close goes through mAdEvent as a "close" event.
        // storePicture, playVideo, createCalendarEvent and unload do nothing.
        mraid.setMraidListener(new Mraid.MraidListener() {
            @Override
            public void open(String url) {
                browserSelect();
                MZUtils.goClickUrl(MZWebview.this.context, url);
            }

            @Override
            public void close() {
                // With an empty status, mAdEvent takes its non-MRAID path. "close" then ends
                // viewability, clears isBridgePageLoad and is forwarded through callEvent.
                mAdEvent(adManview, adData, "close", "", "");

            }

            @Override
            public void storePicture(String url) {

            }

            @Override
            public void playVideo(String url) {

            }

            @Override
            public void createCalendarEvent() {

            }

            @Override
            public void unload() {

            }
        });

    }

    /**
     * With click_action_type "3" or empty, the landing browsers from init info (else
     * MzConfig.BROWSER_DEFAULT) open the next click; otherwise the default handler does.
     */
    private void browserSelect() {

        // Any exception, including one thrown inside BrowserUtl, is swallowed. A click therefore
        // still goes ahead with whatever browser list is in place.
        try {
            Log.v("MZ_", "c_a_t " + click_action_type);
            // Example: with "3" or "" and TEMP_BROWSERINFO "a;b", the list is cleared and then
            // gets "a" and "b" in that order. With "0", "1" or null, the list is only cleared.
            if (null != click_action_type && ("3".equals(click_action_type) || "".equals(click_action_type))) {
                try {
                    String browser_for_landing = "";
                    String[] browserArray = new String[]{};
                    if (null != BrowserUtl.TEMP_BROWSERINFO && !"".equals(BrowserUtl.TEMP_BROWSERINFO)) {
                        browser_for_landing = BrowserUtl.TEMP_BROWSERINFO;
                        browserArray = browser_for_landing.split(";");
                    } else {
                        browserArray = MzConfig.BROWSER_DEFAULT;
                    }

                    // The list is rebuilt from scratch on each qualifying click, so entries from
                    // an earlier click never carry over into this one.
                    browserReset();

                    for (int i = 0; i < browserArray.length; i++) {
                        BrowserUtl.add(browserArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                browserReset();
            }

        } catch (Exception e) {
        }
    }

    private void browserReset() {
        BrowserUtl.removeAll();
    }

    /**
     * Runs on every "imp" event. It does nothing unless the latest success supplied at least one
     * verification entry and omBanner was created during that parse. When setVerification accepts
     * the list, a session is bound to this WebView and started, and then loaded and impression are
     * reported in that order.
     */
    private void omImpression() {
        MzLog.e("__verificationList omImpression : " + verificationList.size());

        if (verificationList != null && verificationList.size() > 0) {

            if (omBanner != null) {

                // If setVerification returns false, no session is created and the impression goes
                // unmeasured.
                if (omBanner.setVerification(verificationList)) {

                    omBanner.setSessionListener(new OMCommon.SessionListener() {
                        @Override
                        public void onStart(int code) {


                        }

                        @Override
                        public void onFinish(int code) {


                        }
                    });
                    omBanner.createOmObject(webviewArea);
                    omBanner.sessionStart();

                    if (omBanner != null) {
                        omBanner.loaded(null);
                        omBanner.impression();

                    }
                }
            }
        }
    }


    /**
     * Stores the listener and the view at once, but does all WebView work in a post to the main
     * looper, so it returns before the view is configured. A request() whose load is posted to the
     * same looper afterwards runs after this work.
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void setting(final AdManView view, final String isused, final AdListener adListener) {
        MzLog.d("MZWebview: setting");
        this.adListener = adListener;
        this.adManview = view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Remote debugging is a process-wide switch. It is turned on only when logging
                    // is on and the API level is 19 or higher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MzLog.ISLOG) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                    // JavaScript is required here. The page receives its config through
                    // javascriptCall and reports back through the "BridgeCall" interface.
                    webviewArea.getSettings().setJavaScriptEnabled(true);
                    webviewArea.setVerticalScrollbarOverlay(true);
                    webviewArea.setVerticalScrollBarEnabled(false);
                    webviewArea.setHorizontalScrollBarEnabled(false);
                    webviewArea.getSettings().setGeolocationEnabled(true);
                    webviewArea.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webviewArea.getSettings().setLoadsImagesAutomatically(true);
                    webviewArea.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    webviewArea.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        webviewArea.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        webviewArea.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webviewArea.getSettings().setEnableSmoothTransition(true);
                    }
                    // Fixing text zoom at 100% keeps the ad's layout independent of the user's
                    // font-size setting.
                    webviewArea.getSettings().setTextZoom(100);
                    webviewArea.getSettings().setLoadWithOverviewMode(true);
                    webviewArea.getSettings().setUseWideViewPort(true);
                    // ZoomControl 제거
                    webviewArea.getSettings().setSupportZoom(false);
                    webviewArea.getSettings().setBuiltInZoomControls(false);

                    webviewArea.getSettings().setDomStorageEnabled(true);
                    webviewArea.getSettings().setDatabaseEnabled(true);
                    webviewArea.setScrollbarFadingEnabled(true);

                    // Lets the page start audio or video without a tap.
                    webviewArea.getSettings().setMediaPlaybackRequiresUserGesture(false);


                    // This hardware layer is temporary. mAdSuccessCode() sets LAYER_TYPE_NONE once
                    // the ad succeeds, and onDestroy() does the same before destroy().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webviewArea.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        webviewArea.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    MzLog.devLog("hardwareAccelerated " + webviewArea.getLayerType());
                    MzLog.e("hardwareAccelerated " + webviewArea.getLayerType());

                    //refresh 값이 1이라면 캐시를 초기화시켜줌
                    if (AdInitInfoSharedManager.REFRESH.equals(AdInitInfoSharedManager.isRefresh(context))) {
                        MzLog.e("mezzowebview : REFRESH");
                        // The flag is set back to REFRESH_NONE right after, so the cache is
                        // emptied once per refresh flag and not on every setting() call.
                        webviewArea.clearCache(true);
                        webviewArea.clearHistory();
                        System.gc();
                        AdInitInfoSharedManager.setRefresh(context, AdInitInfoSharedManager.REFRESH_NONE);
                    } else {
                        MzLog.e("mezzowebview : REFRESH_NONE");
                    }

                    // Every BridgeCall result lands in this listener. Each method ignores the id
                    // BridgeCall passes and uses this object's adData instead, then goes through
                    // the matching m* helper.
                    bridgeCall = new BridgeCall(context, mainHandler, adData, view, webviewArea, new AdListener() {

                        @Override
                        public void onAdSuccessCode(Object obj, String id, String type, String status, String jsonDataString) {
                            // A null or empty payload skips all parsing, layout and colour work.
                            // The success is still forwarded below.
                            if (jsonDataString != null && !"".equals(jsonDataString)) {


                                try {
                                    String bgcolor = "";
                                    String clickUrl = "";
                                    String mobileweb_type = "1";
                                    // Reset before parsing, so a success without these keys
                                    // returns them to "0" and 0. used_mraid and click_tracking_api
                                    // get no such reset and keep their earlier values.
                                    click_action_type = "0";
                                    viewability_time = 0;
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonDataString);

                                        if (jsonObject.has("bg_color") && !(jsonObject.isNull("bg_color"))) {
                                            bgcolor = jsonObject.getString("bg_color");
                                        }
                                        if (jsonObject.has("click_url") && !(jsonObject.isNull("click_url"))) {
                                            clickUrl = jsonObject.getString("click_url");
                                        }
                                        if (jsonObject.has("click_tracking_api") && !(jsonObject.isNull("click_tracking_api"))) {
                                            click_tracking_api = jsonObject.getString("click_tracking_api");
                                        }
                                        // A non-empty sid replaces the global MzConfig.sid and is
                                        // persisted together with the current MzConfig.adid. An
                                        // empty sid leaves both as they were.
                                        if (jsonObject.has("sid") && !(jsonObject.isNull("sid"))) {
                                            String sid = jsonObject.getString("sid");
                                            if (!sid.equals("")) {
                                                MzConfig.sid = sid;
                                                AdSharedManager.setDeviceInfo(context, MzConfig.adid, MzConfig.sid);
                                            }

                                            MzLog.d("MzConfig.js.jsonObject.sid " + jsonObject.getString("sid"));
                                        }
                                        MzLog.d("MzConfigjs.device.js.sid " + MzConfig.sid);
                                        MzLog.d("MzConfig.device.js.adid " + MzConfig.adid);
                                        if (jsonObject.has("mobileweb_type") && !(jsonObject.isNull("mobileweb_type"))) {
                                            mobileweb_type = jsonObject.getString("mobileweb_type");
                                        }

                                        if (jsonObject.has("click_action_type") && !(jsonObject.isNull("click_action_type"))) {
                                            click_action_type = jsonObject.getString("click_action_type");
                                        }
                                        if (jsonObject.has("used_mraid") && !(jsonObject.isNull("used_mraid"))) {
                                            used_mraid = jsonObject.getString("used_mraid");
                                        }

                                        // mraid가 사용 가능하면 support를 내려준다.
                                        if ("1".equals(used_mraid)) {
                                            // Sends the MRAID feature flags to the page as soon as
                                            // used_mraid is "1". bridgeMraidSupports() itself
                                            // sends only in api modes 1, 2 and 3.
                                            bridgeMraidSupports();
                                        }

                                        if (jsonObject.has("viewability_time") && !(jsonObject.isNull("viewability_time"))) {
                                            String viewTime = jsonObject.getString("viewability_time");

                                            // Example: "1500" gives 1500, while "" or "0" gives 0.
                                            // A non-numeric value such as "abc" throws
                                            // NumberFormatException into the catch below. That
                                            // skips the verification parsing that follows and
                                            // leaves verificationList as it was.
                                            if (viewTime == null || "".equals(viewTime) || "0".equals(viewTime)) {
                                                viewability_time = 0;
                                            } else {
                                                viewability_time = Integer.parseInt(viewTime);
                                            }
                                        }

                                        // verification parser
                                        verificationList = new ArrayList<>();
                                        MzLog.d("__verificationListverificationListverificationList : " + verificationList.size());
                                        // A missing or null "verification" key leaves the freshly
                                        // replaced list empty, so omImpression() skips measurement
                                        // for this ad.
                                        if (jsonObject.has("verification")) {
                                            MzLog.d("verification : " + jsonObject.getString("verification"));
                                            if (!(jsonObject.isNull("verification"))) {
                                                // The value is read as a string and parsed again, so
                                                // it must be a JSON array. Anything else throws into
                                                // the outer catch, which ends parsing.
                                                JSONArray verificationJson = new JSONArray(jsonObject.getString("verification"));
                                                int size = verificationJson.length();
                                                for (int i = 0; i < size; i++) {
                                                    // Each element has its own try. An entry missing
                                                    // "javascriptresource", "vendor",
                                                    // "verificationparameters", "apiframework" or "url"
                                                    // throws from getJSONObject or getString before it
                                                    // is added, and the later entries are still read.
                                                    try {
                                                        DataVerification dataVerification = new DataVerification();
                                                        if (verificationJson.getJSONObject(i) != null) {
                                                            JSONObject verificationObj = verificationJson.getJSONObject(i);

                                                            if (verificationObj.getJSONObject("javascriptresource") != null) {
                                                                if (verificationObj.getJSONObject("javascriptresource") != null) {
                                                                    JSONObject javascriptresourceObj = verificationObj.getJSONObject("javascriptresource");
                                                                    dataVerification.setVendorKey(verificationObj.getString("vendor"));
                                                                    dataVerification.setVendorParams(verificationObj.getString("verificationparameters"));
                                                                    dataVerification.setApiFramework(javascriptresourceObj.getString("apiframework"));
                                                                    dataVerification.setVendorUrl(javascriptresourceObj.getString("url"));
                                                                    verificationList.add(dataVerification);
                                                                }

                                                            }
                                                        }

                                                        if (verificationList != null && verificationList.size() > 0) {
                                                            MzLog.e("omsdk used");
                                                            // The OM object is created and requested once, after
                                                            // the first entry that parses. Later entries, and
                                                            // later successes until onDestroy(), reuse it
                                                            // because of this null check.
                                                            if (omBanner == null) {
                                                                omBanner = new OMBanner_Webview(context);
                                                                omBanner.setRequestListener(new OMCommon.RequestListener() {
                                                                    @Override
                                                                    public void reqeust(int result) {

                                                                    }
                                                                });
                                                                omBanner.request();
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                        if (MzLog.ISLOG) {
                                                            MzLog.e("DataVerification exception");
                                                            e.printStackTrace();
                                                        }
                                                        MzLog.e(Log.getStackTraceString(e));
                                                    }

                                                }

                                                MzLog.d("__verificationListverificationListverificationList2222 : " + verificationList.size());
                                            }
                                        }

                                    } catch (Exception e) {
                                        // Any parse failure ends up here and is only logged.
                                        // Layout, colour and the success report below still run.
                                        MzLog.e("setting JSONObject jsonObject = new JSONObject " + Log.getStackTraceString(e));
                                    }


                                    // Floating banners in api mode 1 get a fixed height from the
                                    // ad area height in dp; e.g. 50 dp at density 3.0 gives 150
                                    // px. mobileweb_type "1" (the default) pins the view to the
                                    // parent's top, "2" to its bottom, and any other value adds no
                                    // rule. Rules are added to the same params object, so a later
                                    // success keeps rules from earlier ones.
                                    if ("1".equals(adData.getApiMode()) && "1".equals(adData.getIsFloatingBanner())) {
                                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adData.getAdAreaHeight(), context.getResources().getDisplayMetrics());
                                        RelativeLayout.LayoutParams webviewParams = (RelativeLayout.LayoutParams) webviewArea.getLayoutParams();
                                        webviewParams.height = height;

                                        if ("1".equals(mobileweb_type)) {
                                            webviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        } else if ("2".equals(mobileweb_type)) {
                                            webviewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                        }

                                        try {
                                            webviewArea.setLayoutParams(webviewParams);
                                        } catch (Exception e) {
                                            MzLog.e("setting " + "onAdSuccessCode : bgcolor " + Log.getStackTraceString(e));
                                            mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                                        }

                                    }


                                    // Color.parseColor accepts forms such as "#RRGGBB" and
                                    // "#AARRGGBB". An unparsable value reports fail "error"/"499"
                                    // but does not stop the success report below, so the listener
                                    // can receive both. Without bg_color, the view goes back to
                                    // transparent.
                                    if (bgcolor != null && !"".equals(bgcolor)) {
                                        try {
                                            webviewArea.setBackgroundColor(Color.parseColor(bgcolor));
                                        } catch (Exception e) {
                                            MzLog.e("setting " + "onAdSuccessCode : bgcolor " + Log.getStackTraceString(e));
                                            mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                                        }
                                    } else {
                                        try {
                                            webviewArea.setBackgroundColor(Color.TRANSPARENT);
                                        } catch (Exception e) {
                                            MzLog.e("setting onAdSuccessCode : TRANSPARENT " + Log.getStackTraceString(e));
                                            mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                                        }
                                    }
                                } catch (Exception e) {
                                    MzLog.e("setting JSONException" + Log.getStackTraceString(e));
                                    mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                                }
                            }


                            // Unless apiModule is "1", the payload is blanked before it reaches
                            // the listener, so only that module sees the ad JSON. When adData is
                            // null, the payload passes through unchanged.
                            if (adData != null) {
                                if (!"1".equals(adData.getApiModule())) {
                                    jsonDataString = "";
                                }
                            }
                            // obj is the value BridgeCall passed, and it becomes the view argument
                            // of onAdSuccessCode.
                            mAdSuccessCode(obj, adData, type, status, jsonDataString);

                            // 다음 광고 호출 시간을 저장한다.
                            AdSharedManager adSharedManager = new AdSharedManager();
                            // Runs after every success, including one whose payload failed to
                            // parse.
                            adSharedManager.setAdCallNextTime(context, adData);


                        }

                        @Override
                        public void onAdFailCode(Object view, String id, String type, String status, String jsonDataString) {
                            mAdFailCode(view, adData, type, status, jsonDataString);
                        }

                        @Override
                        public void onAdErrorCode(Object view, String id, String type, String status, String failingUrl) {
                            mAdErrorCode(view, adData, type, status, failingUrl);
                        }

                        @Override
                        public void onAdEvent(Object view, String id, String type, String status, String jsonDataString) {
                            mAdEvent(view, adData, type, status, jsonDataString);
                        }

                        @Override
                        public void onPermissionSetting(Object view, String id) {
                            mPermissionSetting(view, adData);
                        }
                    });

                    bridgeCall.isUsedBackgroundCheck(isused);

                    // The page reaches this object as window.BridgeCall. onReceivedSslError
                    // removes it again.
                    webviewArea.addJavascriptInterface(bridgeCall, "BridgeCall");
                    webviewArea.setWebChromeClient(new WebChromeClientCustomPoster());
                    // Inside this client, the name `view` refers to the AdManView passed to
                    // setting() unless a callback declares its own parameter with that name.
                    webviewArea.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                            if (MzLog.ISLOG) {
                                MzLog.d("# RESOURCE URL : " + url);
                                MzLog.d("\n");
                                view.getProgress();
                                if (CookieManager.getInstance().hasCookies()) {
                                    MzLog.d("guncookie " + CookieManager.getInstance().getCookie(webviewArea.getUrl()));
                                }
                                MzLog.d("\n");
                            }

                        }

                        // Always returns true at once, so the WebView never follows a link itself.
                        // The URL is handled later inside the callable given to
                        // MZBtnUtils.setDelayClick.
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                            // A tap that follows another within a short moment is held back.
                            MZBtnUtils.setDelayClick(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    try {
                                        MzLog.d("shouldOverrideUrlLoadingurl  :   " + url);
                                        try {
                                            if (url.startsWith("mraid://")) {
                                                if (mraid != null) {
                                                    mraid.parser(url);
                                                }
                                            } else {
                                                if (!url.contains("opt_bridge")) {
                                                    MzLog.devLog("click");

                                                    browserSelect();

                                                    // The click report is posted to the main looper.
                                                    // With an empty status, mAdEvent sends "click" down
                                                    // its non-MRAID path, where it matches no branch and
                                                    // is only forwarded through callEvent.
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MzLog.d("shouldOverrideUrlLoadingurl : AD_CLICK");
                                                            mAdEvent(view, adData, "click", "", "");

                                                        }
                                                    });
                                                    MZUtils.goClickUrl(context, url);
                                                } else {
                                                    MzLog.devLog("logo click");
                                                    browserReset();
                                                    MZUtils.goClickUrl(context, url);
                                                }
                                            }
                                        } catch (Exception e) {
                                            MzLog.d("shouldOverrideUrlLoadingurl  :  Exception : " + Log.getStackTraceString(e));
                                        }
                                    } catch (Exception e) {
                                        MzLog.d("shouldOverrideUrlLoading : " + Log.getStackTraceString(e));
                                    }
                                    return true;
                                }
                            });
                            return true;
                        }

                        // Arms a one-shot timer on every page start. After webloading_timeout ms
                        // it reports fail "devicerenderingtimeout"/"408" for the AdManView if
                        // isTimeout is still true; otherwise it only logs. onPageFinished never
                        // cancels it and only changes isTimeout. timeoutRun is overwritten, so
                        // timeoutHandlerRemove() can cancel only the most recent timer.
                        @Override
                        public void onPageStarted(final WebView webview, final String url, Bitmap favicon) {
                            MzLog.d("onPageStarted");
                            if (timeoutHandler != null) {
                                timeoutRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        MzLog.d("timeout check");
                                        if (isTimeout) {
                                            MzLog.d("timeout");
                                            mAdFailCode(view, adData, "devicerenderingtimeout", "408", "");
                                        } else {
                                            MzLog.d("don't timeout");
                                        }
                                        // Clearing timeoutRun after firing lets a later
                                        // timeoutHandlerRemove() skip a timer that has already
                                        // run.
                                        timeoutHandlerRemove();
                                    }
                                };
                                isTimeout = true;
                                timeoutHandler.postDelayed(timeoutRun, webloading_timeout);
                            }
                            super.onPageStarted(webview, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            MzLog.d("onPageFinished");
                            // Example: online at progress 100 sets isTimeout false and sends
                            // "adStart" with bridgeData. Online below 100 keeps the value set at
                            // page start, which is true. Offline forces true, so "adStart" is not
                            // sent and the pending timer later reports 408.
                            timeoutCheck();
                            if (!isTimeout) {
                                if (bridgeCall != null && mainHandler != null && webviewArea != null && bridgeData != null) {
                                    bridgeCall.javascriptCall(mainHandler, webviewArea, "adStart", bridgeData.toString());
                                }
                            }
                            super.onPageFinished(view, url);
                        }

                        // The numeric error code goes into the type slot of onAdErrorCode, the
                        // description into the status slot and the failing URL into the failingUrl
                        // slot. `view` is the AdManView from setting().
                        @Override
                        public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(v, errorCode, description, failingUrl);
                            MzLog.d("Error loading in webview -- " + errorCode + " -- " + description);
                            mAdErrorCode(view, adData, String.valueOf(errorCode), description, failingUrl);
                        }

                        @Nullable
                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            return super.shouldInterceptRequest(view, request);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            super.onReceivedSslError(view, handler, error);
                            // The bridge interface is removed before the failure is reported, so
                            // the page loses BridgeCall once a certificate problem is seen. The
                            // super call cancels the load, which is WebViewClient's default for
                            // SSL errors.
                            webviewArea.removeJavascriptInterface("BridgeCall");
                            String sslErrorName = "SSL_ERROR";
                            // Primary errors other than the four listed, such as a date-invalid or
                            // a generic invalid certificate, are all reported as "SSL_ERROR".
                            switch (error.getPrimaryError()) {
                                case SslError.SSL_NOTYETVALID: // 0
                                    sslErrorName = "SSL_NOTYETVALID";
                                    break;
                                case SslError.SSL_EXPIRED: // 1
                                    sslErrorName = "SSL_EXPIRED";
                                    break;
                                case SslError.SSL_IDMISMATCH: // 2
                                    sslErrorName = "SSL_IDMISMATCH";
                                    break;
                                case SslError.SSL_UNTRUSTED: // 3
                                    sslErrorName = "SSL_UNTRUSTED";
                                    break;
                                default:
                                    sslErrorName = "SSL_ERROR";
                                    break;
                            }
                            // Here `view` is the WebView parameter of this callback, so the
                            // listener receives the WebView rather than the AdManView as its view
                            // argument.
                            mAdFailCode(view, adData, "error", "500", sslErrorName);
                        }
                    });
                } catch (Exception e) {
                    // Covers everything in the posted block, including BridgeCall construction. A
                    // failure part-way leaves the view partly configured and is reported as fail
                    // "error"/"499".
                    MzLog.e("setting " + "mainHandler.post " + Log.getStackTraceString(e));
                    mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * An "open" action stops viewability, reports a click when a view exists and opens the url,
     * which is empty when absent. A "close" action stops viewability and reports close. In both
     * cases the raw MRAID event is forwarded afterwards with an empty status, so one "open" reaches
     * the listener twice: once as click and once as the MRAID event. Invalid JSON skips the action
     * but the event is still forwarded.
     */
    private void mAdMraid(final Object adManView, final AdData adData, final String type, final String status, final String jsonDataString) {
        MzLog.d("MZWebview : mAdMraid type : " + type + " status : " + status + " jsonDataString : " + jsonDataString);
        if (jsonDataString != null && !"".equals(jsonDataString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonDataString);

                String url = "";
                if (jsonObject.has("url") && !(jsonObject.isNull("url"))) {
                    url = jsonObject.getString("url");
                }

                if ("open".equals(type)) {
                    // The click and close reports here use the AdManView field from setting(),
                    // while the forwarded event below keeps the view argument passed in. With no
                    // AdManView, an MRAID open still opens its URL but reports no click.
                    if (adManview != null) {
                        adManview.destroyViewability();
                        callEvent(adManview, adData, "click", "", "");
                    }

                    browserSelect();
                    MZUtils.goClickUrl(context, url);
                } else if ("close".equals(type)) {
                    if (adManview != null) {
                        adManview.destroyViewability();
                        callEvent(adManview, adData, "close", "", "");
                    }

                } else if ("playVideo".equals(type)) {

                } else if ("storePicture".equals(type)) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdEvent(adManView, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdEvent(adManView, "", type, status, jsonDataString);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                MzLog.d("MZWebview : adListener미적용");
            }
        } else {
            MzLog.d("MZWebview : eventHandler is null");
        }

    }

    /**
     * Delivers onAdFailCode with the id of the AdData passed in, or "" when that is null. Before
     * request() has set eventHandler, or when setting() got no listener, the failure is only
     * logged and lost.
     */
    private void mAdFailCode(final Object adManView, final AdData adData, final String type, final String status, final String jsonDataString) {
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdFailCode(adManView, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdFailCode(adManView, "", type, status, jsonDataString);
                                }
                            }
                        });
                    }
                }).start();

            } else {
                MzLog.d("MZWebview : adListener미적용");
            }
        } else {
            MzLog.d("MZWebview : eventHandler is null");

        }
    }

    /**
     * Before reporting success, it ends viewability tracking, clears the landing-browser list and
     * drops the WebView's hardware layer. isBridgePageLoad turns true on the worker thread just
     * before the post. With no WebView the success becomes fail "error"/"499", and any exception
     * is only logged.
     */
    private void mAdSuccessCode(final Object adManView, final AdData adData, final String type, final String status, final String jsonDataString) {
        try {
            if (adManview != null) {
                adManview.destroyViewability();
            }
            browserReset();

            if (webviewArea != null) {
                webviewArea.setLayerType(View.LAYER_TYPE_NONE, null);

                if (eventHandler != null) {
                    if (adListener != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                isBridgePageLoad = true;

                                if (adManview.isUnload) {
                                }

                                eventHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (adData != null) {
                                            adListener.onAdSuccessCode(adManView, adData.getId(), type, status, jsonDataString);
                                        } else {
                                            adListener.onAdSuccessCode(adManView, "", type, status, jsonDataString);
                                        }
                                    }
                                });
                            }
                        }).start();

                    } else {
                        MzLog.d("MZWebview : adListener미적용");

                    }
                } else {
                    MzLog.d("MZWebview : eventHandler is null");
                }
            } else {
                MzLog.d("MZWebview is null");
                if (eventHandler != null) {
                    if (adListener != null) {
                        mAdFailCode(adManview, adData, "error", "499", "webview is null");
                    }
                }
            }
        } catch (Exception e) {
            MzLog.d("MZWebview : " + "mAdSuccessCode " + e.getMessage());
        }

    }

    /**
     * Forwards onPermissionSetting with only the view and the ad id. It uses the same
     * thread-then-post delivery and is silently dropped before request().
     */
    private void mPermissionSetting(final Object adManView, final AdData adData) {
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (adData != null) {
                                    adListener.onPermissionSetting(adManView, adData.getId());
                                } else {
                                    adListener.onPermissionSetting(adManView, "");
                                }
                            }
                        });
                    }
                }).start();
            } else {
                MzLog.d("MZWebview : adListener미적용");
            }
        } else {
            MzLog.d("MZWebview : eventHandler is null");
        }

    }

    /**
     * When status equals "mraid", the event goes to mAdMraid with type as the MRAID
     * action. Every other event first updates viewability state and is then forwarded unchanged
     * through callEvent.
     */
    private void mAdEvent(final Object adManView, final AdData adData, final String type, final String status, final String jsonDataString) {

        // State changes happen before forwarding. "imp" starts viewability checks and the OM
        // impression. "complete", "skip" and "close" stop viewability. "endcard_close" and "ended"
        // stop the MRAID scroll check. Those five types also clear isBridgePageLoad. Any other
        // type, such as "click", is only forwarded.
        MzLog.d("MZWebview : type " + type);
        if ("mraid".equals(status)) {
            mAdMraid(adManView, adData, type, "", jsonDataString);
        } else {

            if ("imp".equals(type)) {
                if (adManview != null) {
                    boolean isMraid = false;
                    // api 모드가 4가 아닐 때만 mraid 사용 여부를 반영

                    if (!"4".equals(adData.getApiMode())) {
                        // Example: api mode "1" with used_mraid "1" passes true. Api mode "4"
                        // always passes false, whatever used_mraid holds.
                        isMraid = "1".equals(used_mraid);
                    }
                    // viewability_time comes from the latest success JSON and is 0 when the key
                    // was absent or "0".
                    adManview.checkViewability(viewability_time, isMraid);


                    omImpression();

                }
            } else if ("complete".equals(type)) {
                if (adManview != null) {
                    adManview.destroyViewability();
                }

                isBridgePageLoad = false;
            } else if ("skip".equals(type)) {
                if (adManview != null) {
                    adManview.destroyViewability();
                }
                isBridgePageLoad = false;
            } else if ("close".equals(type)) {
                if (adManview != null) {
                    adManview.destroyViewability();
                }
                isBridgePageLoad = false;
            } else if ("endcard_start".equals(type)) {
                // Only api mode 4 reacts to "endcard_start". Its event JSON may switch used_mraid,
                // and then viewability tracking is replaced by the MRAID scroll check, with the
                // MRAID flag set from used_mraid.
                if ("4".equals(adData.getApiMode())) {
                    if (jsonDataString != null && !"".equals(jsonDataString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonDataString);
                            if (jsonObject.has("used_mraid") && !(jsonObject.isNull("used_mraid"))) {
                                used_mraid = jsonObject.getString("used_mraid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    if ("1".equals(used_mraid)) {
                        bridgeMraidSupports();
                    }

                    if (adManview != null) {
                        adManview.destroyViewability();
                        boolean isMraid = "1".equals(used_mraid);
                        adManview.checkMraidScroll(isMraid);
                    }
                }
            } else if ("endcard_close".equals(type)) {
                if (adManview != null) {
                    adManview.destroyMraidScroll();

                }

                isBridgePageLoad = false;
            } else if ("ended".equals(type)) {
                if (adManview != null) {
                    adManview.destroyMraidScroll();
                }
                isBridgePageLoad = false;
            }

            callEvent(adManView, adData, type, status, jsonDataString);
        }

    }


    /**
     * Forwards an event without touching any state. mAdMraid uses it for its click and close
     * reports, so those skip mAdEvent's branches. Each event starts a thread whose only job is to
     * post to eventHandler, and threads run on their own schedule. Two events raised back to back
     * are therefore not guaranteed to reach the listener in call order.
     */
    private void callEvent(final Object adManView, final AdData adData, final String type, final String status, final String jsonDataString) {

        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (adData != null) {
                                    adListener.onAdEvent(adManView, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdEvent(adManView, "", type, status, jsonDataString);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                MzLog.d("MZWebview : adListener미적용");
            }
        } else {
            MzLog.d("MZWebview : eventHandler is null");
        }
    }

    private void mAdErrorCode(final Object adManView, final AdData adData, final String type, final String status, final String failingUrl) {

        // Clears isBridgePageLoad at once on the calling thread, then delivers onAdErrorCode with
        // failingUrl in the last slot, using the same thread-then-post path as the other helpers.
        isBridgePageLoad = false;
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdErrorCode(adManView, adData.getId(), type, status, failingUrl);
                                } else {
                                    adListener.onAdErrorCode(adManView, "", type, status, failingUrl);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                MzLog.d("MZWebview : adListener미적용");
            }
        } else {
            MzLog.d("MZWebview : eventHandler is null");
        }

    }

    public void bridgeViewabilityCall() {

        // Asks the page to run its viewability routine. Nothing happens before setting() has
        // created BridgeCall or after onDestroy().
        if (webviewArea != null && bridgeCall != null && mainHandler != null) {
            bridgeCall.javascriptCall(mainHandler, webviewArea, "bridgeViewabilityCall");
            MzLog.devLog("viewabilitycall");
        }
    }


    public void bridgeUnload() {
        // Asks the page to run its MRAID unload routine, under the same guards as
        // bridgeViewabilityCall().
        if (webviewArea != null && bridgeCall != null && mainHandler != null) {
            bridgeCall.javascriptCall(mainHandler, webviewArea, "mraidunloadCall");
        }
    }


    public void bridgeMraidSupports() {
        if (adData != null) {
            // Runs only in api modes 1, 2 and 3, once the bridge exists. The flag strings are
            // built on a new thread, and the call itself goes through mainHandler.
            if (("2".equals(adData.getApiMode()) || "1".equals(adData.getApiMode()) || "3".equals(adData.getApiMode())) && webviewArea != null && bridgeCall != null && mainHandler != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each flag is "false" only when its AdData value is exactly "0"; any
                        // other value, null included, sends "true". Example: sms "0", tel "1" and
                        // calendar null give false, true, true.
                        String sms = "0".equals(adData.getSms()) ? "false" : "true";
                        String tel = "0".equals(adData.getTel()) ? "false" : "true";
                        String calendar = "0".equals(adData.getCalendar()) ? "false" : "true";
                        String storePicture = "0".equals(adData.getStorePicture()) ? "false" : "true";
                        String inlineVideo = "0".equals(adData.getInlineVideo()) ? "false" : "true";


                        StringBuilder log = new StringBuilder();
                        log.append("mraid Support = {");
                        log.append("sms : " + sms + ", ");
                        log.append("tel : " + tel + ", ");
                        log.append("calendar : " + calendar + ", ");
                        log.append("storePicture : " + storePicture + ", ");
                        log.append("inlineVideo : " + inlineVideo + " ");
                        log.append("}");
                        MzLog.d(log.toString());
                        bridgeCall.javascriptCall(mainHandler, webviewArea, "setSupports", sms, tel, calendar, storePicture, inlineVideo);
                    }
                }).start();
            }

        }
    }

    public void bridgeMraidSetViewable(boolean isview) {
        if (adData != null) {
            // Sends "true" or "false" to the page's setIsViewable in api modes 1 to 3. Other
            // modes, a missing bridge or a null adData are only logged.
            if ("2".equals(adData.getApiMode()) || "1".equals(adData.getApiMode()) || "3".equals(adData.getApiMode())) {
                if (webviewArea != null && bridgeCall != null && mainHandler != null) {
                    if (isview) {
                        bridgeCall.javascriptCall(mainHandler, webviewArea, "setIsViewable", "true");
                    } else {
                        bridgeCall.javascriptCall(mainHandler, webviewArea, "setIsViewable", "false");
                    }

                } else {
                    MzLog.e("bridgeMraidSetViewable : " + "webviewArea is " + webviewArea);
                    MzLog.e("bridgeMraidSetViewable : " + "bridgeCall is " + bridgeCall);
                }

            } else {
                MzLog.e("bridgeMraidSetViewable : AdConfig.API is " + adData.getApiMode());
            }
        } else {
            MzLog.e("bridgeMraidSetViewable : " + "adData is null");
        }

    }

    public void bridgeExposureEvent(int per) {
        if (adData != null) {
            if ("2".equals(adData.getApiMode()) || "1".equals(adData.getApiMode()) || "3".equals(adData.getApiMode())) {
                if (webviewArea != null && bridgeCall != null && mainHandler != null) {
                    // Sends the exposure value as a decimal string, e.g. 75 becomes "75", under
                    // the same mode and bridge checks as bridgeMraidSetViewable().
                    bridgeCall.javascriptCall(mainHandler, webviewArea, "bridgeExposureEvent", Integer.toString(per));
                } else {
                    MzLog.e("bridgeExposureEvent : " + "webviewArea is " + webviewArea);
                    MzLog.e("bridgeExposureEvent : " + "bridgeCall is " + bridgeCall);
                }
            } else {
                MzLog.e("bridgeExposureEvent : AdConfig.API is " + adData.getApiMode());
            }
        } else {
            MzLog.e("bridgeExposureEvent : " + "adData is null");
        }
    }

    private void makeBridgeData(String[] param, String[] subparam, String adid, String installID) throws JSONException, UnsupportedEncodingException {
        // Builds the config sent as "adStart" and picks baseUrl. It reads the AdData given to the
        // constructor, not the one passed to request(). param and subparam must each hold a key at
        // index 0 and a value at index 1; shorter arrays throw, and request() turns that into fail
        // "499".
        String closeShow = "1";

        // Example: isCloseShow "-1" gives "1" in api mode 2, "0" in modes 1 and 3, and the default
        // "1" in any other mode. Any other isCloseShow value is sent unchanged.
        if ("-1".equals(adData.getIsCloseShow())) {
            if ("2".equals(adData.getApiMode())) {
                closeShow = "1";
            } else if ("3".equals(adData.getApiMode())) {
                closeShow = "0";
            } else if ("1".equals(adData.getApiMode())) {
                closeShow = "0";
            }
        } else {
            closeShow = adData.getIsCloseShow();
        }

        bridgeData = new JSONObject();
        bridgeData.put("requestmode", adData.getRequestmode());
        bridgeData.put("apimodule", adData.getApiModule());
        bridgeData.put("sdktype", adData.getSdkType());
        bridgeData.put("bridgetype", "and");
        bridgeData.put("adid", adid);
        bridgeData.put("installID", installID);
        bridgeData.put("w", adData.getAdAreaWidth());
        bridgeData.put("h", adData.getAdAreaHeight());
        bridgeData.put("sdk_v", "3.0.0");
        bridgeData.put("appId", adData.getAppId());
        bridgeData.put("showclose", closeShow);
        if (MzLog.ISLOG) {
            bridgeData.put("logtype", "1");
        } else {
            bridgeData.put("logtype", "0");
        }
        baseUrl = "ad_plus".equals(adData.getServerType()) ? MzConfig.JS_ADPLUS_URL : MzConfig.JS_URL;
        String[] checkurl = baseUrl.split("://");
        if (checkurl.length > 1) {
            if ("real".equals(adData.getRequestmode())) {
                baseUrl = MzConfig.REALPROTOCOL + checkurl[1];
            } else {
                baseUrl = MzConfig.TESTPROTOCOL + checkurl[1];
            }
        } else {
            if ("real".equals(adData.getRequestmode())) {
                baseUrl = MzConfig.REALPROTOCOL + baseUrl;
            } else {
                baseUrl = MzConfig.TESTPROTOCOL + baseUrl;

            }
        }

        // movie
        if ("4".equals(adData.getApiMode())) {
            // Api mode 4 adds the video player flags, forces viewability "0" and switches to the
            // movie script unless the server type is "ad_plus". It then applies the same protocol
            // rewrite as above.
            bridgeData.put("auto_play", adData.getAutoPlay());
            bridgeData.put("auto_replay", adData.getAutoReplay());
            bridgeData.put("click_full_area", adData.getClickFullArea());
            bridgeData.put("muted", adData.getMuted());
            bridgeData.put("viewability", "0");
            bridgeData.put("sound_btn_show", adData.getSoundBtnShow());
            bridgeData.put("click_btn_show", adData.getClickBtnShow());
            bridgeData.put("skip_btn_show", adData.getSkipBtnShow());
            bridgeData.put("elementMode", adData.getElementMode());
            baseUrl = "ad_plus".equals(adData.getServerType()) ? MzConfig.JS_ADPLUS_URL : MzConfig.JS_MOVIE_URL;
            String[] checkMovieurl = baseUrl.split("://");
            if (checkMovieurl.length > 1) {
                if ("real".equals(adData.getRequestmode())) {
                    baseUrl = MzConfig.REALPROTOCOL + checkMovieurl[1];
                } else {
                    baseUrl = MzConfig.TESTPROTOCOL + checkMovieurl[1];
                }
            } else {
                if ("real".equals(adData.getRequestmode())) {
                    baseUrl = MzConfig.REALPROTOCOL + baseUrl;
                } else {
                    baseUrl = MzConfig.TESTPROTOCOL + baseUrl;

                }
            }
        }

        // Values at index 1 are URL-encoded once, or twice for "ad_plus". Example: "a b&c" becomes
        // "a+b%26c", and a second pass gives "a%2Bb%2526c". Empty values are stored as "".
        String encodingParam = param[1];
        String encodingSspParam = subparam[1];
        if (encodingParam != null && !"".equals(encodingParam)) {
            encodingParam = URLEncoder.encode(encodingParam, "UTF-8");
            if ("ad_plus".equals(adData.getServerType())) {
                encodingParam = URLEncoder.encode(encodingParam, "UTF-8");
            }
        }
        if (encodingSspParam != null && !"".equals(encodingSspParam)) {
            encodingSspParam = URLEncoder.encode(encodingSspParam, "UTF-8");
            if ("ad_plus".equals(adData.getServerType())) {
                encodingSspParam = URLEncoder.encode(encodingSspParam, "UTF-8");
            }
        }

        // JSONObject.put with a null value removes the key, so a null value at index 1 leaves that
        // key out of the config entirely.
        bridgeData.put(param[0], encodingParam);
        bridgeData.put(subparam[0], encodingSspParam);
    }

    public WebView request(final String[] param, final String[] subparam, final AdData adData, final String adid, final String installID, final Handler handler) {
        MzLog.d("MZWebview: request");
        // Order matters. eventHandler is set first so failures below can be delivered, then any
        // pending timer is cancelled, then bridgeData and baseUrl are built before the load is
        // posted. The WebView is returned right away, before the load runs, and null is returned
        // only when an exception was caught.
        isBridgePageLoad = false;

        try {
            eventHandler = handler;
            timeoutHandlerRemove();
            makeBridgeData(param, subparam, adid, installID);

            if (webviewArea != null) {
                // The load runs on the handler passed in. Inside this block adData is request()'s
                // parameter, used only for the failure reports.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (webviewArea != null) {
                                webviewArea.loadUrl(baseUrl);
                            } else {
                                MzLog.e("MZWebview request : webview is null");
                                mAdFailCode(adManview, adData, "error", "499", "webview is null");
                            }
                        } catch (Exception e) {
                            MzLog.e("MZWebview request : " + Log.getStackTraceString(e));
                            mAdFailCode(adManview, adData, "error", "499", Log.getStackTraceString(e));
                        }
                    }
                });

                MzLog.d("⛤⛥⛦⛧☆★✩✫✬ webview version : " + webviewArea.getSettings().getUserAgentString());

                // Reset to transparent on each request. A later success that carries bg_color
                // overrides it.
                webviewArea.setBackgroundColor(Color.TRANSPARENT);
                // Returning true consumes long presses, so the WebView's own long-press handling,
                // such as text selection, never starts.
                webviewArea.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        MzLog.d("On Long Press Web View");
                        return true;
                    }
                });

            }
        } catch (Exception e) {
            MzLog.e("MZWebview request : " + Log.getStackTraceString(e));
            mAdFailCode(adManview, adData, "error", "499", Log.getStackTraceString(e));
            return null;
        }
        return webviewArea;

    }

    /**
     * Returns null after onDestroy() has released the view.
     */
    public WebView getWebviewArea() {
        MzLog.d("MZWebview: getWebviewArea");
        return webviewArea;
    }

    public void onDestroy() {
        // Finishes the OM session even when no WebView exists. The WebView is destroyed only when
        // BridgeCall also exists, so a view whose setting() work never ran is left as it is. Any
        // exception is swallowed.
        try {
            isBridgePageLoad = false;
            sendCount = 0;
            if (omBanner != null) {
                MzLog.e("omsdk : omsdk is alive ");
                omBanner.sessionFinish();
                MzLog.e("omsdk : omsdk is finish ");
                omBanner = null;
            } else {

                MzLog.e("omsdk : omsdk is gone ");
            }
            if (webviewArea != null && bridgeCall != null) {
                MzLog.d("MZWebview: onDestroy");
                // 타임아웃 핸들러 제거
                timeoutHandlerRemove();

                // The view is detached from its parent before destroy(), so no layout keeps
                // holding a destroyed view.
                if (webviewArea.getParent() != null) {
                    ((ViewGroup) webviewArea.getParent()).removeView(webviewArea);
                }
                webviewArea.setLayerType(View.LAYER_TYPE_NONE, null);
                webviewArea.removeAllViews();
                webviewArea.destroy();
                webviewArea = null;
            }
        } catch (Exception e) {

        }
    }

    public void onResume() {
        if (webviewArea != null) {
            webviewArea.onResume();
            // resumeTimers() acts on every WebView in the process, not only this one.
            webviewArea.resumeTimers();
        }

    }

    public void onPause() {
        if (webviewArea != null) {
            webviewArea.onPause();
            // pauseTimers() pauses JavaScript timers of every WebView in the process, not only
            // this one.
            webviewArea.pauseTimers();
        }
    }

    public void timeoutHandlerRemove() {
        // Cancels only the timer currently held in timeoutRun. With no timer armed, or on a second
        // call, it does nothing.
        if (timeoutRun != null) {
            timeoutHandler.removeCallbacks(timeoutRun);
            timeoutRun = null;
        }
    }

    /**
     * Sets isTimeout false only when online at 100% progress. Offline forces it true, online below
     * 100% leaves it unchanged, and with no WebView nothing changes.
     */
    private void timeoutCheck() {
        if (webviewArea != null) {
            if (MZUtils.isOnline(context)) {
                MzLog.d("# " + webviewArea.getProgress() + "( % )");
                if (webviewArea.getProgress() >= 100) {
                    isTimeout = false;
                }
            } else {
                isTimeout = true;
            }
        }
    }
}
