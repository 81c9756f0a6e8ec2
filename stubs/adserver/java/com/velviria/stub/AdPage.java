// Stand-in for the ad page (test scope): plays, on Robolectric's WebView, the page that the SDK
// loads. Use it with @Config(shadows = AdPage.class). Loading an http(s) URL fetches the page from
// the server, then reports page start and finish (progress 100) through the SDK's WebViewClient;
// javascript:adStart('...') posts its data to the server's /ad and answers through the BridgeCall
// interface with adSuccuss(..., "200", ad) or adFail(..., HTTP status, "").
package com.velviria.stub;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velviria.common.webview.BridgeCall;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(WebView.class)
public class AdPage extends ShadowWebView {

    /** When set, a page starts loading and never finishes. */
    public static volatile boolean hang;
    /** The page that began loading last. */
    public static volatile AdPage last;

    /** Every javascript: URL run in this page, in order. */
    public final List<String> scripts = new CopyOnWriteArrayList<>();
    @RealObject
    private WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String pageUrl;
    private volatile boolean loaded;
    private volatile int progress;

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            if (loaded && url.startsWith("javascript:adStart('")) {
                String data = url.substring("javascript:adStart('".length(), url.length() - 2);
                new Thread(() -> adStart(data)).start();
            }
        } else if (url.startsWith("http")) {
            last = this;
            pageUrl = url;
            loaded = false;
            progress = 10;
            new Thread(() -> open(url)).start();
        }
    }

    private void open(String url) {
        int status;
        try {
            status = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            status = -1;
        }
        int code = status;
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            client.onPageStarted(webView, url, null);
            if (hang) return;
            if (code != HttpURLConnection.HTTP_OK) {
                client.onReceivedError(webView, code < 0 ? WebViewClient.ERROR_CONNECT : WebViewClient.ERROR_FILE_NOT_FOUND, "HTTP " + code, url);
            }
            loaded = code == HttpURLConnection.HTTP_OK;
            progress = 100;
            client.onPageFinished(webView, url);
        });
    }

    private void adStart(String data) {
        int status;
        String ad = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(pageUrl), "/ad").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) ad = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            status = -1;
        }
        if (ad != null) bridge().adSuccuss("ad", "200", ad);
        else bridge().adFail("ad", String.valueOf(status), "");
    }

    private BridgeCall bridge() {
        return (BridgeCall) getJavascriptInterface("BridgeCall");
    }

    /** The ad raises an event, e.g. ("imp", ""), ("close", ""), or ("close", "mraid") for MRAID. */
    public void event(String type, String status, String json) {
        bridge().adEvent(type, status, json);
    }

    /** A tap on a link of the ad, through the SDK's WebViewClient as a real page would. */
    public void click(String url) {
        main.post(() -> getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }
}
