/*
 * Hosts one ad inside a RelativeLayout. setData stores the ad settings and sizes interstitials,
 * and it builds the ApiManager that request later relies on. request runs a chain of gates:
 * context and data present, app in the foreground, passCheck, network online, and the shared
 * interval check. When every gate passes, it adds a webview, fetches the advertising id, and hands
 * the parameters built by ApiManager to the webview. Every outcome reaches the listener through
 * eventHandler on the main thread. The viewability and MRAID scroll checkers share mraidViewable
 * so the webview hears each visibility change once, and destroy tears all of this down.
 */
package com.velviria.man.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velviria.common.MZDisplayUtil;
import com.velviria.common.MZUtils;
import com.velviria.common.MraidScrollcheck;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.common.Viewability;
import com.velviria.common.api.AdSharedManager;
import com.velviria.common.api.ApiManager;
import com.velviria.common.api.schedule.ScheduleRequestInitInfo;
import com.velviria.common.webview.MZWebview;
import com.velviria.man.AdConfig;
import com.velviria.man.AdListener;
import com.velviria.man.adid.AdidListener;
import com.velviria.man.adid.GetAdidTask;
import com.velviria.man.data.AdData;

/**
 * The host must forward onResume, onPause, onWindowFocusChanged and onDestroy, because the
 * visibility checkers and the webview react only through these calls.
 */
public class AdManView extends RelativeLayout {

	/**
	 * Created on the main thread by createWebView and set to null by destroy, so every callback
	 * checks it for null before use.
	 */
	private MZWebview mzWebview = null;
	private Context context = null;
	private AdData adData;
	private AdListener adListener;
	private ApiManager apiManager = null;
	private ScheduleRequestInitInfo scheduleRequestInitInfo;

	/**
	 * Keeps addBannerView from attaching this view twice; destroy resets it once the children are
	 * removed.
	 */
	private boolean isBannerInit = false;
	/**
	 * Bound to the main looper, so listener callbacks and webview creation run on the UI thread
	 * whichever thread calls request.
	 */
	private Handler eventHandler = null;
    private Viewability viewability;
    private MraidScrollcheck mraidScrollcheck;


	/**
	 * Passed to the background check in request and to the webview settings in createWebView; it
	 * is "1" unless changed through isUsedBackgroundCheck(String).
	 */
	private String isUsedBackgroundCheck = "1";      // 배경 확인 후 광고 하지 않는다.

	public AdManView(Context context) {
		this(context, null);
	}

	public AdManView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdManView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// A null context is only logged here; setData then returns early and request reports a 499
		// failure.
		if(context != null)
			this.context = context;
		else
			Log.e("MZ_", "admanview context is null");

