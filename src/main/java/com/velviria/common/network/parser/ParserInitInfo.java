/*
 * Reads a JSON response body into a DataNTInitInfo filled from the "init_info" object. doParser
 * turns the stream into a string and passes it to stringToJsonParser, which does the work.
 * getResult returns the object from the most recent parse.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import com.velviria.common.MzLog;
import com.velviria.common.network.data.DataNTInitInfo;

import java.io.InputStream;

import org.json.JSONObject;

public class ParserInitInfo extends ParserNTCommonResponse {

	/**
	 * Null until the first parse. It is created once and cleared on later parses, so the same
	 * instance is refilled each time.
	 */
	private DataNTInitInfo data;
	
	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		String jsonToString = convertStreamToString(is);
		return stringToJsonParser(jsonToString);
	}

	/**
	 * Returns false when "init_info" is absent or JSON null, leaving data freshly cleared rather
	 * than null. Malformed text throws from the JSONObject constructor instead. Any key missing
	 * from init_info is stored as "" through getString.
	 */
	public boolean stringToJsonParser(String jsonToString) throws Exception {
		
		
		if(data == null){
			data = new DataNTInitInfo();
		}else{
			data.clear();
		}
		
		JSONObject jsonObject = new JSONObject(jsonToString);
		
		JSONObject rootObject = getObject(jsonObject, "init_info");
		
		if(rootObject != null){
			data.setVersion(getString(rootObject, "version"));
			data.setPkg_target_use(getString(rootObject, "pkg_target_use"));
			data.setPkg_target_info_ver(getString(rootObject, "pkg_target_info_ver"));
			data.setPkg_target_period(getString(rootObject, "pkg_target_period"));
			data.setConf_period(getString(rootObject, "conf_period"));
			data.setAb_interval(getString(rootObject, "ab_interval"));
			data.setClose_location(getString(rootObject, "close_location"));
			data.setLogo_location(getString(rootObject, "logo_location"));
			data.setResponse_time(getString(rootObject, "response_time"));
			data.setSdk_url(getString(rootObject, "sdk_url"));
			data.setSdk_movie_url(getString(rootObject, "sdk_movie_url"));
			data.setSdk_isLog(getString(rootObject, "sdk_isLog"));
			data.setBridge_ver(getString(rootObject, "bridge_ver"));
			data.setBrowser_for_landing(getString(rootObject, "browser_for_landing"));
			// The full raw response text is kept next to the parsed fields.
			data.setJson(jsonToString);
			MzLog.d(data.toString());
			return true;
		}else{
			return false;
		}
		
	}

	@Override
	public Object getResult() {
		return data;
	}

}
