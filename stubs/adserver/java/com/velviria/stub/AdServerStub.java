// Stand-in for the ad server (test scope): HTTP and HTTPS on 127.0.0.1, answering from the data
// files in resources/adserver/: init info (/init_info...), the ad page (/sdk/...), the ad for the
// page's adStart data (/ad, chosen by publisher_media_section in ads.json; none gives 204), the
// package targeting list (/pkg_ag_list.json), the section lookup (/find_section.json), the OM
// service script (/omsdk-v1.js) and HTTP 500 (/error). HTTPS uses its own certificate
// (server.p12), which start() makes HttpsURLConnection trust.
package com.velviria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.velviria.common.AES256Cipher;
import com.velviria.common.MzConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AdServerStub {

    /** One request received. */
    public static final class Req {
        public final String method, path, query, body;
        public final boolean https;

        Req(String method, String path, String query, String body, boolean https) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.https = https;
        }
    }

    /** Every request received, in order. */
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    /** Values put over those of init_info.json's "init_info", e.g. put("bridge_ver", "2"). */
    public final Map<String, String> initInfo = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public void start() throws Exception {
        char[] password = "adserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = AdServerStub.class.getResourceAsStream("/adserver/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The server's address, e.g. "http://127.0.0.1:40123". */
    public String base(boolean overHttps) {
        return (overHttps ? "https" : "http") + "://127.0.0.1:" + (overHttps ? https : http).getAddress().getPort();
    }

    /** Points the SDK here: request mode "real" over HTTPS, any other over HTTP. */
    public void point(String requestMode) {
        String base = base("real".equals(requestMode));
        MzConfig.DOMAIN = base;
        MzConfig.TESTURL = base(false);
        MzConfig.JS_URL = base + "/sdk/contents.html";
        MzConfig.JS_ADPLUS_URL = base + "/sdk/contents.html";
        MzConfig.JS_MOVIE_URL = base + "/sdk/contents_movie.html";
        MzConfig.OMSDK_JS_URL = base + "/omsdk-v1.js";
        MzConfig.OMSDK_JS_VIDEO_URL = base + "/omsdk-v1.js";
    }

    /**
     * A field of the last adStart data sent to /ad, as plain text: "param" and "body" (URL-encoded
     * twice), "mparam" and "sspparam" (AES query, URL-encoded once). Null when it has none.
     */
    public String adRequest(String field) throws Exception {
        Req last = null;
        for (Req req : requests) if ("/ad".equals(req.path)) last = req;
        JSONObject data = new JSONObject(last.body);
        if (!data.has(field) || "".equals(data.getString(field))) return null;
        String value = URLDecoder.decode(data.getString(field), "UTF-8");
        return field.startsWith("param") || field.equals("body") ? URLDecoder.decode(value, "UTF-8") : AES256Cipher.AES_Decode(value, true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Req(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body, exchange instanceof HttpsExchange));
        int code = HttpURLConnection.HTTP_OK;
        String text;
        try {
            if (path.startsWith("/init_info")) {
                JSONObject json = new JSONObject(read("init_info.json"));
                for (Map.Entry<String, String> e : initInfo.entrySet()) json.getJSONObject("init_info").put(e.getKey(), e.getValue());
                text = json.toString();
            } else if (path.startsWith("/sdk/")) {
                text = read("contents.html");
            } else if (path.equals("/ad")) {
                text = ad();
            } else if (path.equals("/error")) {
                text = null;
                code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            } else {
                text = read(path.substring(1));
            }
        } catch (Exception e) {
            text = null;
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        if (text == null && code == HttpURLConnection.HTTP_OK)
            code = path.equals("/ad") ? HttpURLConnection.HTTP_NO_CONTENT : HttpURLConnection.HTTP_NOT_FOUND;
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The ad for the publisher, media and section of the last adStart data, or null for none. */
    private String ad() throws Exception {
        String query = adRequest("param");
        if (query == null) query = adRequest("mparam");
        Map<String, String> q = new HashMap<>();
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), pair.substring(i + 1));
        }
        String key = q.getOrDefault("pub", q.get("a_publisher")) + "_" + q.getOrDefault("media", q.get("a_media"))
                + "_" + q.getOrDefault("section", q.get("a_section"));
        JSONObject ads = new JSONObject(read("ads.json"));
        return ads.has(key) ? ads.getJSONObject(key).toString() : null;
    }

    private static String read(String name) throws IOException {
        try (InputStream in = AdServerStub.class.getResourceAsStream("/adserver/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
