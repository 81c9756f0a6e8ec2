/*
 * Exposes methods to a WebView's page script and relays its log, lifecycle, event, success and
 * failure calls to the AdListener, tagged with the ad's view and id. Each relay posts its work to
 * the handler given at construction, so listener callbacks run on that handler's thread rather
 * than on the thread the WebView calls in on. adForegroundCheck is the one two-way call: it checks
 * the app's foreground state through MZUtils and either answers the page through javascriptCall or
 * reports the app as backgrounded to the listener.
 */
package com.velviria.common.webview;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velviria.common.MZUtils;
import com.velviria.common.MzLog;
import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;

/**
 * javascript从下面接口回调上来
 */
public class BridgeCall {

    private Context context = null;
    private AdListener adListener = null;
    private AdManView view = null;
    private AdData adData;
    private Handler handler;
    private WebView webviewArea;

    /**
     * Flag string handed to MZUtils.isAppIsInBackground; it starts at "1" and can be replaced
     * through isUsedBackgroundCheck(String).
     */
    private String isUsedBackgroundCheck = "1";
    /**
     * Counts adSuccuss calls for logging only; it changes only inside posted runnables, so only on
     * the handler's thread.
     */
    private int success_count = 0;

    public BridgeCall(Context context, Handler handler, AdData adData, AdManView adManView, WebView webviewArea, AdListener adListener) {
        this.context = context;
        this.adListener = adListener;
        this.view = adManView;
        this.adData = adData;
        this.handler = handler;
        this.webviewArea = webviewArea;
        isUsedBackgroundCheck = "1";
        success_count = 0;
    }

    public void isUsedBackgroundCheck(String isUsed) {
        isUsedBackgroundCheck = isUsed;
    }

    /**
     * js 的日志
     */
    @JavascriptInterface
    public void adLog(final String type, final String status, final String jsonDataString){
        // Only jsonDataString reaches the log; type and status are ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.javascriptLog( jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adForegroundCheck(final String type, final String status, final String jsonDataString) {

        // The background check runs at once on the calling thread, before anything is posted.
        boolean isBack = MZUtils.isAppIsInBackground(context, isUsedBackgroundCheck);

        MzLog.d("bridge adForegroundCheck : type " + type
                + " status " + status
                + " jsonDataString : " + jsonDataString);

        if (!isBack) {
            MzLog.d("bridge adForegroundCheck : foreground ");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Answers the page by calling its bridgeCallForegroundReturn function with
                    // that same name as its only argument, producing
                    // javascript:bridgeCallForegroundReturn('bridgeCallForegroundReturn').
                    javascriptCall(new Handler(),
                            webviewArea,
                            "bridgeCallForegroundReturn",
                            "bridgeCallForegroundReturn");
                }
            });

        } else {
            MzLog.d("bridge adForegroundCheck : background ");
            // Posted like the other callbacks, with the fixed status "5000".
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdEvent(view, adData.getId(), "app_lifecycle_back", "5000", jsonDataString);
                }
            });
        }
    }

    @JavascriptInterface
    public void adEvent(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.d("bridge onAdEvent : type " + type
                        + " status " + status
                        + " jsonDataString : " + jsonDataString);
                adListener.onAdEvent(view,adData.getId(),type,status,jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adMraid(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.d("bridge onAdMraid : type " + type
                        + " status " + status
                        + " jsonDataString : " + jsonDataString);
                // adMraid reports through the same onAdEvent callback as adEvent, so a listener
                // can tell the two apart only by type and status.
                adListener.onAdEvent(view,adData.getId(),type,status,jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adSuccuss(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Incremented before logging, so the first success logs success_count 1.
                success_count += 1;
                MzLog.devLog("succuss : type " + type
                        + " status " + status
                        + " success_count "+ success_count);
                MzLog.d("bridge adSuccuss : type " + type
                        + " status " + status
                        + " success_count "+ success_count
                        + " jsonDataString : " + jsonDataString);
                adListener.onAdSuccessCode(view,adData.getId(),type,status,jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adFail(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.d("bridge adFail : " + status);
                MzLog.devLog("adFail : type " + type
                        + " status " + status);
                adListener.onAdFailCode(view, adData.getId(), type, status,jsonDataString);

            }
        });
    }

    /**
     * 在 webview 中执行 javascript 方法
     */
    @JavascriptInterface
    public void javascriptCall(final Handler handler, final WebView webView,
                               final String method, final String... arg) {
        // Each argument is wrapped in single quotes and inserted as given: no arguments give
        // javascript:m(), one gives javascript:m('a'), two give javascript:m('a', 'b'), and three
        // give javascript:m('a', 'b', 'c').
        final int len = arg.length;
        final StringBuilder builder = new StringBuilder("javascript:");
        if (len == 0) {
            builder.append(method + "()");
        } else if (len == 1) {
            builder.append(method + "('" + arg[0] + "')");
        } else {
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    builder.append(method + "('" + arg[i] + "', '");
                } else if (i == len - 1) {
                    builder.append(arg[i] + "')");
                } else {
                    builder.append(arg[i] + "', '");
                }
            }
        }
        // With a null WebView nothing is posted; otherwise loadUrl runs on the supplied handler's
        // thread and any exception is logged rather than thrown.
        if (webView != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (!"".equals(builder.toString())) {
                            MzLog.d("bridge javascriptCall : " + builder.toString());
                            if (webView != null) {
                                webView.loadUrl(builder.toString());
                            }
                        }
                    } catch (Exception e) {
                        MzLog.e( "bridge javascriptCall : "
                                +  Log.getStackTraceString(e));
                    }
                }

            });
        }
    }
}
