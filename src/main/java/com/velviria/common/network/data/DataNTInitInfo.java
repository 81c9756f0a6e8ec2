/*
 * Holds fifteen string fields, one of them an extra JSON string, each set and read through a plain
 * accessor pair. Nothing is parsed or checked, so any conversion is left to callers. clear sets
 * all fifteen to empty strings. toString dumps them only while MzLog.ISLOG is on.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

public class DataNTInitInfo implements IData{

	/**
	 * Like every field except browser_for_landing, this starts as null, so its getter returns null
	 * until its setter or clear has run.
	 */
	private String version;
	private String pkg_target_use;
	private String pkg_target_info_ver;
	private String pkg_target_period;
	private String conf_period;
	private String ab_interval;
	private String close_location;
	private String logo_location;
	private String response_time;
	private String sdk_url;
	private String sdk_movie_url;
	private String sdk_isLog;
	private String bridge_ver;
	// Extra json
	private String json;
	/**
	 * The only field with an initial value, so its getter returns an empty string rather than null
	 * on a fresh instance.
	 */
	private String browser_for_landing = "";


	
	
	@Override
	public void clear() {
		// Sets every field, browser_for_landing included, to an empty string, so after clear no
		// getter returns null.
		setVersion("");
		setPkg_target_use("");
		setPkg_target_info_ver("");
		setPkg_target_period("");
		setConf_period("");
		setAb_interval("");
		setClose_location("");
		setLogo_location("");
		setResponse_time("");
		setSdk_url("");
		setSdk_movie_url("");
		setSdk_isLog("");
		setBridge_ver("");
		setJson("");
		setBrowser_for_landing("");
	}

	
	@Override
	public String toString() {
		
		// With MzLog.ISLOG off this returns an empty string. With it on, each field goes on its
		// own indented line, browser_for_landing before json, and unset fields print as null.
		if(MzLog.ISLOG){


			StringBuilder  sb = new StringBuilder();


			sb.append("DataNTInitInfo = {\n");
			sb.append("    version : " + version + "\n");
			sb.append("    pkg_target_use : " + pkg_target_use + "\n");
			sb.append("    pkg_target_info_ver : " + pkg_target_info_ver + "\n");
			sb.append("    pkg_target_period : " + pkg_target_period + "\n");
			sb.append("    conf_period : " + conf_period + "\n");
			sb.append("    ab_interval : " + ab_interval + "\n");
			sb.append("    close_location : " + close_location + "\n");
			sb.append("    logo_location : " + logo_location + "\n");
			sb.append("    response_time : " + response_time + "\n");
			sb.append("    sdk_url : " + sdk_url + "\n");
			sb.append("    sdk_movie_url : " + sdk_movie_url + "\n");
			sb.append("    sdk_isLog : " + sdk_isLog + "\n");
			sb.append("    bridge_ver : " + bridge_ver + "\n");
			sb.append("    browser_for_landing : " + browser_for_landing + "\n");
			sb.append("    json : " + json + "\n");
			sb.append("} \n");


			return sb.toString();
		}else{
			return "";
		}
	}
	
	
	// ---------------------------------------------------- GET/SET

	public String getVersion() {
		return version;
	}
	/**
	 * These accessors only store and return the reference. Nothing trims, validates or converts,
	 * so numeric-looking values stay as text until a caller parses them.
	 */
	public void setVersion(String version) {
		this.version = version;
	}


	public String getPkg_target_use() {
		return pkg_target_use;
	}


	public void setPkg_target_use(String pkg_target_use) {
		this.pkg_target_use = pkg_target_use;
	}


	public String getPkg_target_info_ver() {
		return pkg_target_info_ver;
	}


	public void setPkg_target_info_ver(String pkg_target_info_ver) {
		this.pkg_target_info_ver = pkg_target_info_ver;
	}


	public String getPkg_target_period() {
		return pkg_target_period;
	}


	public void setPkg_target_period(String pkg_target_period) {
		this.pkg_target_period = pkg_target_period;
	}


	public String getConf_period() {
		return conf_period;
	}


	public void setConf_period(String conf_period) {
		this.conf_period = conf_period;
	}


	public String getAb_interval() {
		return ab_interval;
	}


	public void setAb_interval(String ab_interval) {
		this.ab_interval = ab_interval;
	}


	public String getClose_location() {
		return close_location;
	}


	public void setClose_location(String close_location) {
		this.close_location = close_location;
	}


	public String getLogo_location() {
		return logo_location;
	}


	public void setLogo_location(String logo_location) {
		this.logo_location = logo_location;
	}


	public String getResponse_time() {
		return response_time;
	}


	public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}


	public String getSdk_url() {
		return sdk_url;
	}


	public void setSdk_url(String sdk_url) {
		this.sdk_url = sdk_url;
	}
	
	public String getSdk_movie_url() {
		return sdk_movie_url;
	}


	public void setSdk_movie_url(String sdk_movie_url) {
		this.sdk_movie_url = sdk_movie_url;
	}

	public String getSdk_isLog() {
		return sdk_isLog;
	}


	/**
	 * This string is separate from the MzLog.ISLOG switch that toString checks. Nothing in this
	 * class links the two.
	 */
	public void setSdk_isLog(String sdk_isLog) {
		this.sdk_isLog = sdk_isLog;
	}


	public String getBridge_ver() {
		return bridge_ver;
	}




	public void setBridge_ver(String bridge_ver) {
		this.bridge_ver = bridge_ver;
	}


	public String getJson() {
		return json;
	}








	/**
	 * Stores the extra JSON text as given. It is not parsed or checked here.
	 */
	public void setJson(String json) {
		this.json = json;
	}


	public String getBrowser_for_landing() {
		return browser_for_landing;
	}


	public void setBrowser_for_landing(String browser_for_landing) {
		this.browser_for_landing = browser_for_landing;
	}


	
	


}
