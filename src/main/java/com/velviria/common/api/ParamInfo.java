/*
 * Collects application, telephony, connectivity, display, locale and location values, mostly as
 * strings, for callers to read one getter at a time. The constructor stores the context and
 * AdData, and every instance getter reads from them. Failures are caught and logged, and the
 * getter then returns a fallback: "-" for most text values, "0" for the network class and "0.0"
 * for coordinates. getNetworkInfo is built on two other getters: getTeleInfo supplies the network
 * name and getNetworkClass supplies the index when mobile data is up. getLocale is static and
 * needs only a Context.
 */
package com.velviria.common.api;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;

import com.velviria.common.MZUtils;
import com.velviria.common.MzLog;
import com.velviria.man.data.AdData;

import java.util.Locale;

/**
 * paramInfofmation
 *
 */
public class ParamInfo {

	/**
	 * Return values of getGpsFlag: GPS_USED when AdData reports location as "1", GPS_NOT_USED for
	 * any other value.
	 */
	public static final int GPS_USED 		= 1;
	public static final int GPS_NOT_USED 	= 0;
	
	private AdData adData = null;
	private Context context = null;
	
	/**
	 * Selectors for getTeleInfo: MCC returns the first three characters of the operator code, MNC
	 * returns the rest, and NETWORKTYPE returns the data network type.
	 */
	public static final int T_MCC = 0;
	public static final int T_MNC = 1;
	public static final int T_NETWORKTYPE = 2;

	/**
	 * Every getter reads from this context; getGeolat, getGeolon and getGpsFlag also read adData,
	 * so it must be non-null for them.
	 */
	public ParamInfo(Context context, AdData adData){
		this.context = context;
		this.adData = adData;
	}

