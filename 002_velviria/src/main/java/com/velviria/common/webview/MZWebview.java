package com.velviria.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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
import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class MZWebview {

    private WebView webviewArea = null;
    private Context c = null;

    private AdListener adListener;
    private BridgeCall bridgeCall;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdManView adManview;

    private boolean isTimeout = true;
    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRun;
    public static int webloading_timeout = 10 * 1000;
    private AdData adData;

    private JSONObject bridgeData = null;

    private Handler eventHandler = null;

    private String baseUrl = MzConfig.JS_URL;
    private Mraid mraid = null;

    private int viewability_time = 0;
    private String click_tracking_api = "";
    private String click_action_type = "0"; //0은 full 1은 play 2는 bannerweb
    private String used_mraid = "0";
    private Nt nt = null;

    private boolean isBridgePageLoad = false;
    private int sendCount=0;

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

    /*
     * Constructor
     * */
    public MZWebview(Context context, final AdData adData) {
        MzLog.d("MZWebview");
        sendCount=0;
        isBridgePageLoad = false;
        c = context;
        this.adData = adData;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewArea = new WebView(c);
        webviewArea.setBackgroundColor(Color.TRANSPARENT);

        webviewArea.setLayoutParams(params);

        mraid = new Mraid(c);
        mraid.setMraidListener(new Mraid.MraidListener() {
            @Override
            public void open(String url) {
                browserSelect();
                BrowserUtl.callBrowser(c, url);
            }

            @Override
            public void close() {
                mAdEvent(adManview, adData, "close", "", "");
            }

            @Override
            public void createCalendarEvent() {
            }

            @Override
            public void playVideo(String url) {
            }

            @Override
            public void storePicture(String url) {
            }

            @Override
            public void unload() {
            }
        });
    }

    private void browserSelect() {

        try {
            Log.v("MZ_", "c_a_t " + click_action_type);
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

    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void setting(AdManView adView, final String isused, AdListener adListener) {
        MzLog.d("MZWebview: setting");
        this.adListener = adListener;
        adManview = adView;
        final AdManView view = adView;
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 19
                            && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                    webviewArea.getSettings().setJavaScriptEnabled(true);
                    webviewArea.setVerticalScrollbarOverlay(true);
                    webviewArea.setVerticalScrollBarEnabled(false);
                    webviewArea.setHorizontalScrollBarEnabled(false);
                    webviewArea.getSettings().setGeolocationEnabled(true);
                    webviewArea.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webviewArea.getSettings().setLoadsImagesAutomatically(true);
                    webviewArea.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    webviewArea.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    if (Build.VERSION.SDK_INT < 26) {
                        webviewArea.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        webviewArea.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webviewArea.getSettings().setEnableSmoothTransition(true);
                    }
                    webviewArea.getSettings().setTextZoom(100);
                    webviewArea.getSettings().setLoadWithOverviewMode(true);
                    webviewArea.getSettings().setUseWideViewPort(true);

                    webviewArea.getSettings().setSupportZoom(false);
                    webviewArea.getSettings().setBuiltInZoomControls(false);
                    webviewArea.getSettings().setDomStorageEnabled(true);
                    webviewArea.getSettings().setDatabaseEnabled(true);
                    webviewArea.setScrollbarFadingEnabled(true);
                    webviewArea.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    if (Build.VERSION.SDK_INT >= 19) {
                        webviewArea.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        webviewArea.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    MzLog.devLog("hardwareAccelerated " + webviewArea.getLayerType());
                    MzLog.e("hardwareAccelerated " + webviewArea.getLayerType());
                    if ("1".equals(AdInitInfoSharedManager.isRefresh(c))) {
                        MzLog.e("mezzowebview : REFRESH");
                        webviewArea.clearCache(true);
                        webviewArea.clearHistory();
                        System.gc();
                        AdInitInfoSharedManager.setRefresh(c, "0");
                    } else {
                        MzLog.e("mezzowebview : REFRESH_NONE");
                    }

                    bridgeCall = new BridgeCall(c,mainHandler, adData,view,webviewArea, new AdListener() {
                        @Override
                        public void onAdEvent(Object object, String id, String event, String result, String json) {
                            mAdEvent(object, adData, event, result, json);
                        }

                        @Override
                        public void onAdErrorCode(Object object, String id, String error, String errorCode, String url) {
                            mAdErrorCode(object, adData, error, errorCode,url);
                        }

                        @Override
                        public void onAdSuccessCode(Object object, String id, String event, String result, String json) {
                            if (null != json && !"".equals(json)) {
                                try {
                                    //bgcolor background
                                    String bgcolor = "";
                                    String clickUrl = "";
                                    String mobileweb_type = "1";//1는 top   //2는 bottom
                                    //cat는 click_action_type   //0은 full 1은 play 2는 bannerweb
                                    click_action_type = "0";
                                    viewability_time = 0;
                                    try {
                                        String BG_COLOR = "bg_color";
                                        String CLICK_URL = "click_url";
                                        String CLICK_TRACKING_API = "click_tracking_api";
                                        String MOBILEWEB_TYPE = "mobileweb_type";
                                        String CLICK_ACTION_TYPE = "click_action_type";
                                        String VIEWTIME = "viewability_time";
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.has(BG_COLOR) && !jsonObject.isNull(BG_COLOR)) {
                                            bgcolor = jsonObject.getString(BG_COLOR);
                                        }
                                        if (jsonObject.has(CLICK_URL) && !jsonObject.isNull(CLICK_URL)) {
                                            clickUrl = jsonObject.getString(CLICK_URL);
                                        }
                                        if (jsonObject.has(CLICK_TRACKING_API) && !jsonObject.isNull(CLICK_TRACKING_API)) {
                                            click_tracking_api = jsonObject.getString(CLICK_TRACKING_API);
                                        }
                                        if (jsonObject.has(MOBILEWEB_TYPE) && !jsonObject.isNull(MOBILEWEB_TYPE)) {
                                            mobileweb_type = jsonObject.getString(MOBILEWEB_TYPE);
                                        }
                                        if (jsonObject.has(CLICK_ACTION_TYPE) && !jsonObject.isNull(CLICK_ACTION_TYPE)) {
                                            click_action_type = jsonObject.getString(CLICK_ACTION_TYPE);

                                        }
                                        if (jsonObject.has("used_mraid") && !jsonObject.isNull("used_mraid")) {
                                            used_mraid = jsonObject.getString("used_mraid");
                                        }
                                        if ("1".equals(used_mraid)) {
                                            bridgeMraidSupports();
                                        }

                                        if (jsonObject.has(VIEWTIME) && !jsonObject.isNull(VIEWTIME)) {
                                            String viewTime = jsonObject.getString(VIEWTIME);
                                            if(null != viewTime && !"".equals(viewTime) && !"0".equals(viewTime)){
                                                viewability_time = Integer.parseInt(viewTime);
                                            }else{
                                                viewability_time = 0;
                                            }
                                        }
                                    } catch (Exception e) {
                                        MzLog.e("setting JSONObject jsonObject = new JSONObject " + Log.getStackTraceString(e));
                                    }

                                    if("1".equals(adData.getApiMode()) && ("1".equals(adData.getIsFloatingBanner()))) {
                                        int height = (int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                adData.getAdAreaHeight(),
                                                c.getResources().getDisplayMetrics());

                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webviewArea.getLayoutParams();
                                        params.height = height;
                                        if("1".equals(mobileweb_type)) {
                                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        }else if("2".equals(mobileweb_type)) {
                                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        }
                                        try {
                                            webviewArea.setLayoutParams(params);
                                        } catch (Exception e) {
                                            MzLog.e("setting onAdSuccessCode : bgcolor " + Log.getStackTraceString(e));
                                            mAdFailCode(view, adData, "error", "499", Log.getStackTraceString(e));
                                        }
                                    }

                                    if (null != bgcolor && !"".equals(bgcolor)) {
                                        try {
                                            webviewArea.setBackgroundColor(Color.parseColor(bgcolor));
                                        } catch (Exception e) {
                                            MzLog.e("setting onAdSuccessCode : bgcolor " + Log.getStackTraceString(e));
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

                            if(null != adData && !"1".equals(adData.getApiModule())){
                                json = "";
                            }
                            mAdSuccessCode(object, adData, event, result, json );

                            //성공했을경우 광고 다음 호출 시간 저장
                            AdSharedManager adSharedManager = new AdSharedManager();
                            adSharedManager.setAdCallNextTime(c, adData);
                        }

                        @Override
                        public void onAdFailCode(Object object, String id, String error, String errorCode, String desc) {
                            mAdFailCode(object, adData, error, errorCode,desc);
                        }

                        @Override
                        public void onPermissionSetting(Object object, String id) {
                            mPermissionSetting(object, adData);
                        }

                    });
                    bridgeCall.isUsedBackgroundCheck(isused);
                    webviewArea.addJavascriptInterface(bridgeCall, "BridgeCall");
                    webviewArea.setWebChromeClient(new WebChromeClientCustomPoster());
                    /** WebViewClient **/
                    webviewArea.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                            if(MzLog.ISLOG) {
                                MzLog.d("# RESOURCE URL : " + url);
                                MzLog.d("\n");
                                view.getProgress();
                                MzLog.d("\n");
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {

                            // delays repeated clicks
                            MZBtnUtils.setDelayClick(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                MzLog.d("shouldOverrideUrlLoadingurl  :   " + url);
                                                try {
                                                    if (url.startsWith("mraid://")) {
                                                        if (null != mraid) {
                                                            mraid.parser(url);
                                                        }
                                                    }else if (!url.contains("opt_bridge")) {
                                                        MzLog.devLog("click");

                                                        browserSelect();

                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                MzLog.d("shouldOverrideUrlLoadingurl : AD_CLICK");
                                                                mAdEvent(view, adData, "click", "", "");
                                                            }
                                                        });

                                                        BrowserUtl.callBrowser(c, url);
                                                    } else {
                                                        //logo click
                                                        MzLog.devLog("logo click");
                                                        browserReset();
                                                        BrowserUtl.callBrowser(c, url);
                                                    }
                                                } catch (Exception e) {
                                                    MzLog.d("shouldOverrideUrlLoadingurl  :  Exception : " + Log.getStackTraceString(e));
                                                }
                                            } catch (Exception e) {
                                                MzLog.d("shouldOverrideUrlLoading : " + Log.getStackTraceString(e));
                                            }
                                        }
                                    }).start();
                                    return true;
                                }
                            });

                            return true;
                        }

                        @Override
                        public void onPageStarted(final WebView webview, String url,
                                                  Bitmap favicon) {
                            MzLog.d("onPageStarted");
                            if (timeoutHandler != null) {
                                timeoutRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        MzLog.d("timeout check");
                                        if (isTimeout) {
                                            MzLog.d("timeout");
                                            mAdFailCode(view, adData,"devicerenderingtimeout", "408","");
                                        } else {
                                            MzLog.d("don't timeout");
                                        }
                                        timeoutHandlerRemove();
                                    }

                                };

                                isTimeout = true;

                                timeoutHandler.postDelayed(timeoutRun, webloading_timeout);
                            }
                            super.onPageStarted(webview, url, favicon);
                        }

                        @Override
                        public void onPageFinished(final WebView view, String url) {
                            MzLog.d("onPageFinished");
                            timeoutCheck();

                            if (!isTimeout && bridgeCall != null && mainHandler != null && webviewArea != null && bridgeData != null)
                            {
                                bridgeCall.javascriptCall(mainHandler, webviewArea, "adStart",bridgeData.toString());
                            }
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onReceivedError(WebView v, int errorCode,
                                                    String description, String failingUrl) {
                            super.onReceivedError(v, errorCode, description, failingUrl);
                            MzLog.d("Error loading in webview -- " + errorCode + " -- " + description);
                            String errorCodeStr = String.valueOf(errorCode);
                            mAdErrorCode(view, adData,errorCodeStr, description,failingUrl);

                        }
                    });

                } catch (Exception e) {
                    MzLog.e("setting mainHandler.post " + Log.getStackTraceString(e));
                    mAdFailCode(view, adData,"error", "499", Log.getStackTraceString(e));
                }
            }
        });
    }

    private class WebChromeClientCustomPoster extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap bm = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

            return bm;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    private void mAdMraid(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
        MzLog.d("MZWebview : mAdMraid type : " + type + " status : " + status + " jsonDataString : " + jsonDataString);
        if (null != jsonDataString && !"".equals(jsonDataString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonDataString);
                String url = "";
                if(jsonObject.has("url") && !jsonObject.isNull("url")) {
                    url = jsonObject.getString("url");
                }
                if ("open".equals(type)) {
                    if(null != adManview) {
                        adManview.destroyViewability();
                        callEvent(adManview, adData, "click", "", "");
                    }
                    browserSelect();
                    BrowserUtl.callBrowser(c, url);
                } else if ("close".equals(type)) {
                    if(null != adManview) {
                        adManview.destroyViewability();
                        callEvent(adManview, adData, "close", "", "");
                    }
                } else if ("playVideo".equals(type) || "storePicture".equals(type)) {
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
                                if (null != adData) {
                                    adListener.onAdEvent(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdEvent(obj, "", type, status, jsonDataString);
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

    //물리적 문제로 인한 Fail CODE
    private void mAdFailCode(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != adData) {
                                    adListener.onAdFailCode(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdFailCode(obj, "", type, status, jsonDataString);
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

    //물리적 문제가 아닌 모두 성공에 대한 SUCCESS CODE
    private void mAdSuccessCode(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
        try{
            if(null != adManview){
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
                                if(null != adManview){
                                    adManview.sendWebParam();
                                }

                                if(null != adManview && adManview.isUnload){
                                }

                                eventHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != adData) {
                                            adListener.onAdSuccessCode(obj, adData.getId(), type, status, jsonDataString);
                                        } else {
                                            adListener.onAdSuccessCode(obj, "", type, status, jsonDataString);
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
                if (eventHandler != null && adListener != null) {
                    mAdFailCode(adManview, adData,"error", "499", "webview is null" );
                }
            }
        }catch (Exception e){
            MzLog.d("MZWebview : mAdSuccessCode " + e.getMessage());
        }
    }

    private void mPermissionSetting(final Object obj, final AdData adData) {
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != adData) {
                                    adListener.onPermissionSetting(obj, adData.getId());
                                } else {
                                    adListener.onPermissionSetting(obj, "");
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

    private void mAdEvent(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
        MzLog.d("MZWebview : type " + type);

        if("mraid".equals(status)) {
            mAdMraid(obj, adData, type, "", jsonDataString);
        }else {
            if ("imp".equals(type)) {
                if(null != adManview) {
                    adManview.checkViewability(viewability_time, ("4".equals(adData.getApiMode())) ? false : ("1".equals(used_mraid)));
                }
            } else if ("complete".equals(type)) {
                if(null != adManview) {
                    adManview.destroyViewability();
                }
                isBridgePageLoad = false;
            } else if ("skip".equals(type)) {
                if(null != adManview) {
                    adManview.destroyViewability();
                }
                isBridgePageLoad = false;
            } else if ("close".equals(type)) {
                if(null != adManview) {
                    adManview.destroyViewability();
                }
                isBridgePageLoad = false;
            }else if ("endcard_start".equals(type)){
                if("4".equals(adData.getApiMode())){

                    if (null != jsonDataString && !"".equals(jsonDataString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonDataString);
                            if(jsonObject.has("used_mraid") && !jsonObject.isNull("used_mraid")) {
                                used_mraid = jsonObject.getString("used_mraid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if("1".equals(used_mraid)) {
                        bridgeMraidSupports();
                    }
                    if(null != adManview) {
                        adManview.destroyViewability();
                        adManview.checkMraidScroll("1".equals(used_mraid));
                    }
                }
            }else if ("endcard_close".equals(type)){
                if(null != adManview) {
                    adManview.destroyMraidScroll();
                }
                isBridgePageLoad = false;
            }else if ("ended".equals(type)) {
                if(null != adManview) {
                    adManview.destroyMraidScroll();
                }
                isBridgePageLoad = false;
            }
            callEvent(obj, adData, type, status, jsonDataString);
        }

    }

    private void callEvent(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != adData) {
                                    adListener.onAdEvent(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdEvent(obj, "", type, status, jsonDataString);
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

    //물리적 문제로 인한 Error CODE
    private void mAdErrorCode(final Object obj, final AdData adData, final String type, final String status, final String failingUrl) {
        isBridgePageLoad = false;
        if (eventHandler != null) {
            if (adListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != adData) {
                                    adListener.onAdErrorCode(obj, adData.getId(), type, status, failingUrl);
                                } else {
                                    adListener.onAdErrorCode(obj, "", type, status, failingUrl);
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
        if(webviewArea != null && bridgeCall != null && mainHandler != null){
            bridgeCall.javascriptCall(mainHandler,webviewArea,"bridgeViewabilityCall");
            MzLog.devLog("viewabilitycall");
        }
    }

    public void bridgeUnload() {
        if(webviewArea != null && bridgeCall != null && mainHandler != null){
            bridgeCall.javascriptCall(mainHandler,webviewArea,"mraidunloadCall");
        }
    }


    public void bridgeMraidSupports() {

        if(null != adData && ("2".equals(adData.getApiMode()) || "1".equals(adData.getApiMode()) || "3".equals(adData.getApiMode()))){
            if(webviewArea != null && bridgeCall != null && mainHandler != null){
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String sms = "0".equals(adData.getSms()) ? "false":"true";
                        String tel = "0".equals(adData.getTel()) ? "false":"true";
                        String calendar = "0".equals(adData.getCalendar()) ? "false":"true";
                        String storePicture = "0".equals(adData.getStorePicture()) ? "false":"true";
                        String inlineVideo = "0".equals(adData.getInlineVideo()) ? "false":"true";


                        StringBuilder log = new StringBuilder();
                        log.append("mraid Support = {");
                        log.append("sms : " + sms + ", ");
                        log.append("tel : " + tel + ", ");
                        log.append("calendar : " + calendar + ", ");
                        log.append("storePicture : " + storePicture + ", ");
                        log.append("inlineVideo : " + inlineVideo + " ");
                        log.append("}");
                        MzLog.d(log.toString());

                        bridgeCall.javascriptCall(mainHandler,webviewArea,"setSupports", sms, tel, calendar, storePicture, inlineVideo);
                    }
                }).start();
            }
        }
    }


    //mraid 기능
    public void bridgeMraidSetViewable(boolean isview) {

        if(null != adData){
            if(!"2".equals(adData.getApiMode()) && !"1".equals(adData.getApiMode()) && !"3".equals(adData.getApiMode())){
                MzLog.e("bridgeMraidSetViewable : AdConfig.API is " + adData.getApiMode());
            }else{
                if(webviewArea != null && bridgeCall != null && mainHandler != null){
                    if(isview){
                        bridgeCall.javascriptCall(mainHandler,webviewArea, "setIsViewable","true");
                    }else{
                        bridgeCall.javascriptCall(mainHandler,webviewArea, "setIsViewable","false");
                    }
                }else {
                    MzLog.e("bridgeMraidSetViewable : webviewArea is " + webviewArea);
                    MzLog.e("bridgeMraidSetViewable : bridgeCall is " + bridgeCall);
                }
            }
        }else{
            MzLog.e("bridgeMraidSetViewable : adData is null");
        }
    }

    //mraid 기능
    public void bridgeExposureEvent(int per) {

        if(null != adData){
            if(!"2".equals(adData.getApiMode()) && !"1".equals(adData.getApiMode()) && !"3".equals(adData.getApiMode())){
                MzLog.e("bridgeExposureEvent : AdConfig.API is " + adData.getApiMode());
            }else{
                if(webviewArea != null && bridgeCall != null && mainHandler != null){
                    String percents = Integer.toString(per);
                    bridgeCall.javascriptCall(mainHandler,webviewArea,"bridgeExposureEvent", percents);
                }else {
                    MzLog.e("bridgeExposureEvent : webviewArea is " + webviewArea);
                    MzLog.e("bridgeExposureEvent : bridgeCall is " + bridgeCall);
                }
            }
        }else{
            MzLog.e("bridgeExposureEvent : adData is null");
        }
    }

    // screen loading
    public WebView request(String mobile_param, String mobile_ssp_param, final AdData adData, String adid, Handler handler) {
        MzLog.d("MZWebview: request");
        isBridgePageLoad = false;
        try {
            eventHandler = handler;
            timeoutHandlerRemove();
            String closeShow = "1";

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
            bridgeData.put("w", adData.getAdAreaWidth());
            bridgeData.put("h", adData.getAdAreaHeight());

            bridgeData.put("sdk_v", "200");
            bridgeData.put("appId", adData.getAppId());
            bridgeData.put("showclose", closeShow);
            if (MzLog.ISLOG) {
                bridgeData.put("logtype", "1");
            } else {
                bridgeData.put("logtype", "0");
            }

            this.baseUrl = MzConfig.JS_URL;
            String[] checkurl = this.baseUrl.split("://");
            if (checkurl.length > 1) {
                if ("real".equals(adData.getRequestmode())) {
                    this.baseUrl = MzConfig.REALPROTOCOL + checkurl[1];

                } else {
                    this.baseUrl = MzConfig.TESTPROTOCOL + checkurl[1];

                }
            } else {
                if ("real".equals(adData.getRequestmode())) {
                    this.baseUrl = MzConfig.REALPROTOCOL + MzConfig.JS_URL;
                } else {
                    this.baseUrl = MzConfig.TESTPROTOCOL + MzConfig.JS_URL;
                }
            }
            if ("4".equals(adData.getApiMode())) {
                bridgeData.put("auto_play", adData.getAutoPlay());
                bridgeData.put("auto_replay", adData.getAutoReplay());
                bridgeData.put("click_full_area", adData.getClickFullArea());
                bridgeData.put("muted", adData.getMuted());
                bridgeData.put("viewability", "0");
                bridgeData.put("sound_btn_show", adData.getSoundBtnShow());
                bridgeData.put("click_btn_show", adData.getClickBtnShow());
                bridgeData.put("skip_btn_show", adData.getSkipBtnShow());
                bridgeData.put("elementMode", adData.getElementMode());


                this.baseUrl = MzConfig.JS_MOVIE_URL;
                String[] checkMovieurl = this.baseUrl.split("://");
                if (checkMovieurl.length > 1) {
                    if ("real".equals(adData.getRequestmode())) {
                        this.baseUrl = MzConfig.REALPROTOCOL + checkMovieurl[1];

                    } else {
                        this.baseUrl = MzConfig.TESTPROTOCOL + checkMovieurl[1];

                    }
                } else {
                    if ("real".equals(adData.getRequestmode())) {
                        this.baseUrl = MzConfig.REALPROTOCOL + MzConfig.JS_MOVIE_URL;
                    } else {
                        this.baseUrl = MzConfig.TESTPROTOCOL + MzConfig.JS_MOVIE_URL;
                    }
                }
            }

            String encodingParma = mobile_param;
            String encodingSspParma = mobile_ssp_param;
            if(null != mobile_param && !"".equals(mobile_param)) {
                encodingParma = URLEncoder.encode(mobile_param, "UTF-8");
            }
            if(null != mobile_ssp_param && !"".equals(mobile_ssp_param)) {
                encodingSspParma = URLEncoder.encode(mobile_ssp_param, "UTF-8");
            }
            bridgeData.put("mparam", encodingParma);
            bridgeData.put("sspparam", encodingSspParma);

            if (webviewArea != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (webviewArea != null) {
                                webviewArea.loadUrl(baseUrl);
                            } else {
                                MzLog.e("MZWebview request : webview is null");
                                mAdFailCode(adManview, adData,"error","499",  "webview is null");
                            }
                        } catch (Exception e) {
                            MzLog.e("MZWebview request : " + Log.getStackTraceString(e));
                            mAdFailCode(adManview, adData,"error", "499", Log.getStackTraceString(e));
                        }
                    }
                });
                MzLog.d("⛤⛥⛦⛧☆★✩✫✬ webview version : " + webviewArea.getSettings().getUserAgentString());
                // long click no working
                webviewArea.setBackgroundColor(Color.TRANSPARENT);
                webviewArea.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        MzLog.d("On Long Press Web View");
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            MzLog.e("MZWebview request : " + Log.getStackTraceString(e));
            mAdFailCode(adManview, adData,"error", "499", Log.getStackTraceString(e));
            return null;
        }

        return webviewArea;
    }

    public WebView getWebviewArea() {
        MzLog.d("MZWebview: getWebviewArea");
        return webviewArea;
    }

    public void setDate(String param, String sspParam) {
        if(isBridgePageLoad && webviewArea != null && bridgeCall != null && mainHandler != null) {
            MzLog.d("MZWebview: setDate");
            String man_Param = param;
            String ssp_Param = sspParam;
            try {
                man_Param = URLEncoder.encode(param, "UTF-8");
                ssp_Param = URLEncoder.encode(sspParam, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final int MAXCOUNT =1;
            if(sendCount < MAXCOUNT) {
                MzLog.d("MZWebview: setDate send");
                if(null != adData) {
                    bridgeCall.javascriptCall(mainHandler,webviewArea, "setData", MzConfig.adid, man_Param, ssp_Param, adData.getApiModule());
                }else{
                    bridgeCall.javascriptCall(mainHandler, webviewArea, "setData", MzConfig.adid, man_Param, ssp_Param);
                }
                sendCount++;
            }else{
                MzLog.d("MZWebview: setDate do not!");
            }
        }

    }


    public void onDestroy() {
        try{
            isBridgePageLoad = false;
            sendCount = 0;
            browserReset();
            if (webviewArea != null && bridgeCall != null) {
                MzLog.d("MZWebview: onDestroy");
                timeoutHandlerRemove();
                if (webviewArea.getParent() != null)
                    ((ViewGroup) webviewArea.getParent()).removeView(webviewArea);

                webviewArea.setLayerType(View.LAYER_TYPE_NONE, null);
                webviewArea.removeAllViews();
                webviewArea.destroy();
                webviewArea = null;
            }
        }catch(Exception e){}
    }

    public void onPause() {
        if(Build.VERSION.SDK_INT < 23 && webviewArea != null) {
            webviewArea.onPause();
        }
    }

    public void timeoutHandlerRemove(){
        if(timeoutRun != null){
            timeoutHandler.removeCallbacks(timeoutRun);
            timeoutRun = null;
        }
    }

    //디바이스 렌더링 타임아웃 확인, webview progress 100% or no network
    private void timeoutCheck(){
        if(webviewArea != null){
            if(MZUtils.isOnline(c)){
                MzLog.d("# "+ webviewArea.getProgress()+ "( % )");
                if(webviewArea.getProgress() >= 100){
                    isTimeout = false;
                }
            }else{
                isTimeout = true;
            }
        }
    }

}
