package com.velviria.common;

public class MzConfig {

	/****************************************************************
	 *                     릴리즈 모드 변경  
	 ****************************************************************/
	public static final String OS_CODE = "3"; // OS_CODE 구문은 변경하지 말아주세요!!
	//릴리즈 모드 변경시 js url도 꼭 변경해주세요!!!
	/****************************************************************/
	
	public static final String RESPONSE_FORMAT = "json";
	public static final String RESPONSE_SSP_MOVIE_FORMAT = "xml";
	public static final String STORE_BROWSER = "3";
	public static final String STORE_BROWSER_GUBUN = ";";
	public static final String STORE_BROWSER_DETAIL_GUBUN = "\\^";
	public static final String[] BROWSER_DEFAULT = {
			"com.android.chrome^com.google.android.apps.chrome.Main"
	};
	
	public static final String URLPKGCONF = "/init_info.mezzo";

	//여기서부터
	public static final String TESTURL = "http://203.0.113.10:3400";
	public static String DOMAIN = "http://203.0.113.10:3400";
	public static String REALPROTOCOL = "http://";
	public static String TESTPROTOCOL = "http://";
	public static String JS_URL = "http://static.adsdk.example/sdk/test/200T/contents.html";
	public static String JS_MOVIE_URL = "http://static.adsdk.example/sdk/test/200T/contents_movie.html";
	//여기까지
	
	public static String adid = "";
}