	public String getAppName(){
		String name = "";

		// getApplicationLabel returns a CharSequence, and the cast to String sits inside the try.
		// Any exception, including a failed cast, leaves name as the empty string, and that empty
		// string is what gets encoded.
		try{
			name = (String) context.getPackageManager().getApplicationLabel(
					context.getPackageManager().getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_UNINSTALLED_PACKAGES));
		} catch (Exception e) {
			MzLog.e("getAppName : " + Log.getStackTraceString(e));
		} 
		return MZUtils.getEncode(name.trim());
	}

	public String getAppId(){
		// If the package lookup throws, the name reported by the context itself is encoded
		// instead, so a package name is always returned.
		try {
			return MZUtils.getEncode(context.getPackageManager().
					getPackageInfo(context.getPackageName(),0).packageName);
		}catch(Exception e){
			MzLog.e("getAppId : " + Log.getStackTraceString(e));
		}
		return MZUtils.getEncode(context.getPackageName());
	}

	public String getNetworkClass(){
		
		TelephonyManager mTelephonyManager = null;

		// The permission is checked before getNetworkType, which needs READ_PHONE_STATE. Without
		// the permission, or on any exception, the result is "0"; otherwise it is the numeric
		// network type as text.
		try {
			mTelephonyManager = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				return "0";
			}
			return String.valueOf(mTelephonyManager.getNetworkType());
		} catch (Exception e) {
			MzLog.e("getNetworkClass : " + Log.getStackTraceString(e));
		}
		return "0";
	}


	/*============================================================================
	 * App Exposure variable
	 *============================================================================*/

	/**get app version name**/
	public String getVersionName() {
		// Returns "-" when the package lookup throws.
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

		} catch (Exception e) {
			MzLog.e("getVersionName : " + Log.getStackTraceString(e));
		}

		return "-";
	}

	/**get package name**/
	public String getPackageName() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;

		} catch (Exception e) {
			MzLog.e("getPackageName : " + Log.getStackTraceString(e));
		}
		return "-";
	}

	/**Mobile Communication Company**/
	public String getCarrier() {

		// Removes spaces and upper-cases the operator name, so "my telecom" becomes "MYTELECOM". A
		// missing service, a null name or an empty name gives "-".
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (telephonyManager == null){
				return "-";
			}
			
			String telecom = telephonyManager.getNetworkOperatorName();
			
			if(telecom == null || telecom.length() <= 0){
				return "-";
			}	
			telecom = telecom.replaceAll(" ", "");
			
			return telecom.toUpperCase(Locale.getDefault());
		} catch (Exception e) {
			MzLog.e("paramInfo getCarrier : " + Log.getStackTraceString(e));
		}
		return "-";
	}

	public String getOrientations() {

		WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();

		// Portrait-like rotations (0 and 180) map to "1" and landscape-like rotations (90 and 270)
		// map to "2". Any other value also falls back to "1".
		switch(mDisplay.getOrientation()){

		case Surface.ROTATION_0:
			return "1";
		case Surface.ROTATION_90:
			return "2";
		case Surface.ROTATION_180:
			return "1";
		case Surface.ROTATION_270:
			return "2";
		}

		return "1";
	}

    /**
     * The operator code is split by position, so "45008" gives MCC "450" and MNC "08". An empty
     * code, an unknown type or any exception, such as a code shorter than three characters, gives
     * "-".
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
	public String getTeleInfo(int type) {
		TelephonyManager tel;
		
		try {
			tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tel.getNetworkOperator();
			if (TextUtils.isEmpty(networkOperator)) {
				return "-";
			}
			if (type == T_MCC) {
				return networkOperator.substring(0, 3);
			} else if (type == T_MNC) {
				return networkOperator.substring(3);
			} else if (type == T_NETWORKTYPE) {
				// getDataNetworkType exists from N (API 24); below it this returns "-".
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					return String.valueOf(tel.getDataNetworkType());
				}else {
					return "-";
				}
			} else {
				return "-";
			}
		} catch (Exception e) {
			MzLog.e("paramInfo getTeleInfo : " + Log.getStackTraceString(e));
			return "-";
		} 

	}


	public long[] getDeviceSize(){

		// Returns raw pixel width and height from the deprecated Display getters, as {width,
		// height}. It returns {0, 0} when there is no default display.
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if(defaultDisplay != null) {	
			@SuppressWarnings("deprecation")
            int w = defaultDisplay.getWidth();
			@SuppressWarnings("deprecation")
            int h = defaultDisplay.getHeight();
			return new long[]{w, h};
		}
		else{
			return new long[]{0, 0};
		}
	}

	/*============================================================================
	 * Device Exposure variable
	 *============================================================================*/

	// Checking Internet Connection Status,
    @TargetApi(Build.VERSION_CODES.N)
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
	public String[] getNetworkInfo() {

		// The result is {index, name}. A connected or connecting Wi-Fi sets the index to "2", and
		// a connected mobile network then overwrites it with getNetworkClass, so mobile wins when
		// both are up. The name comes from getTeleInfo(T_NETWORKTYPE) and falls back to the Wi-Fi
		// type name or mobile subtype name only while it is still "-". Only the mobile lookup sits
		// inside the try, and an exception there keeps the values set so far.
		String d_network_index = "-";
		String d_network = "-";

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			d_network = getTeleInfo(T_NETWORKTYPE);
			State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

			if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
				d_network_index = "2";
				if ("-".equals(d_network)) {
					d_network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getTypeName();
				}
			}

			try {
				State mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

				if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
					d_network_index = getNetworkClass();
					if ("-".equals(d_network)) {
						d_network = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtypeName();
					}
				}
			} catch (Exception e) {
				MzLog.e("paramInfo getNetworkInfo : " + Log.getStackTraceString(e));
			}
		}
		return new String[] { d_network_index, d_network };
	}

	public String getDeviceMaker() {
		// Returns the manufacturer with all spaces removed, so "Some Maker" becomes "SomeMaker".
		String strMaker = android.os.Build.MANUFACTURER;
		
		strMaker = strMaker.replaceAll(" ", "");
		return strMaker;
	}

	public String getDeviceModel() {
		String strModel = android.os.Build.MODEL;
		
		strModel = strModel.replaceAll(" ", "");
		
		return strModel;
	}

	public String getLanguage() {

		// Reads the deprecated single Configuration.locale on every API level, unlike getLocale,
		// which prefers the locale list from N onward.
		Locale systemLocale = context.getResources().getConfiguration().locale;
		return systemLocale.getLanguage();
	}

	public int getDensityDpi() {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		return metrics.densityDpi;
	}

	/*============================================================================
	 * Position Info variable
	 *============================================================================*/

	public String getGeolat() {		
		String lat = "0.0";
		// Latitude is sent only when location is enabled ("1") and the value is set; an unset
		// (0) value gives "0.0".
		if("1".equals(adData.isLocation())){
		  if(Position.lat != 0.0){
		    return String.valueOf(Position.lat); 
		  }
		}
		return lat;
	}

	public String getGeolon() {
		String lon = "0.0";
		if("1".equals(adData.isLocation())){
			// Same rule as latitude: only set longitudes with location enabled are sent.
			if(Position.lon != 0.0){
			  return String.valueOf(Position.lon); 
			}
		}
		return lon;
	}

	/*============================================================================
	 * Fixed variable
	 *============================================================================*/
	public String getScreen() {
		return "1";
	}

	public String getOS() {
		return "Android";
	}

	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getSDKVersion() {
		return "3.0.0";
	}

	public String getUsedType() {
		return "and_sdk";
	}

	public int getGpsFlag() {

		// Uses the same "1" test as getGeolat and getGeolon.
		return ("1".equals(adData.isLocation()) ? GPS_USED : GPS_NOT_USED);
	}

	public static Locale getLocale(Context context){
		Locale localLang;
		// From N (API 24) this returns the first entry of the configured locale list. Below N it
		// returns the deprecated single locale.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			localLang = context.getResources().getConfiguration().getLocales().get(0);
		}
		else{
			localLang = context.getResources().getConfiguration().locale;
		}
		return localLang;

	}
}
