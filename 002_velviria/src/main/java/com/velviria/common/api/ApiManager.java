package com.velviria.common.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velviria.common.AES256Cipher;
import com.velviria.common.MZUtils;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.man.data.AdData;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 광고 api 매니저
 */
public class ApiManager {

	private Context c = null;
	private ArrayList<ParamData> paramList = new ArrayList<ParamData>();
	private AdData adData = null;

	public ApiManager(Context c, AdData adData){
		this.c = c;
		this.adData = adData;
	}

	/**
	 * 광고 요청 파라미터 생성 후 암호화
	 * @param isEncoding 암/복호화 적용 유무 설정값 ( true 적용 / false 미적용 )
	 */
	public String banner(String adid, String requestType, boolean isEncoding) throws Exception{
		String result = makeOriginAd(adid, requestType);
		return makeAES(result, isEncoding);
	}

	/**
	 * config api 요청 URL 생성
	 * @param isEncoding 암/복호화 적용 유무 설정값 ( true 적용 / false 미적용 )
	 */
	public String config(String adid, boolean isEncoding) throws Exception{
		String result = makeOriginConfig(adid);
		StringBuilder stringbuilder = new StringBuilder();
		if("dev".equals(adData.getRequestmode())){
			stringbuilder.append(MzConfig.TESTURL);
		} else {
			stringbuilder.append(MzConfig.DOMAIN);
		}

		stringbuilder.append(MzConfig.URLPKGCONF);
		stringbuilder.append("/?m_i=" + makeAES(result, isEncoding) + "&e_version=2");
		return stringbuilder.toString();
	}

	/**
	 * config api 생성
	 * @param adid
	 */
	private String makeOriginConfig(String adid){

		paramList = new ArrayList<>();

		if(!MZUtils.checkNullString(adid)) {
			paramList.add(new ParamData("d_adid", adid));
		}
		paramList.add(new ParamData("d_os_index", MzConfig.OS_CODE));
		paramList.add(new ParamData("i_response_format", MzConfig.RESPONSE_FORMAT));
		return makeUrl(paramList);
	}

	/**
	 * 광고api 생성
	 * @param adid
	 */
	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.N)
	private String makeOriginAd(String adid, String requestType){

		paramList = new ArrayList<>();
		ParamInfo paramInfo = new ParamInfo(c, adData);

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

		String request_id = MZUtils.getUUIDKey();
		paramList.add(new ParamData("i_request_id", request_id));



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
				paramList.add(new ParamData("d_mcc"			,  paramInfo.getTeleInfo(0))); 
				paramList.add(new ParamData("d_mnc"			,   paramInfo.getTeleInfo(1)));
			}
		}catch(Exception e){
			MzLog.e("apimanager.makeOriginAd : " + Log.getStackTraceString(e));
		}
		
		paramList.add(new ParamData("d_sdk_v",paramInfo.getSDKVersion()));
		paramList.add(new ParamData("d_sdk_date","20220811"));
		paramList.add(new ParamData("d_sdk_minsdk", String.valueOf(Build.VERSION_CODES.M))); //  minSDK 버젼 >> 23기준
		paramList.add(new ParamData("d_sdk_targetsdk", String.valueOf(Build.VERSION_CODES.TIRAMISU))); // targetSDK 버젼  >> 33기준
		

		paramList.add(new ParamData("u_gps_flag", paramInfo.getGpsFlag() ));
		
		if("1".equals(adData.isLocation())){
			if((!MZUtils.checkNullString(paramInfo.getGeonlat()))) paramList.add(new ParamData("d_geo_lat", paramInfo.getGeonlat()));
			if((!MZUtils.checkNullString(paramInfo.getGeolon()))) paramList.add(new ParamData("d_geo_lon", paramInfo.getGeolon()));
		}
		paramList.add(new ParamData("d_used_type", paramInfo.getUsedType()));
		paramList.add(new ParamData("i_rich_flag","0"));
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

		return makeUrl(paramList);

	}
	

	/**
	 *  요청 쿼리스트링을 암호화 처리
	 * @param param	 요청하는 url 쿼리스트링
	 * @param isEncoding  암/복호화 적용 유무
	 * @return 암호화된 쿼리스트링
	 * @throws Exception
	 */
	public String makeAES(String param, boolean isEncoding  ) throws Exception{

		if("dev".equals(adData.getRequestmode())){
			MzLog.d("## 암호화 적용 전(full url) : http://203.0.113.10:3400/get_ad.mezzo/?" + param + "&e_version=2\n\n");
		} else {
			MzLog.d("## 암호화 적용 전(full url) :" + MzConfig.DOMAIN + "/get_ad.mezzo/?" + param + "&e_version=2\n\n");
		}
		String security = AES256Cipher.AES_Encode(param, isEncoding); //암호화
		MzLog.d(">>>암호화 :" + security + "\n\n");
		MzLog.d(">>>복호화 :" + AES256Cipher.AES_Decode(security, isEncoding) + "\n\n");
		
		return security;
	}
	
	public String makeUrl( ArrayList<ParamData> paramList ){
		 
		final int len = paramList.size();
		StringBuilder param = new StringBuilder();

		for(int i = 0; i < len; i ++ ){
			ParamData paramData = paramList.get(i);
			 
			if(i > 0){
				param.append("&"); 
			}
			if("external".equals(paramData.getKey())){
				param.append(paramData.getValue());
			} else {
				param.append(paramData.getKey() + "=" + paramData.getValue());
			}
		}
		return param.toString();
	}
}
