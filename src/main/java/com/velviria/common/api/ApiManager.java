/*
 * Builds the ad server requests for one AdData and Context: the init_info config URL, ad request
 * query strings, and a JSON request body. Each builder refills the shared paramList with ParamData
 * pairs in a fixed order, then makeUrl joins them into a key=value query string. The server type
 * picks the path. For "ad_plus", banner returns a short pub/media/section query and
 * requestJsonBody carries the device, app and ad details. For any other type, banner returns the
 * full parameter set encrypted through makeAES. Device and app values are read from a ParamInfo
 * built fresh for each request.
 */
package com.velviria.common.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.velviria.common.AES256Cipher;
import com.velviria.common.MZUtils;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.man.data.AdData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
	private Context context = null;
	/**
	 * Replaced with an empty list at the start of every builder, so it holds only the parameters
	 * of the most recent request. Two builders running at once on one instance would share it.
	 */
	private ArrayList<ParamData> paramList = new ArrayList<ParamData>();
	/**
	 * Supplies the placement, user, mode and server settings read throughout. Every public builder
	 * dereferences it, so it has to be non-null.
	 */
	private AdData adData = null;

	public ApiManager (Context context, AdData adData) {
		this.context = context;
		this.adData = adData;
	}

	/**
	 * Picks the request form by server type. "ad_plus" gets the plain pub/media/section query from
	 * requestAdUrl, with the remaining data sent separately by requestJsonBody. Any other type
	 * gets the full parameter set, AES-encrypted. adid, sid and puid only matter on the encrypted
	 * path.
	 */
	public String banner(String adid, String sid, String puid, boolean adidChange, String requestType) throws Exception {
		if("ad_plus".equals(adData.getServerType())) {
			return requestAdUrl();
		}else{
			return makeOriginAd(adid,sid,puid, adidChange, requestType);
		}
	}

	/**
	 * 광고 요청 파라미터 생성 후 암호화
	 * @param isEncoding 암/복호화 적용 유무 설정값 ( true 적용 / false 미적용 )
	 */
	public String banner(String adid, String requestType, boolean isEncoding) throws Exception{
		// Builds the plain query with the two-argument makeOriginAd, which has no sid fallback and
		// no puid, and forwards isEncoding to the cipher unchanged.
		return makeAES(makeOriginAd(adid, requestType), isEncoding);
	}

	/**
	 * Returns a full URL rather than an encrypted string. The base is MzConfig.TESTURL when the
	 * request mode is "dev" and MzConfig.DOMAIN otherwise, followed by "/init_info.mezzo/?", the
	 * query and a fixed e_version=2.
	 */
	public String config(String adid, boolean isNativeAsset) throws Exception {
		String call = makeOriginConfig(adid);
		StringBuilder stringbuilder = new StringBuilder();
		if ("dev".equals(adData.getRequestmode())) {
			stringbuilder.append(MzConfig.TESTURL);
		} else {
			stringbuilder.append(MzConfig.DOMAIN);
		}
		stringbuilder.append("/init_info.mezzo");
		stringbuilder.append("/?" + call+"&e_version=2");
		return stringbuilder.toString();
	}

	/**
	 * The config query holds d_adid only when adid passes the null check, then always the OS code
	 * and a json response format.
	 */
	private String makeOriginConfig(String adid) {
		paramList = new ArrayList<ParamData>();

		if(!MZUtils.checkNullString(adid))
			paramList.add(new ParamData(Key.D_ADID, adid));
		paramList.add(new ParamData(Key.D_OS_INDEX, MzConfig.OS_CODE));
		paramList.add(new ParamData(Key.I_RESPONSE_FORMAT, "json"));
		return makeUrl(paramList);
	}

	/**
	 * Query for ad_plus servers: the placement ids under the short pub/media/section keys plus
	 * fixed SDK fields. It is returned unencrypted, and device details travel separately in
	 * requestJsonBody.
	 */
	private String requestAdUrl() {
		paramList = new ArrayList<ParamData>();
		paramList.add(new ParamData(Key.PUB, String.valueOf(adData.getPublisher())));
		paramList.add(new ParamData(Key.MEDIA, String.valueOf(adData.getMedia())));
		paramList.add(new ParamData(Key.SECTION, String.valueOf(adData.getSection())));
		paramList.add(new ParamData(Key.D_SDK_DATE, "20230919"));
		paramList.add(new ParamData(Key.D_SDK_MINSDK, "19"));
		paramList.add(new ParamData(Key.D_SDK_TARGETSDK, "33"));
		paramList.add(new ParamData(Key.USED_TYPE, "and_sdk"));
		return makeUrl(paramList);
	}

	/**
	 * Returns an empty string for any server type other than "ad_plus". Otherwise it builds one
	 * JSON object with a top-level id and used_type and nested device, geo, app, ad, user and ext
	 * objects, serialized with JSONObject.toString. A JSONException from any put propagates to the
	 * caller.
	 */
	public String requestJsonBody(String adid, String sid, String puid, boolean adidChange) throws JSONException {
		if(!"ad_plus".equals(adData.getServerType())) {
			return "";
		}else{
			ParamInfo paramInfo = new ParamInfo(context, adData);

			JSONObject jsonobject = new JSONObject();
			jsonobject.put("id", adData.getRequestId());
			jsonobject.put("used_type", "and_sdk");

			JSONObject device = new JSONObject();
			// Only an exactly empty adid falls back to sid. A non-empty adid gets a leading "+"
			// when adidChange is true, so "abc" is sent as "+abc".
			if(!"".equals(adid)){
				device.put("adid", adidChange?"+"+adid:adid);
			}else{
				device.put("adid", sid);
			}
			device.put("sid", sid);
			device.put("puid", puid);
			device.put("os_type", MzConfig.OS_CODE);
			device.put("os_name", paramInfo.getOS());
			device.put("os_ver", paramInfo.getOSVersion());
			device.put("manufacturer", paramInfo.getDeviceMaker());
			device.put("model", paramInfo.getDeviceModel());
			MzLog.d("MzConfig.send adidChange " + adidChange);
			MzLog.d("MzConfig.send adid " + adid);
			MzLog.d("MzConfig.send sid " + sid);
			MzLog.d("MzConfig.send device " + device.toString());
			// Network fields need both the AdData flag "1" and READ_PHONE_STATE granted at
			// runtime; if either is missing, they are left out of device.
			if("1".equals(adData.isReadPhone()) && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				device.put("network_type", paramInfo.getNetworkInfo()[0]);
				device.put("network", paramInfo.getNetworkInfo()[1]);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // N(7.0)이상
					device.put("mcc", paramInfo.getTeleInfo(ParamInfo.T_MCC));
					device.put("mnc", paramInfo.getTeleInfo(ParamInfo.T_MNC));
				}
			}
			device.put("carrier", paramInfo.getCarrier());
			device.put("w", String.valueOf(paramInfo.getDeviceSize()[0]));
			device.put("h", String.valueOf(paramInfo.getDeviceSize()[1]));
			device.put("densty", String.valueOf(paramInfo.getDensityDpi()));
			device.put("orientation", paramInfo.getOrientations());
			device.put("language",paramInfo.getLanguage());
			device.put("sdk_ver", paramInfo.getSDKVersion());
			device.put("sdk_date", "20230919");
			device.put("sdk_minsdk", "19");
			device.put("sdk_targetsdk", "33");
			jsonobject.put("device", device);

			JSONObject geo = new JSONObject();
			// lat and lon are added only when location is enabled and ParamInfo returns a value.
			// country comes from the default Locale in every case, so geo always has a country
			// key.
			if("1".equals(adData.isLocation())) {
				if (!MZUtils.checkNullString(paramInfo.getGeolat()))
					geo.put("lat", paramInfo.getGeolat());

				if (!MZUtils.checkNullString(paramInfo.getGeolon()))
					geo.put("lon", paramInfo.getGeolon());

				geo.put("city", adid);
			}
			geo.put("country", Locale.getDefault().getCountry());
			jsonobject.put("geo", geo);

			JSONObject app = new JSONObject();
			app.put("id", paramInfo.getPackageName());
			app.put("ver", paramInfo.getVersionName());
			app.put("name", paramInfo.getAppName());

			// The store URL is URL-encoded as EUC-KR. If encoding throws (including a null store
			// URL), the error is logged and an empty store_url is still sent.
			if (!"".equals(adData.getStoreUrl())) {
				String storeUrl = "";
				try {
					storeUrl = URLEncoder.encode(adData.getStoreUrl(), "EUC-KR");
				} catch (Exception es) {
					MzLog.e("makeOriginAd2 : " + Log.getStackTraceString(es));
				}
				app.put("store_url" ,storeUrl);
			}


			jsonobject.put("app", app);


			JSONObject ad = new JSONObject();
			// Ad size by api mode. "4" sends the area size plus optional vcode and video_category
			// and rich_flag 0. "2" and "3" replace the width with "1024" once it is 640 or more
			// (320 stays "320", 720 becomes "1024") and leave the height unchanged. Any other mode
			// sends the raw area size.
			if("4".equals(adData.getApiMode())){
				ad.put("w", String.valueOf(adData.getAdAreaWidth()));
				ad.put("h", String.valueOf(adData.getAdAreaHeight()));
				if (adData.getvCode() != null && !"".equals(adData.getvCode())) {
					ad.put("vcode", String.valueOf(adData.getvCode()));
				}
				if (adData.getvCategory() != null && !"".equals(adData.getvCategory())) {
					ad.put("video_category", String.valueOf(adData.getvCategory()));
				}
				ad.put("rich_flag", 0);
			}else if( "2".equals(adData.getApiMode()) || "3".equals(adData.getApiMode()) ){
				ad.put("w", adData.getAdAreaWidth() < 640 ? String.valueOf(adData.getAdAreaWidth()) : "1024");
				ad.put("h", String.valueOf(adData.getAdAreaHeight()));
			}else{
				ad.put("w", String.valueOf(adData.getAdAreaWidth()));
				ad.put("h", String.valueOf(adData.getAdAreaHeight()));
			}
			jsonobject.put("ad", ad);

			JSONObject user = new JSONObject();
			user.put("age_level", adData.getUserAgeLevel());
			user.put("gps_flag", paramInfo.getGpsFlag());
			jsonobject.put("user", user);

			// ext carries only the keyword and is sent as an empty object when there is none.
			JSONObject ext = new JSONObject();
			if(!MZUtils.checkNullString(adData.getKeyword())) {
				ext.put("keyword", adData.getKeyword());
			}
			jsonobject.put("ext", ext);

			return jsonobject.toString();
		}
	}

	/**
	 * Builds the full query for non-ad_plus servers using Key constants and always encrypts it
	 * with makeAES. Parameters appear in the query in the order they are added here, because
	 * makeUrl preserves list order.
	 */
	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.N)
    private String makeOriginAd(String adid, String sid, String puid, boolean adidChange, String requestType) {
		paramList = new ArrayList<ParamData>();

		ParamInfo paramInfo = new ParamInfo(context, adData);
		paramList.add(new ParamData(Key.A_PUBLISHER, String.valueOf(adData.getPublisher())));
		paramList.add(new ParamData(Key.A_MEDIA, String.valueOf(adData.getMedia())));
		paramList.add(new ParamData(Key.A_SECTION, String.valueOf(adData.getSection())));

		// d_adid is always present: when adid fails the null check, sid is sent in its place. sid
		// is also sent under d_sdid when it is set.
		if(!MZUtils.checkNullString(adid)) {
			paramList.add(new ParamData(Key.D_ADID, adid));
		}else{
			paramList.add(new ParamData(Key.D_ADID, sid));
		}

		if(!MZUtils.checkNullString(sid))
			paramList.add(new ParamData(Key.D_SDID, sid));

		// A publisher-supplied app name or id overrides ParamInfo's value and is passed through
		// MZUtils.getEncode. ParamInfo values are added as returned.
		if(MZUtils.checkNullString(adData.getAppName())){
			paramList.add(new ParamData(Key.D_APP_NAME, paramInfo.getAppName()));
		}else{
			paramList.add(new ParamData(Key.D_APP_NAME, MZUtils.getEncode(adData.getAppName())));
		}
		if(MZUtils.checkNullString(adData.getAppId())) {
			paramList.add(new ParamData(Key.D_APP_ID, paramInfo.getAppId()));
		}else{
			paramList.add(new ParamData(Key.D_APP_ID, MZUtils.getEncode(adData.getAppId())));
		}
		paramList.add(new ParamData(Key.D_APP_VER, paramInfo.getVersionName()));
		paramList.add(new ParamData(Key.I_BANNER_W, String.valueOf(adData.getAdAreaWidth())));
		paramList.add(new ParamData(Key.I_BANNER_H, String.valueOf(adData.getAdAreaHeight())));
		paramList.add(new ParamData(Key.I_INTER_MULTI, "N"));
		paramList.add(new ParamData(Key.D_OS_INDEX, MzConfig.OS_CODE));

		if(!MZUtils.checkNullString(adData.getKeyword()))
			paramList.add(new ParamData(Key.KEYWORD, adData.getKeyword()));

		if(!MZUtils.checkNullString(adData.getUserAge()))
			paramList.add(new ParamData(Key.U_AGE, adData.getUserAge()));

		if(!MZUtils.checkNullString(adData.getUserEmail()))
			paramList.add(new ParamData(Key.M2_ML_EMAIL, adData.getUserEmail()));

		if(!MZUtils.checkNullString(adData.getAccount()))
			paramList.add(new ParamData(Key.U_ML_ID, adData.getAccount()));

		if(!MZUtils.checkNullString(adData.getUserGender()))
			paramList.add(new ParamData(Key.U_GENDER, adData.getUserGender()));

		paramList.add(new ParamData(Key.U_AGE_LEVEL, String.valueOf(adData.getUserAgeLevel())));
		paramList.add(new ParamData(Key.I_REQUEST_ID, MZUtils.getUUIDKey()));
		// Video size: mode "4" uses the area size. Modes "2" and "3" share one rule: width "1024"
		// when the area width is 640 or more (720x400 gives i_video_w=1024, i_video_h=400),
		// otherwise the area size. Other modes send no video size.
		if("4".equals(adData.getApiMode())){
			paramList.add(new ParamData(Key.I_VIDEO_W, String.valueOf(adData.getAdAreaWidth())));
			paramList.add(new ParamData(Key.I_VIDEO_H, String.valueOf(adData.getAdAreaHeight())));
			if(adData.getvCode() != null && !"".equals(adData.getvCode())) {
				paramList.add(new ParamData(Key.M_VCODE, adData.getvCode()));
			}
			if(adData.getvCategory() != null && !"".equals(adData.getvCategory())) {
				paramList.add(new ParamData(Key.I_VIDEO_CATEGORY, adData.getvCategory()));
			}
		}else if( "2".equals(adData.getApiMode()) ){
			if (adData.getAdAreaWidth() < 640) {
				paramList.add(new ParamData(Key.I_VIDEO_W, String.valueOf(adData.getAdAreaWidth())));
				paramList.add(new ParamData(Key.I_VIDEO_H, String.valueOf(adData.getAdAreaHeight())));
			} else {
				paramList.add(new ParamData(Key.I_VIDEO_W, "1024"));
				paramList.add(new ParamData(Key.I_VIDEO_H, String.valueOf(adData.getAdAreaHeight())));
			}
		}else if( "3".equals(adData.getApiMode()) ){
			if(adData.getAdAreaWidth() < 640){
				paramList.add(new ParamData(Key.I_VIDEO_W, String.valueOf(adData.getAdAreaWidth())));
				paramList.add(new ParamData(Key.I_VIDEO_H, String.valueOf(adData.getAdAreaHeight())));
			}else{
				paramList.add(new ParamData(Key.I_VIDEO_W, "1024"));
				paramList.add(new ParamData(Key.I_VIDEO_H, String.valueOf(adData.getAdAreaHeight())));
			}
		}

		paramList.add(new ParamData(Key.D_SCREEN, paramInfo.getScreen()));
		paramList.add(new ParamData(Key.D_MAKER, paramInfo.getDeviceMaker()));
		paramList.add(new ParamData(Key.D_MODEL, paramInfo.getDeviceModel()));
		paramList.add(new ParamData(Key.D_CARRIER, paramInfo.getCarrier()));
		paramList.add(new ParamData(Key.D_OS, paramInfo.getOS()));
		paramList.add(new ParamData(Key.D_OSV, paramInfo.getOSVersion()));
		paramList.add(new ParamData(Key.D_W, String.valueOf(paramInfo.getDeviceSize()[0])));
		paramList.add(new ParamData(Key.D_H, String.valueOf(paramInfo.getDeviceSize()[1])));
		paramList.add(new ParamData(Key.D_DENSTY, String.valueOf(paramInfo.getDensityDpi())));
		paramList.add(new ParamData(Key.D_ORIENTATION, paramInfo.getOrientations()));
		paramList.add(new ParamData(Key.D_LANGUAGE, paramInfo.getLanguage()));
		// The phone-state block runs inside try: if a call throws partway, parameters already
		// added stay and the request continues without the rest. Unlike requestJsonBody, this path
		// checks only the AdData flag, not the runtime permission, and adds mcc and mnc at every
		// API level.
		try {
			if("1".equals(adData.isReadPhone())) {
				paramList.add(new ParamData(Key.D_NETWORK_INDEX, paramInfo.getNetworkInfo()[0]));
				paramList.add(new ParamData(Key.D_NETWORK, paramInfo.getNetworkInfo()[1]));
				paramList.add(new ParamData(Key.D_MCC, paramInfo.getTeleInfo(ParamInfo.T_MCC)));
				paramList.add(new ParamData(Key.D_MNC, paramInfo.getTeleInfo(ParamInfo.T_MNC)));
			}
		}catch(Exception e) {
			MzLog.e("apimanager.makeOriginAd : "+Log.getStackTraceString(e));
		}
		paramList.add(new ParamData(Key.D_SDK_V, paramInfo.getSDKVersion()));
		paramList.add(new ParamData(Key.D_SDK_DATE, "20230919"));
		paramList.add(new ParamData(Key.D_SDK_MINSDK, "19"));
		paramList.add(new ParamData(Key.D_SDK_TARGETSDK, "33"));
		paramList.add(new ParamData(Key.U_GPS_FLAG, paramInfo.getGpsFlag()));
		if("1".equals(adData.isLocation())) {
			if (!MZUtils.checkNullString(paramInfo.getGeolat()))
				paramList.add(new ParamData(Key.D_GEO_LAT, paramInfo.getGeolat()));

			if (!MZUtils.checkNullString(paramInfo.getGeolon()))
				paramList.add(new ParamData(Key.D_GEO_LON, paramInfo.getGeolon()));
		}
		paramList.add(new ParamData(Key.D_USED_TYPE, paramInfo.getUsedType()));
		paramList.add(new ParamData(Key.D_PUID, puid));

		paramList.add(new ParamData(Key.I_RICH_FLAG, "0"));

		// XML is requested only for mode "4" combined with requestType "ssp"; every other case
		// asks for JSON.
		if( "4".equals(adData.getApiMode()) && "ssp".equals(requestType) ){
			paramList.add(new ParamData(Key.I_RESPONSE_FORMAT, "xml"));
		}else{
			paramList.add(new ParamData(Key.I_RESPONSE_FORMAT, "json"));
		}

		paramList.add(new ParamData(Key.I_NATIVE_ASSET, adData.isNativeAssetModule()));

		// Same EUC-KR encoding as the JSON body, sent under Key.D_APP_STOREURL, whose value is
		// "i_app_storeurl".
		if (!"".equals(adData.getStoreUrl())) {
			String storeUrl = "";
			try {
				storeUrl = URLEncoder.encode(adData.getStoreUrl(), "EUC-KR");
			} catch (Exception es) {
				MzLog.e("makeOriginAd2 : " + Log.getStackTraceString(es));
			}
			paramList.add(new ParamData(Key.D_APP_STOREURL, storeUrl));
		}

		// external is added under its key, but for these servers makeUrl writes only its value, so
		// whatever it holds is spliced into the query as given.
		if(!MZUtils.checkNullString(adData.getExternal())){
			paramList.add(new ParamData(Key.EXTERNAL, adData.getExternal()));
		}

		// Encryption is always on here. Any exception from building or encrypting is rethrown as a
		// RuntimeException.
		try {
			return makeAES(makeUrl(paramList), true);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}

    }

	/**
	 * 광고api 생성
	 * @param adid
	 */
	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.N)
	private String makeOriginAd(String adid, String requestType){

		// Unlike the five-argument builder, keys are literal strings. d_adid is omitted rather
		// than replaced when adid fails the null check, there is no d_sdid or d_puid, and the
		// query is returned unencrypted for banner to encrypt.
		paramList = new ArrayList<>();
		ParamInfo paramInfo = new ParamInfo(context, adData);

		//player and publisher
		paramList.add(new ParamData("a_publisher", String.valueOf(adData.getPublisher())));
		paramList.add(new ParamData("a_media", String.valueOf(adData.getMedia())));
		paramList.add(new ParamData("a_section", String.valueOf(adData.getSection())));


		//app info
		if(!MZUtils.checkNullString(adid)) {
			paramList.add(new ParamData("d_adid", adid));
		}

		if(MZUtils.checkNullString(adData.getAppName())){
			paramList.add(new ParamData("d_app_name", paramInfo.getAppName()));
		} else {
			paramList.add(new ParamData("d_app_name", MZUtils.getEncode(adData.getAppName())));
		}

		if(MZUtils.checkNullString(adData.getAppId())){
			paramList.add(new ParamData("d_app_id", paramInfo.getAppId()));
		} else {
			paramList.add(new ParamData("d_app_id", MZUtils.getEncode(adData.getAppId())));
		}

		paramList.add(new ParamData("d_app_ver"	, 		   paramInfo.getVersionName()));
		paramList.add(new ParamData("i_banner_w"	,          String.valueOf(adData.getAdAreaWidth())));
		paramList.add(new ParamData("i_banner_h"	,          String.valueOf(adData.getAdAreaHeight())));
		paramList.add(new ParamData("i_inter_multi"	,          "N"));
		paramList.add(new ParamData("d_os_index",		MzConfig.OS_CODE));


		//ssp
		if(!MZUtils.checkNullString(adData.getKeyword())){
			paramList.add(new ParamData("keyword"      ,           adData.getKeyword()));
		}
		if(!MZUtils.checkNullString(adData.getUserAge())){
			paramList.add(new ParamData("u_age"				,	   adData.getUserAge()));
		}	
		if(!MZUtils.checkNullString(adData.getUserEmail())){
			paramList.add(new ParamData("m2_ml_email"	,	   adData.getUserEmail()));
		}
		if(!MZUtils.checkNullString(adData.getAccount())){
			paramList.add(new ParamData("u_ml_id"		, 	   adData.getAccount()));
		}	
		if(!MZUtils.checkNullString(adData.getUserGender())){
			paramList.add(new ParamData("u_gender"		, 	   adData.getUserGender()));
		}

		paramList.add(new ParamData("u_age_level", String.valueOf(adData.getUserAgeLevel())));

		paramList.add(new ParamData("i_request_id", MZUtils.getUUIDKey()));



		if("4".equals(adData.getApiMode())){ // 동영상 플레이어 크기를 설정한다. /  동영상 플레이어 크기 즉 재생영역 가로,세로 길이.
			if(!"ssp".equals(requestType)){
				// app의 영상영역의 가로/세로를 동일한 파라미터인 i_video_w i_video_h에세팅한다.
				if(paramInfo.getDeviceSize()[0] > paramInfo.getDeviceSize()[1]){
					// 가로가 세로보다 클때는 화면 너비가 가로임
					paramList.add(new ParamData("i_video_w" ,String.valueOf(paramInfo.getDeviceSize()[0])));
						}else{
						// 가로가 세로보다 작을때는 화면 너비가 세로임
					paramList.add(new ParamData("i_video_w" ,String.valueOf(paramInfo.getDeviceSize()[1])));
				}
				// Height is always the second device dimension. A 2340x1080 device sends
				// i_video_w=2340 and i_video_h=1080, while a 1080x2340 device sends 2340 for both.
				paramList.add(new ParamData("i_video_h", String.valueOf(paramInfo.getDeviceSize()[1])));

				//vCode(video 광고 식별값), vCategory(동영상 카테고리)
				if(adData.getvCode() != null && !"".equals(adData.getvCode())){
					paramList.add(new ParamData("m_vcode", adData.getvCode()));
				}

				if(adData.getvCategory() != null && !"".equals(adData.getvCategory())){
					paramList.add(new ParamData("i_video_category", adData.getvCategory()));
				}

			}else{
				// ssp일때는 video width, height값을 adAreaSizeWidth, adAreaSizeHeight값으로 설정한다.
				paramList.add(new ParamData("i_video_w" ,String.valueOf(adData.getAdAreaWidth())));
				paramList.add(new ParamData("i_video_h" ,String.valueOf(adData.getAdAreaHeight())));
			}
		}else if("2".equals(adData.getApiMode())){
			if(adData.getAdAreaWidth() < 640) {
				paramList.add(new ParamData("i_video_w", String.valueOf(adData.getAdAreaWidth())));
				paramList.add(new ParamData("i_video_h", String.valueOf(adData.getAdAreaHeight())));
			}else{
				paramList.add(new ParamData("i_video_w", "1024"));
				paramList.add(new ParamData("i_video_h", String.valueOf(adData.getAdAreaHeight())));
			}
		}else if("3".equals(adData.getApiMode())){
			if(adData.getAdAreaWidth() < 640) {
				paramList.add(new ParamData("i_video_w", String.valueOf(adData.getAdAreaWidth())));
				paramList.add(new ParamData("i_video_h", String.valueOf(adData.getAdAreaHeight())));
			}else{
				paramList.add(new ParamData("i_video_w", "1024"));
				paramList.add(new ParamData("i_video_h", String.valueOf(adData.getAdAreaHeight())));
			}
		}


		

		// device info
		paramList.add(new ParamData("d_screen"     ,  paramInfo.getScreen()));
		paramList.add(new ParamData("d_maker"            ,paramInfo.getDeviceMaker()));
		paramList.add(new ParamData("d_model"            , paramInfo.getDeviceModel()));
		paramList.add(new ParamData("d_carrier"          ,paramInfo.getCarrier()));
		paramList.add(new ParamData("d_os"               ,paramInfo.getOS()));
		paramList.add(new ParamData("d_osv"              ,paramInfo.getOSVersion()));
			
		paramList.add(new ParamData("d_w"                 , String.valueOf(paramInfo.getDeviceSize()[0])));
		paramList.add(new ParamData("d_h"                 , String.valueOf(paramInfo.getDeviceSize()[1])));	
		paramList.add(new ParamData("d_densty"   , String.valueOf(paramInfo.getDensityDpi())));
		paramList.add(new ParamData("d_orientation" , paramInfo.getOrientations()));
		paramList.add(new ParamData("d_language"         ,paramInfo.getLanguage()));

		try{
			if("1".equals(adData.isReadPhone())){ //isReadPhone 이 "1"일 경우만 시행
				paramList.add(new ParamData("d_network_index",  paramInfo.getNetworkInfo()[0])); 
				paramList.add(new ParamData("d_network"	 ,  		   paramInfo.getNetworkInfo()[1]));
				paramList.add(new ParamData("d_mcc"			,  paramInfo.getTeleInfo(ParamInfo.T_MCC))); 
				paramList.add(new ParamData("d_mnc"			,   paramInfo.getTeleInfo(ParamInfo.T_MNC)));
			}
		}catch(Exception e){
			MzLog.e("apimanager.makeOriginAd : " + Log.getStackTraceString(e));
		}
		
		// Here the min and target SDK values come from Build.VERSION_CODES constants rather than
		// the fixed strings used by the five-argument builder.
		paramList.add(new ParamData("d_sdk_v",paramInfo.getSDKVersion()));
		paramList.add(new ParamData("d_sdk_date","20220811"));
		paramList.add(new ParamData("d_sdk_minsdk", String.valueOf(Build.VERSION_CODES.M))); //  minSDK 버젼 >> 23기준
		paramList.add(new ParamData("d_sdk_targetsdk", String.valueOf(Build.VERSION_CODES.TIRAMISU))); // targetSDK 버젼  >> 33기준
		

		paramList.add(new ParamData("u_gps_flag", paramInfo.getGpsFlag() ));
		
		if("1".equals(adData.isLocation())){
			if((!MZUtils.checkNullString(paramInfo.getGeolat()))) paramList.add(new ParamData("d_geo_lat", paramInfo.getGeolat()));
			if((!MZUtils.checkNullString(paramInfo.getGeolon()))) paramList.add(new ParamData("d_geo_lon", paramInfo.getGeolon()));
		}
		paramList.add(new ParamData("d_used_type", paramInfo.getUsedType()));
		paramList.add(new ParamData("i_rich_flag","0"));
		// The SSP movie format is used only for mode "4" with requestType "ssp"; otherwise
		// MzConfig.RESPONSE_FORMAT is used.
		if(("4".equals(adData.getApiMode())) && ("ssp".equals(requestType))){
			paramList.add(new ParamData("i_response_format",MzConfig.RESPONSE_SSP_MOVIE_FORMAT));
		} else {
			paramList.add(new ParamData("i_response_format",MzConfig.RESPONSE_FORMAT));
		}
		paramList.add(new ParamData("i_native_asset",adData.isNativeAssetModule()));
	    if (!"".equals(adData.getStoreUrl())) {
		String store ="";
            try {
				store = URLEncoder.encode(adData.getStoreUrl(), "EUC-KR");
			} catch(Exception e) {
				MzLog.e("makeOriginAd2 : " + Log.getStackTraceString(e));
			}
            paramList.add(new ParamData("i_app_storeurl",store));
        }

		if (!MZUtils.checkNullString(adData.getExternal())) {
			paramList.add(new ParamData("external", adData.getExternal()));
		}

		// Returned plain; banner passes it through makeAES.
		return makeUrl(paramList);

	}
	

    /**
     * Logs the unencrypted full request URL, choosing the dev or production base as config does,
     * then encrypts call with AES256Cipher. isEncoding is forwarded unchanged to both encode and
     * decode. The decoded text is only logged as a round-trip check and does not affect the
     * returned cipher.
     */
    public String makeAES(String call, boolean isEncoding) throws Exception {
    	
    	if("dev".equals(adData.getRequestmode()))	    	
    		MzLog.d("## 암호화 적용 전(full url) : "+MzConfig.TESTURL+"/get_ad.mezzo/?"+call+"&e_version=2\n\n");
        else
        	MzLog.d("## 암호화 적용 전(full url) :"+MzConfig.DOMAIN+"/get_ad.mezzo/?"+call+"&e_version=2\n\n");        

        String cipher = AES256Cipher.AES_Encode(call, isEncoding);
        MzLog.d(">>>암호화 :"+cipher+"\n\n");
        MzLog.d(">>>복호화 :"+AES256Cipher.AES_Decode(cipher, isEncoding)+"\n\n");

        return cipher;
    }

    /**
     * Joins pairs with "&" in list order: [(a_media,5),(i_rich_flag,0)] becomes
     * "a_media=5&i_rich_flag=0", and an empty list gives "". Keys and values are concatenated as
     * given, so any escaping must already be applied, and a null value is written as "null".
     */
    public String makeUrl(ArrayList<ParamData> list) {
    	int len = list.size();
    	StringBuilder temp = new StringBuilder();
    	for (int i = 0; i < len; i++) {
    		ParamData item = list.get(i);
    		
    		if(i > 0) temp.append("&");
    		
    		// for non ad_plus servers the external value is appended as-is, without a key
    		if ("external".equals(item.getKey()) && !"ad_plus".equals(adData.getServerType())){
    			temp.append(item.getValue());
    		} else {
    			temp.append(item.getKey()+"="+item.getValue());	
    		}
    	}
    	
    	return temp.toString();
    }
}
