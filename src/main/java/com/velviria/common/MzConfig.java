package com.velviria.common;

/**
 * 광고 관련 정보 config 클래스
 *
 */
public class MzConfig {

    public final static int OS_CODE = 3;//android os code is 3;
    public final static String RESPONSE_FORMAT = "json";
    public final static String RESPONSE_SSP_MOVIE_FORMAT = "xml";
    public final static String STORE_BROWSER = "3";
    public final static String STORE_BROWSER_GUBUN = ";";
    public final static String STORE_BROWSER_DETAIL_GUBUN = "\\^";
    public final static String[] BROWSER_DEFAULT = {
            "com.android.chrome^com.google.android.apps.chrome.Main"
    };

    /*packge */
    public final static String URLPKGCONF = "/init_info.adsvc";

    /**
     * This URL uses plain http with an explicit port, not REALPROTOCOL. Like DOMAIN it may be
     * reassigned, so that a run points "dev" requests at its own server.
     */
    public static String TESTURL = "http://203.0.113.10:3400";

    /**
     * Real Domain
     **/
    public static String DOMAIN = "https://tag.adserver.example";
    /**
     * These fields are not final, so any code can reassign them at runtime, and the change is seen
     * process-wide.
     */
    public static String REALPROTOCOL = "https://";
    public static String TESTPROTOCOL = "http://";

    public static String JS_URL = "https://img.adcdn.example/sdk/js/ver/200/contents.html";
    public static String JS_MOVIE_URL = "https://img.adcdn.example/sdk/js/ver/200/contents_movie.html";
    public static String JS_ADPLUS_URL = "https://widget.adserver.example/sdk/3.0.0/contents.html";

    /**
     * The OM service script: OMCommon's (HTML and native banners) and OMVideo's.
     */
    public static String OMSDK_JS_URL = "https://cdn.adserver.example/sdk/Test/omjs/omsdk-v1.js";
    public static String OMSDK_JS_VIDEO_URL = "https://static.omsdk.example/sdk/Test/omjs/omsdk-v1.js";

    /**
     * Both start empty and hold whatever was last assigned.
     */
    public static String adid = "";
    public static String sid = "";

}
