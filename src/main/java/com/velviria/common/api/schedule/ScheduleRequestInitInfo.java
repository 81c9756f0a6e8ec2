/*
 * Keeps an init-info configuration current: it reuses a cached copy, decides whether enough time
 * has passed to fetch a new one, and applies the values to static settings. init must come first
 * to supply the context and AdData. loadInitInfoData then parses the cached JSON into data and
 * applies it, and schedule checks the time on a background thread before posting request to the
 * main looper. A successful response replaces data, sets the refresh flag, and stores the JSON
 * with the current time, and that stored time drives the next gap check. The listener fires after
 * any response or a no-internet callback, but not when the period has not yet passed.
 */
package com.velviria.common.api.schedule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velviria.common.BrowserUtl;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.common.api.AdInitInfoSharedManager;
import com.velviria.common.api.ApiManager;
import com.velviria.common.network.Nt;
import com.velviria.common.network.data.DataNTInitInfo;
import com.velviria.common.network.parser.ParserInitInfo;
import com.velviria.common.network.request.OnConnectionListener;
import com.velviria.common.network.request.RequestInitInfo;
import com.velviria.common.network.request.RequestNTCommon;
import com.velviria.common.webview.MZWebview;
import com.velviria.man.data.AdData;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleRequestInitInfo {
	private Timer mTimer;
	private TimerTask mTask;
	private Nt nt;
	/**
	 * Counts request calls since the last schedule run reset it, and is used only in the log.
	 */
	private int count = 0;
	private AdData adData = null;
	private Context context = null;
	/**
	 * Bound to the main looper, so request runs on the main thread even though the timing check in
	 * schedule runs on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean isRunning 		= false;
	/**
	 * The last parsed init info, or null before any load or response. In schedule, a null value
	 * skips the period check and requests at once.
	 */
	public DataNTInitInfo data;

	public ScheduleRequestInitInfo(){
	}

	public void init(Context context, AdData adData){
		this.context = context; 
		this.adData = adData;
	}


	public void loadInitInfoData(){
		try {

			// An empty cached string means nothing has been stored yet. Any exception while
			// parsing or logging is caught, in which case saveInfo is not applied.
			if (!"".equals(AdInitInfoSharedManager.getInitInfo(context))) {
				ParserInitInfo parserInitInfo = new ParserInitInfo();
				parserInitInfo.stringToJsonParser(AdInitInfoSharedManager.getInitInfo(context));
				data = (DataNTInitInfo) parserInitInfo.getResult();
				MzLog.e("111InifInfoDataInifInfoData : " + data.toString());
				saveInfo();
			}
		} catch (Exception e) {
			MzLog.e("InifInfoData : " + Log.getStackTraceString(e));
		}
	}


	public void schedule(final OnScheduleListener onScheduleListener) {

		// isRunning is cleared just before it is tested, so every call starts a new thread.
		isRunning = false;
		if (isRunning == false) {

			new Thread(new Runnable() {
				public void run() {
					count = 0;
					isRunning = true;

					if(data != null) {

						// Worked example: the saved time is t, now is t plus 45 minutes, and
						// conf_period is "30". Then confGap is 2,700,000, confPeriod is 1,800,000
						// and gap is 900,000, so a request is posted. At t plus 20 minutes the gap
						// is -600,000, so nothing is sent.
						long beforeRequestTime = AdInitInfoSharedManager.getinitInfoRequestTime(context);
						long currentTime 	   = Calendar.getInstance().getTimeInMillis();
						long confGap 	 = currentTime - beforeRequestTime;

						// conf_period is in minutes, e.g. 30 becomes 1,800,000 ms. An empty or
						// non-numeric value counts as 0, so the init info is requested again.
						long confPeriod		   = 0;
						try {
							confPeriod = Long.valueOf(data.getConf_period())*60000;
						} catch (NumberFormatException e) {
						}
						long gap 	 		   = confGap - confPeriod;
						// This is the minutes part modulo 60 and is used only for logging, so a
						// gap of 3,900,000 ms (65 minutes) is logged as 5.
						long gapMin			   = (gap / (1000 * 60) ) % 60;
						MzLog.e("\n");
						MzLog.e("###########################initinfo#######################");
						MzLog.e("# SaveBridgeVer " + data.getBridge_ver());
						MzLog.e("# SaveTime " + beforeRequestTime);
						MzLog.e("# CurTime " + currentTime);
						MzLog.e("# CurTime-SaveTime(min) " + (confGap/60000));
						MzLog.e("# CurTime-SaveTime(milli) " + confGap);
						MzLog.e("# Origin ConfPeriod " + data.getConf_period());
						MzLog.e("# ConfPeriod(min) " + (confPeriod ));
						MzLog.e("# (CurTime-SaveTime) - confPeriod)(milli)- diff " + gap);
						MzLog.e("# (CurTime-SaveTime) - confPeriod)(min) " + gapMin);
						MzLog.e("##########################################################");
						MzLog.e("\n");

						if(gap >= 0) {
							MzLog.d("ScheduleRequestInitInfo : api call");
							handler.post(new Runnable(){
								public void run() {
									request(onScheduleListener);
								}
							});
						}
						else{
							gap = confPeriod - confGap;
							MzLog.d("ScheduleRequestInitInfo : do not call : " + gap);
							MzLog.d("# config schedule gap(min) : " + (gap / (1000 * 60) ) % 60);
						}
					}else{
							MzLog.d("ScheduleRequestInitInfo : init and call");
							handler.post(new Runnable(){
								public void run() {
									request(onScheduleListener);
								}
							});
					}
				}
			}).start();
		}
	}

	public void cancel(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
		}
		if(mTask != null){
			mTask.cancel();
		}
		isRunning = false;
		mTimer = null;
		mTask  = null;
		MzLog.d("ScheduleRequestInitInfo cancel");
	}

	private void saveInfo() {
		// The response_time value is parsed as an integer into the web view's loading timeout. A
		// missing, empty or non-integer value sets the timeout to 3000 instead.
		BrowserUtl.TEMP_BROWSERINFO = data.getBrowser_for_landing();
		if (data.getSdk_isLog() != null && !"".equals(data.getSdk_isLog())) {
		}

		if (data.getResponse_time() != null && !"".equals(data.getResponse_time())) {

			try {
				MZWebview.webloading_timeout = Integer.valueOf(data.getResponse_time());
			} catch (Exception e) {
				MZWebview.webloading_timeout = 3000;
				MzLog.e("ScheduleRequestInitInfo.request : " + Log.getStackTraceString(e));
			}

		} else {
			MZWebview.webloading_timeout = 3000;
		}

	}

	private void request(final OnScheduleListener onScheduleListener) {

		// The thread started below only logs timings, and the request itself is built and sent on
		// the calling thread.
		count ++;
		
		new Thread(new Runnable() {
			public void run() {
				long beforeRequestTime = AdInitInfoSharedManager.getinitInfoRequestTime(context);
				long currentTime 	   = Calendar.getInstance().getTimeInMillis();
				long confGap 	 		= currentTime - beforeRequestTime;
				
				
				MzLog.d("\n");
				MzLog.d("###########################initinfo#######################");
				MzLog.d("# config request Calendar.getInstance().getTimeInMillis() : " + Calendar.getInstance().getTimeInMillis());
				MzLog.d("# config request System.currentTimeMillis() : " + System.currentTimeMillis());
				MzLog.d("# config request beforeRequestTime : " + beforeRequestTime);
				MzLog.d("# config request currentTime : " + currentTime);
				MzLog.d("# config request confGap : " + confGap);
				MzLog.d("# config request confGap(min) : " + (confGap / (1000 * 60) ) % 60);
				MzLog.d("##########################################################");
				MzLog.d("\n");
			}
		}).start();
		
				
		
		final ApiManager apiManager = new ApiManager(context, adData);
		Message msg = new Message();
		msg.obj = adData;
		RequestInitInfo requestInitInfo;
		try {
			// msg.obj carries the AdData along with the request, to be returned with the
			// connection callbacks.
			requestInitInfo = new RequestInitInfo(context, apiManager.config(MzConfig.adid, true), msg, adData);
			requestInitInfo.setConnectionListener(new OnConnectionListener(){

				@Override
				public void onInternetNotSupport(Context context,
						RequestNTCommon request, Message msg) {
					if(onScheduleListener != null) onScheduleListener.OnSchedule();		
				}

				@Override
				public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection,
						RequestNTCommon request, Message msg) {
					if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
						// The previous bridge version is captured before data is replaced,
						// defaulting to "0". If the old version is "2" and the new one is "3", or
						// if there was no data and the new version is "1", the flag becomes
						// REFRESH. If the versions are equal or the new one is empty, the flag
						// becomes REFRESH_NONE.
						String bridgever = "0";

						if (data != null && data.getBridge_ver() != null
								&& !"".equals(data.getBridge_ver())) {
							bridgever = data.getBridge_ver();
						}

						data = (DataNTInitInfo) request.getResult();

						if (data.getSdk_url() != null && !"".equals(data.getSdk_url())) {
						}

						if (data.getBridge_ver() != null && !"".equals(data.getBridge_ver())) {

							MzLog.e("mezzowebview : "+"bridgever: "+bridgever);
							MzLog.e("mezzowebview : "+"getBridge_ver: "+data.getBridge_ver());
							if (!bridgever.equals(data.getBridge_ver())) {
								AdInitInfoSharedManager.setRefresh(ScheduleRequestInitInfo.this.context, AdInitInfoSharedManager.REFRESH);
							} else {
								AdInitInfoSharedManager.setRefresh(ScheduleRequestInitInfo.this.context, AdInitInfoSharedManager.REFRESH_NONE);
							}
						} else {
							AdInitInfoSharedManager.setRefresh(ScheduleRequestInitInfo.this.context, AdInitInfoSharedManager.REFRESH_NONE);
						}


						saveInfo();

						// Stores the raw JSON and the current time together, and that time becomes
						// beforeRequestTime for the next schedule check.
						AdInitInfoSharedManager.setInitInfo(ScheduleRequestInitInfo.this.context
								, data.getJson()
								, Calendar.getInstance().getTimeInMillis());

						MzLog.d("initinfo api NETWORK_SUCCESS");
					}else{
						MzLog.d("initinfo api error " + isConnection);
					}
					if(onScheduleListener != null) onScheduleListener.OnSchedule();
				}
			});
			// new Handler() binds to the calling thread's looper, which is the main looper when
			// request is reached through schedule.
			nt = new Nt(context, new Handler(), false, false);
			nt.setProgressbarListener(new Nt.OnProgressbarListener(){

				@Override
				public void hide() {
				}

				@Override
				public void show() {
				}});
			MzLog.e(">>>>>>>>>>>>>>>>initinfo api go");
			nt.request(requestInitInfo);

		} catch (Exception e) {
			MzLog.e("1request : " + Log.getStackTraceString(e));
		}

		MzLog.d("\n");
		MzLog.d("###########################initinfo#######################");
		MzLog.d("# initinfo api CALL");
		MzLog.d("# initinfo call COUNT : " + count);
		MzLog.d("##########################################################");
		MzLog.d("\n");
	}
	/**
	 * Callback for schedule, invoked when a request ends with any response or a no-internet
	 * callback.
	 */
	public interface OnScheduleListener{
		public void OnSchedule();
	}
}