		isUsedBackgroundCheck = "1";
		eventHandler = new Handler(Looper.getMainLooper());
	}

	public static void init(Context context, Handler handler)
	{
	}

	/**
	 * Must run before request, because requestAD uses the apiManager built here. Exceptions are
	 * only logged, so a null adData leaves apiManager unset.
	 */
	public void setData(AdData adData, AdListener adListener) {
		try {
			this.adData = adData;
			this.adListener = adListener;

            if(context == null) {
            	Log.e("MZ_", "Context is null");
            	return;
            }


            // Only ads not placed inside a layout ("0") get their area recomputed, using screen
            // sizes in dp.
            if("0".equals(adData.getIsInLayout()))
			{
				float w, h;
				w = MZDisplayUtil.getScreenWidthInDPs(context);
				h = MZDisplayUtil.getScreenHeightInDPs(context);

				MzLog.d(adData.toString());
				MzLog.d("device width : " + w);
				MzLog.d("device height : " + h);


				// 전면광고 인원하면 내부적으로 2:3 어 나오게 만들어 준다
				if("2".equals(adData.getApiMode())) // Interstitial
				{
					MzLog.d("전면광고는 내부적으로 다시 계산한다. ");

					int width = 0;
					int height = 0;

					if("1".equals(adData.isPopup()))
					{
						// Popup interstitials get a 2:3 box: width comes from nearSize and height
						// is 1.5 times it. If nearSize returns 320 the box is 320x480, and if the
						// screen is only 400 high the height is recomputed from nearSize(240, h)
						// and the width is that divided by 1.5 (360 gives 240).
						width = MZUtils.nearSize(160, w);
						height = (int) (width * 1.5d);

						if(height > h)
						{
							height = MZUtils.nearSize(240, h);
							width = (int) (height / 1.5d);
						}
					}
					else
					{
						// A full-screen interstitial on a screen flatter than 2:3 has its width
						// narrowed to h/1.5. An 800x600 screen has a ratio of 0.75, so the width
						// becomes 400 and the area is 400x600; taller screens keep their full
						// size.
						if(h / w < 1.5)
							w = (int) (h / 1.5d);

						width = (int) w;
						height = (int) h;
					}

					MzLog.d("inter width : " + width);
					MzLog.d("inter height : " + height);
					adData.setAdAreaWidth(width);
					adData.setAdAreaHeight(height);
				}
			}


			MzLog.d(adData.toString());
			// Built after any resizing, so request URLs carry the final ad area size.
			apiManager = new ApiManager(context, adData);
		} catch (Exception e) {
			MzLog.e("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
		}
	}

	/**
	 * Takes effect only for request and createWebView calls made after it.
	 */
	public void isUsedBackgroundCheck(String isused)
	{
		isUsedBackgroundCheck = isused;
	}
	
	@SuppressLint("MissingPermission")
	public void request(Handler handler) {
		MzLog.e("AdManView request");

		// Resetting to unknown makes the first visible or hide after a new request reach the
		// webview.
		mraidViewable = -1;

		// 디폴트 값은 체크한다. 체크시에만 백그라운드에 있을 시에 광고를 받지 않는다.
		String isbackgroundck = "1";

		try {
			if(context == null)
			{
				mAdFailCode(this, adData, "error", "499", "Context is null");
				return;
			}

			if(adData == null)
			{
				mAdFailCode(this, null, "error", "499", "adData is null");
				return;
			}

			// 배너
			if("1".equals(adData.getApiMode()))
			{
				isbackgroundck = isUsedBackgroundCheck;
			}
			else if("2".equals(adData.getApiMode()))
			{
				isbackgroundck = isUsedBackgroundCheck;
			}
			else if("3".equals(adData.getApiMode()))
			{
				isbackgroundck = isUsedBackgroundCheck;
			}
			else if("4".equals(adData.getApiMode()))
			{
				isbackgroundck = isUsedBackgroundCheck;
			}


			// The request version log is written for every mode except interstitials that are not
			// in a layout.
			if(!"2".equals(adData.getApiMode()))
			{
				AdConfig.showVersion(context, "admanview call request", adData, isbackgroundck, "-1");
			}
			else
			{
				// 전면이고 inline 이 아닐 시에 여기서 찍지 않는다.
				if("2".equals(adData.getApiMode()) && "1".equals(adData.getIsInLayout()))
				{
					AdConfig.showVersion(context, "admanview call request", adData, isbackgroundck, "-1");
				}
			}

            // display off ok
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = true;

			if (isScreenOn == false) {
				MzLog.d("AdManView 화면 꺼짐상태");
				mAdFailCode(this, adData, "device_screen_off", "4000", "");
				return;
			}

            // 백그라운드에 있어면 콜을 하지 않는다.
			boolean isBack = MZUtils.isAppIsInBackground(context, isbackgroundck);
            MzLog.e("admanview 화면 켜짐상태");

            if(isBack)
            {
                MzLog.d("AdManView app background");
    			mAdFailCode(this, adData, "app_lifecycle_back", "5000", "");
                return;
            }
            else
            {
                MzLog.e("AdManView app foreground");
            }


			// Settings checks held by adData; a false result is reported as device_setting_error.
			if(!adData.passCheck())
			{
				mAdFailCode(this, adData, "device_setting_error", "2000", "");
				return;
			}

			if(!"2".equals(adData.getApiMode()))
			{
				registerScreenOff();
			}
			else
			{
				if("2".equals(adData.getApiMode()) && "1".equals(adData.getIsInLayout()))
				{
					registerScreenOff();
				}
			}

			// 네트웍 상태 체크
			MzLog.d("isonline : " + MZUtils.isOnline(context));
			if (!MZUtils.isOnline(context)) {
				mAdFailCode(this, adData, "devicenetworkerror", "1000", "");
				return;
			}

			try {          				
		        final AdSharedManager adSharedManager = new AdSharedManager();
		        // msg.what carries the interval decision, and only 1 lets the ad load continue.
		        adSharedManager.checkAdCall(context, adData, new Handler(Looper.getMainLooper()) {
					
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						int isSuccess = msg.what;
						MzLog.d("isSuccess :::::::::::::::    " + isSuccess);
						
						if (isSuccess != 1) {
							mAdFailCode(AdManView.this, adData, "device_ad_interval", "3000", "");
							return;
						}

						// Creation is posted to the main looper, so mzWebview is not yet set when
						// this returns; onAdid checks it before building the request.
						createWebView();
						
						GetAdidTask request = new GetAdidTask(context, new AdidListener() {
							@Override
							public void onAdid(String adid, boolean isLimit) {
								// With ad tracking limited, an empty id is stored instead of the
								// real one.
								MzConfig.adid = isLimit? "" : adid;

								// Cancels any earlier schedule, so repeated requests never leave
								// two running.
								if(scheduleRequestInitInfo != null) scheduleRequestInitInfo.cancel();
								scheduleRequestInitInfo = new ScheduleRequestInitInfo();
								scheduleRequestInitInfo.init(context, adData);
								scheduleRequestInitInfo.loadInitInfoData();
								scheduleRequestInitInfo.schedule(new ScheduleRequestInitInfo.OnScheduleListener() {
									
									@Override
									public void OnSchedule() {
									};
								});
								
								// set isAdidChange, is, did
								boolean isAdidChange = false;
								MzConfig.sid = adSharedManager.getSId(context);
								String storedAdid = adSharedManager.getDId(context);		// sharedpreference value

								// A stored value that differs from the current id, including a
								// missing one, marks the id as changed for the request.
								if(!MzConfig.adid.equals(storedAdid))
									isAdidChange = true;

								// check refresh (adid sid)
								MzLog.d("MzConfig.isLimit " + isLimit);
								MzLog.d("MzConfig.device.adid " + MzConfig.adid);
								MzLog.d("MzConfig.device.file.adid " + storedAdid);
								MzLog.d("MzConfig.device.file.sid " + MzConfig.sid);

								// sharedpreference, adid sid set
								AdSharedManager.setDeviceInfo(context, MzConfig.adid, MzConfig.sid);
								if(mzWebview != null)
								{
									requestAD(AdSharedManager.id(context), isAdidChange);
								}
								else
								{
									mAdFailCode(AdManView.this, adData, "error", "499", "webview is null");
									MzLog.e("adSharedManager.checkAdCall : webview is null");
								}
							}
						});
						request.request();
							
					}
				});
				}
				catch(Exception e) {
					mAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
					MzLog.e("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
				}
		        
		} catch(Exception e) {
			mAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
			MzLog.e("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
		}

	}
	
	/**
	 * Logs the failure, then starts a thread whose only job is to post to eventHandler. The
	 * listener therefore always hears onAdFailCode later on the main thread, never inside the
	 * caller's stack. When adData is null a fixed fallback id is sent, and without a listener or
	 * handler the failure is only logged.
	 */
	private void mAdFailCode(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
		MzLog.w("AdManView mAdFailCode : type " + type);
		MzLog.w("AdManView mAdFailCode : status " + status);
		MzLog.w("AdManView mAdFailCode : jsonDataString " + jsonDataString);
		if (eventHandler != null) {
			if(adListener != null)
			{
				new Thread(new Runnable() {
					@Override
					public void run() {
						eventHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if(adData != null)
									adListener.onAdFailCode(obj, adData.getId(), type, status, jsonDataString);
								else
									adListener.onAdFailCode(obj, "mezzobanner", type, status, jsonDataString);
							}
						});
					}
				}).start();
			}
			else
			{
				MzLog.w("admanview : adlistener미적용");
				MzLog.devLog("admanview : adlistener미적용");
			}
			
	    }
		else
		{
			MzLog.w("admanview : eventhandler is null");
			MzLog.devLog("admanview : eventhandler is null");
		}
	}
	
	/**
	 * Uses the same delivery path as mAdFailCode, but calls onAdEvent for non-failure events.
	 */
	private void mAdEvent(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {
		MzLog.d("onAdEvent type " + type + " status " + status + " jsonDataString " + jsonDataString);
		if (eventHandler != null) {
			if(adListener != null)
			{
				new Thread(new Runnable() {
					@Override
					public void run() {
						eventHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if(adData != null)
									adListener.onAdEvent(obj, adData.getId(), type, status, jsonDataString);
								else
									adListener.onAdEvent(obj, "mezzobanner", type, status, jsonDataString);
							}
						});
					}
				}).start();
			}
			else
			{
				MzLog.d("admanview : adlistener미적용");
				MzLog.devLog("admanview  adlistener미적용");
			}
			
	    }
		else
		{
			MzLog.d("admanview : eventhandler is null");
			MzLog.devLog("admanview  eventhandler is null");
		}
	}
	
	/**
	 * For the "ad_plus" server type, the query parameter is sent with a JSON body. Other servers
	 * get two banner parameter sets, "base" and "ssp". Needs apiManager from setData, and any
	 * exception here is reported as 499.
	 */
	private void requestAD(final String installID, final boolean isAdidChange) {

		try {
			String[] arrParam;
			String[] arrSubParam;

			if("ad_plus".equals(adData.getServerType()))
			{
				arrParam = new String[]{"param", apiManager.banner(MzConfig.adid, MzConfig.sid, installID, isAdidChange, "base")};
				arrSubParam = new String[]{"body", apiManager.requestJsonBody(MzConfig.adid, MzConfig.sid, installID, isAdidChange)};
			}
			else
			{
				arrParam = new String[]{"mparam", apiManager.banner(MzConfig.adid, MzConfig.sid, installID, isAdidChange, "base")};
				arrSubParam = new String[]{"sspparam", apiManager.banner(MzConfig.adid, MzConfig.sid, installID, isAdidChange, "ssp")};
			}

			mzWebview.request(arrParam, arrSubParam, adData, MzConfig.adid, installID, eventHandler);
		} catch (Exception e) {
			MzLog.e("AdManview requestAD: " + Log.getStackTraceString(e));
			mAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
		}
	}

	/**
	 * @param bannerArea 광고 배너 붙일 레이아웃
	 */
	public void addBannerView(final ViewGroup bannerArea) {
		
		if(!isBannerInit)
		{
			if(getParent() != null)
			{
				((ViewGroup)getParent()).removeView(this);
			}
			MzLog.devLog("admanview addBannerView");
			MzLog.d("admanview addBannerView");
			
			bannerArea.addView(this);
			isBannerInit = true;
		}
	}
	
	/**
	 * Runs on the main thread because it adds the webview area as a child view; a failure is
	 * reported as 499.
	 */
	private void createWebView() {
		MzLog.d("createWebView");
		eventHandler.post(new Runnable() {			
			@Override
			public void run() {
				try  {
					mzWebview = new MZWebview(context, adData);
					mzWebview.setting(AdManView.this, isUsedBackgroundCheck, adListener);
					AdManView.this.addView(mzWebview.getWebviewArea());
				}
				catch(Exception e)
				{
					mAdFailCode(AdManView.this, adData, "error", "499", Log.getStackTraceString(e));
					MzLog.e("createWebView : " + Log.getStackTraceString(e));
				}
			}
		});		
	}

	/**
	 * Logs the version, then fully destroys the view, including the webview and its children.
	 */
	public void onDestroy() {
		AdConfig.showVersion(context, "admanview call ondestroy", adData, isUsedBackgroundCheck, "-1");

		destroy("ondestroy()", true);
	}

	/**
	 * Always stops both checkers and cancels the schedule. With isRemoveView it also destroys the
	 * webview and clears the children, so the next request builds a fresh webview; without it the
	 * webview is kept.
	 */
	public void destroy(String log, boolean isRemoveView) {
		MzLog.devLog("admanview destroy -> " + log);
		MzLog.d("admanview destroy -> " + log);


		mraidViewable = -1;
		// 뷰어빌리티 체크를 중지 한다
		destroyViewability();
		destroyMraidScroll();


		unRegisterScreenOff();
		if(scheduleRequestInitInfo != null) scheduleRequestInitInfo.cancel();
		scheduleRequestInitInfo = null;

		if(isRemoveView)
		{
			if (mzWebview != null) {
				mzWebview.onDestroy();
			}

			mzWebview = null;

			// 모든 하부뷰를 지우고 destory 시킨다. 광고를 다시 콜하면 광고를 다시 만들어야 한다.
			removeAllViews();
			isBannerInit = false;
		}


	}
	
	/**
	 * Resetting the old status before re-checking makes a focus change produce a fresh visible or
	 * hide result.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		MzLog.e("onWindowFocusChanged hasWindowFocus : " + hasWindowFocus);

		if(viewability != null)
		{
			viewability.resetOldStatus();
			viewability.onWindowFocusChanged(hasWindowFocus);
			viewability.getViewPercentCheck();
		}

		if(mraidScrollcheck != null)
        {
            mraidScrollcheck.resetStatus();
            mraidScrollcheck.onWindowFocusChanged(hasWindowFocus);
            mraidScrollcheck.getViewPercentCheck();
        }


	}

	/**
	 * Re-measures visibility after the screen returns, then resumes the webview.
	 */
	public void onResume() {

		if(viewability != null)
		{
			viewability.getViewPercentCheck();
		}

		if(mraidScrollcheck != null)
		{
			mraidScrollcheck.getViewPercentCheck();
		}

		if(mzWebview != null) mzWebview.onResume();
	}

	/**
	 * Leaving the window ends the ad: everything is torn down and the listener then receives a
	 * "destroy" event.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		MzLog.devLog("banner : ondetachedfromwindow");
		MzLog.d("banner : ondetachedfromwindow");

		destroy("ondetachedfromwindow()", true);
		mAdEvent(this, adData, "destroy", "destroy", "");

		super.onDetachedFromWindow();
	}
	
	public void onPause() {
		MzLog.devLog("admanview onPause");
		MzLog.d("admanview onPause");
		if(mzWebview != null) mzWebview.onPause();
	}

	private void registerScreenOff() {
	}

	private void unRegisterScreenOff() {
	}

    /**
     * -1 is unknown, 1 is visible and 0 is hidden. Both checkers share it, so
     * bridgeMraidSetViewable is called only when the state actually changes.
     */
    private int mraidViewable = -1;

    /**
     * Replaces any earlier checker. A positive time enables the impression timer, whose impression
     * fires the bridge once and then destroys the checker. The MRAID scroll check is set up after
     * it whatever the time.
     */
    public void checkViewability(int viewability_time, final boolean isMraid) {

		destroyViewability();

		MzLog.d("AdManView : va viewability_time : " + viewability_time);
		this.isMraid = isMraid;

		if (viewability_time > 0) {

			viewability = new Viewability(context);
			viewability.setImpressionCheckTime(viewability_time);

			viewability.setViewAbleListener(new Viewability.ViewAbleListener() {

				@Override
				public void impression() {
					MzLog.d("AdManView : va impression");

					destroyViewability();

					if(mzWebview != null)
					{
						mzWebview.bridgeViewabilityCall();
					}
				}

				@Override
				public void visible(int percent) {
					MzLog.d("AdManView : va visible");

					if(mzWebview != null)
					{
						// Only MRAID ads receive viewable updates; for others, visible and hide
						// just log.
						if(isMraid)
						{
							if(mraidViewable != 1)
							{
								mraidViewable = 1;
								mzWebview.bridgeMraidSetViewable(true);
							}
						}
					}
					else
					{
						MzLog.e("viewability : visible mzWebview is null");
					}
				}

				@Override
				public void hide() {
					MzLog.d("AdManView : va hide");

					if(mzWebview != null)
					{
						if(isMraid)
						{
							if(mraidViewable != 0)
							{
								mraidViewable = 0;
								mzWebview.bridgeMraidSetViewable(false);
							}
						}
					}
					else
					{
						MzLog.e("viewability : hide mzWebview is null");
					}
				}
			});

			reqeustViewability();

		}

		checkMraidScroll(isMraid);
    }

    /**
     * Any earlier scroll checker is discarded first. Visible and hide are deduplicated through
     * mraidViewable, but percent forwards every reported exposure value to the webview.
     */
    public void checkMraidScroll(final boolean isMraid)
	{
		destroyMraidScroll();

		if(isMraid) {

			mraidScrollcheck = new MraidScrollcheck(context);
			mraidScrollcheck.setMraidScrollListener(new MraidScrollcheck.MraidScrollListener() {
				@Override
				public void visible(int percent) {
					MzLog.d("AdManView : mraidScrollcheck visible");

					if (mzWebview != null) {
						if (mraidViewable != 1) {
							mraidViewable = 1;
							mzWebview.bridgeMraidSetViewable(true);
						}
					} else {
						MzLog.e("MraidScrollListener : visible mzWebview is null");
					}
				}

				@Override
				public void hide() {
					MzLog.d("AdManView : mraidScrollcheck hide");

					if (mzWebview != null) {
						if (mraidViewable != 0) {
							mraidViewable = 0;
							mzWebview.bridgeMraidSetViewable(false);
						}
					} else {
						MzLog.e("MraidScrollListener : hide mzWebview is null");
					}
				}

				@Override
				public void percent(int per) {

					if (mzWebview != null) {
						mzWebview.bridgeExposureEvent(per);
					} else {
						MzLog.e("MraidScrollListener : percent mzWebview is null");
					}
				}
			});

			mraidScrollcheck.request(this);

		}
		else
		{
			MzLog.e("MraidScrollListener : isMraid is " + isMraid);
		}
	}

	/**
	 * Starts measuring this view with the viewability checker and asks the scroll checker, if
	 * present, for a visibility check.
	 */
	public void reqeustViewability() {
		MzLog.d("AdManView : reqeustViewability");

		if(viewability != null)
		{
			MzLog.d("AdManView : Viewability reqeustViewability");
			viewability.request(this);
		}

		if(mraidScrollcheck != null) mraidScrollcheck.visibleCheck();
	}

	/**
	 * The field is set to null after destroy, so a second call finds nothing and returns.
	 */
	public void destroyViewability() {
		MzLog.e("destroyViewability");

		if(viewability != null)
		{
			viewability.destroy();
			viewability = null;
		}
	}

	public void destroyMraidScroll()
	{
		MzLog.e("destroyMraidScroll");

		if(mraidScrollcheck != null)
		{
			mraidScrollcheck.destroy();
			mraidScrollcheck = null;
		}
	}



	/**
	 * Holds the last value passed to checkViewability.
	 */
	private boolean isMraid = false;
	
	public boolean isUnload = false;

}
