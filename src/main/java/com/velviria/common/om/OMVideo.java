/*
 * Measures one video ad with the Open Measurement SDK. request() activates the SDK and downloads
 * the service script; the download callback builds the AdSession with its AdEvents and MediaEvents
 * and registers the ad view, then posts SUCCESS or FAIL to OmHandler. On SUCCESS the handler
 * starts the session and tells the SessionListener. request() empties the verification list, so
 * setVerification() must run after it and before the download finishes; setting() must run before
 * loaded(). The playback methods forward events only while a MediaEvents object exists, report
 * failures through sessionError(), and sessionFinish() acts only after a successful start.
 */
package com.velviria.common.om;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iab.omid.library.cjnet.Omid;
import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.iab.omid.library.cjnet.adsession.VerificationScriptResource;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.PlayerState;
import com.iab.omid.library.cjnet.adsession.media.Position;
import com.iab.omid.library.cjnet.adsession.media.VastProperties;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.common.network.Nt;
import com.velviria.common.network.data.DataVerification;
import com.velviria.common.network.request.OnConnectionListener;
import com.velviria.common.network.request.RequestJS;
import com.velviria.common.network.request.RequestNTCommon;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OMVideo {
	
	/**
	 * These two values serve as Message.what codes for OmHandler and as the status passed to
	 * SessionListener.
	 */
	private final int SUCCESS = 0;
	private final int FAIL 	  = 1;
	
	private Context 	context      	       = null;
	private String 	    appVersion;
	
	/**
	 * Filled by setVerification(). A session is built only when this list holds at least one entry
	 * at download time.
	 */
	private List<VerificationScriptResource> verificationScriptResources = new ArrayList<VerificationScriptResource>();
	private AdSession  	 adSession     = null;
	private AdEvents  	 adEvents  	   = null; 
	private MediaEvents  mediaEvents   = null;
	/**
	 * Holds the downloaded script body for the native session context. An empty body counts as a
	 * failed download.
	 */
	private String 		 OMID_JS_SERVICE_CONTENT = "";
	
	/**
	 * A new handler is made on each request(). Its no-argument Handler base binds to the Looper of
	 * the thread calling request(), so SUCCESS and FAIL are handled on that thread.
	 */
	private OmHandler 	mHandler       = null;
	
	private boolean 	isSkip 		     = false;
	private boolean 	isAutoPlay 	     = false;
	private float   	skipOffset 	     = 0;
	private Position 	position   	     = null;
	/**
	 * Set just before adSession.start() and cleared on failure or finish, so sessionFinish()
	 * finishes a session at most once per start.
	 */
	private boolean     isStart		     = false;
	
	/**
	 * Status is SUCCESS (0) or FAIL (1). The listener is called without a null check, so it must
	 * be set before request().
	 */
	public interface SessionListener {
		void onStart (int status);
		void onFinish(int status);
	}
	
	private SessionListener sessionListener;

	public SessionListener getSessionListener() {
		return sessionListener;
	}

	public void setSessionListener(SessionListener sessionListener) {
		this.sessionListener = sessionListener;
	}
	
	/**
	 * Reads the app's version name. If the package lookup fails, it falls back to the OMID library
	 * version. The value is only logged.
	 */
	public OMVideo(Context context) {
		MzLog.d("OMVideo 객체 생성");
		this.context = context;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = Omid.getVersion();
			if(MzLog.ISLOG) e.printStackTrace();
		}
		MzLog.d("OMVideo appVersion : " + appVersion);
	}

	
	/**
	 * Together with the fields below, this feeds getAdSession(). setting() resets all of them to
	 * native-owned, non-isolated defaults.
	 */
	private boolean     isolateVerificationScripts = false;  
	private boolean     isHtmlAdSession            = false;
	
	private ImpressionType impressionType       = ImpressionType.BEGIN_TO_RENDER;
	private Owner          mediaEventsOwner     = Owner.NATIVE;
	private Owner          impressionOwner      = Owner.NATIVE;
	
	/**
	 * Restores the session configuration defaults and stores the skip, autoplay and position
	 * values that loaded() turns into VastProperties.
	 */
	public void setting(boolean isSkip,
			float skipOffset, Position position,
			boolean isAutoPlay) {
		
		isolateVerificationScripts = false;
		isHtmlAdSession            = false;
		impressionType             = ImpressionType.BEGIN_TO_RENDER;
		mediaEventsOwner           = Owner.NATIVE;
		impressionOwner            = Owner.NATIVE;
		
		this.isSkip 	 = isSkip;
		this.skipOffset  = skipOffset;
		this.position    = position;
		this.isAutoPlay  = isAutoPlay;
	}
	
	public void request(View v) {
		mHandler = new OmHandler(this);
		
		MzLog.d("OMVideo 실행");
		MzLog.d("OMVideo Version : " + Omid.getVersion());
		MzLog.d("OMVideo isActive : " + Omid.isActive());
		
		// Clears the resources and script of any earlier request. Entries added through
		// setVerification() before this call are dropped.
		verificationScriptResources = new ArrayList<VerificationScriptResource>();
		OMID_JS_SERVICE_CONTENT     = "";
		
		try {
			// An IllegalArgumentException from activation or from starting the download is
			// reported as a failed start. Any other exception reaches the caller.
			Omid.activate(context);
			requestOMSDK(context, mHandler, v);
		} catch(IllegalArgumentException e) {
			this.getSessionListener().onStart(FAIL);
			if(MzLog.ISLOG) e.printStackTrace();
		}
	}
	
	/**
	 * Reaches the SDK only while a session object is held. Otherwise the message is just logged.
	 * Callers pass exception messages, which may be null.
	 */
	public void sessionError(ErrorType errorType, String err_str) {
		if(adSession != null) {
			adSession.error(errorType, err_str);
		}
		MzLog.d("OMVideo sessionError : " + err_str);
	}
	
	/**
	 * SUCCESS starts the session; FAIL tells the session listener that it did not start.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS:
			try {
				// sessionStart() handles its own failures, so this catch only guards the listener
				// call inside it.
				sessionStart();
			} catch (Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
			}
			break;
		case FAIL:
			getSessionListener().onStart(FAIL);
			break;
		}
	}
	
	/**
	 * Reports the ad as loaded. With isSkip true, skipOffset 5 and PREROLL, it sends skippable
	 * properties with offset 5. With isSkip false, it sends non-skippable properties and ignores
	 * the offset. If adEvents is null, the resulting exception is caught and logged.
	 */
	public void loaded() {
		
		VastProperties vProps = null;
		
		MzLog.d("OMVideo isSkip : " + isSkip);
		MzLog.d("OMVideo isAutoPlay : " + isAutoPlay);
		MzLog.d("OMVideo skipOffset : " + skipOffset);
		
		// These position branches only log and do not affect what is sent.
		if (this.position == Position.MIDROLL ) {
			MzLog.d("OMVideo position : MIDROLL");
		} else if (this.position == Position.POSTROLL ) {
			MzLog.d("OMVideo position : POSTROLL");
		} else if (this.position== Position.PREROLL ) {
			MzLog.d("OMVideo position : PREROLL");
		} else if (this.position == Position.STANDALONE ) {
			MzLog.d("OMVideo position : STANDALONE");
		}
		
		try {
			if(isSkip) {
				vProps = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, isAutoPlay, this.position); 
			} else {
				vProps = VastProperties.createVastPropertiesForNonSkippableMedia(isAutoPlay, this.position);
			}
			this.adEvents.loaded(vProps);
		} catch(Exception e) {
			if(MzLog.ISLOG) e.printStackTrace();
		}
	}
	

	/**
	 * If adSession is null or start() throws, isStart reverts to false, the error is reported, and
	 * the listener gets FAIL instead of SUCCESS.
	 */
	public void sessionStart() {
		try {
			isStart = true;
			adSession.start();
			getSessionListener().onStart(SUCCESS);
			MzLog.d("OMVideo sessionStart");
		} catch(Exception e) {
			if(MzLog.ISLOG) e.printStackTrace();
			isStart = false;
			sessionError(ErrorType.GENERIC, e.getMessage());
			getSessionListener().onStart(FAIL);
		}
	}
	
	/**
	 * isStart is cleared before finish(), so a repeated call does nothing even if finish() throws.
	 * Dropping adSession makes later sessionError() calls log only.
	 */
	public void sessionFinish() {
		if(isStart) {
			isStart = false;
			try {
				MzLog.d("OMVideo sessionFinish");
				
				adSession.finish();
				adSession = null;
				getSessionListener().onFinish(SUCCESS);
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
				getSessionListener().onFinish(FAIL);
			}
		}
	}
	
	
	
	public void playerStateChange(PlayerState state) {
		MzLog.d("OMVideo playerStateChange");
		
		// These state branches only log. Forwarding below happens whatever the state.
		if(state == PlayerState.COLLAPSED) {
			MzLog.d("OMVideo PlayerState : COLLAPSED");
		}  else if(state == PlayerState.EXPANDED) {
			MzLog.d("OMVideo PlayerState : EXPANDED");
		}  else if(state == PlayerState.FULLSCREEN) {
			MzLog.d("OMVideo PlayerState : FULLSCREEN");
		}  else if(state == PlayerState.MINIMIZED) {
			MzLog.d("OMVideo PlayerState : MINIMIZED");
		}  else if(state == PlayerState.NORMAL) {
			MzLog.d("OMVideo PlayerState : NORMAL");
		} 
		
		if(mediaEvents != null) {
			mediaEvents.playerStateChange(state);
		}
	}
	
	/**
	 * Does nothing when the session could not be built. Errors from registering are reported, not
	 * thrown.
	 */
	private void registerAdView(View v) {
		MzLog.d("OMVideo registerAdView");
		if(adSession != null) {
			try {
				adSession.registerAdView(v);
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		} 
	}
	
	/**
	 * A volume of -1 is replaced by the device's music-stream level in getVolume().
	 */
	public void volumeChange(float volume) {
		MzLog.d("OMVideo volumeChange : "  + volume);
		if(mediaEvents != null) {
			try {
				mediaEvents.volumeChange(this.getVolume(volume));
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		} 
	}
	
	/**
	 * State and volume are sent before impressionOccurred(). When adEvents is null, none of the
	 * three is sent.
	 */
	public void impression(PlayerState state, float volume) {
		MzLog.d("OMVideo impression");
		if(adEvents != null) {
			try {
				playerStateChange(state);
				volumeChange(volume);
				adEvents.impressionOccurred();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	/**
	 * A duration of zero or less is sent as -1. For example, 0 becomes -1 while 30.5 is passed
	 * unchanged. The volume goes through getVolume().
	 */
	public void start(float volume, float duration) {
		MzLog.d("OMVideo start");
		MzLog.d("OMVideo volume : " + volume );
		MzLog.d("OMVideo duration : " + duration);
		
		if(mediaEvents != null) {
			try {
				float mDuration = -1;
					  if(duration > 0 ) mDuration = duration;
						 mediaEvents.start(mDuration, getVolume(volume));
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	//시스템 기본 볼륨 작업 
	public float getSystemVolumn(Context mContext) {		
		// Returns the current music-stream level divided by its maximum. For example, level 7 of
		// 15 gives about 0.467. A null context or an UnsupportedOperationException keeps the 0.5
		// default.
		float nVolumeLevel = 0.5f; //반환할 볼륨 (0.5f=50%)
		
		if(mContext != null) {				
			try {
				final AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE); 
				int nMaxVolumeLevel = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
				int nCurrentLevel   = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				nVolumeLevel =  nCurrentLevel * 1.0f / nMaxVolumeLevel;
			} catch (UnsupportedOperationException noSuchFeature) {			
				nVolumeLevel = 0.5f;
			}
		}
		return nVolumeLevel;
	}
	
	/**
	 * Only the exact value -1 is replaced by the system volume. Other values, including other
	 * negatives, pass through unchanged.
	 */
	private  float getVolume(float volume) {
		MzLog.d("OMVideo getVolume");
		float mVolume = volume;
		
		try {			
			MzLog.d("OMVideo mVolume : " + mVolume);
			if(mVolume == -1) mVolume = getSystemVolumn(context);
		} catch(Exception e) {
			if(MzLog.ISLOG) e.printStackTrace();
		}
		
		MzLog.d("OMVideo mVolume : " + mVolume);
		return mVolume;
	}
	
	/**
	 * Like the other playback events below, this forwards one event only when MediaEvents exists
	 * and reports any failure through sessionError().
	 */
	public void firstQuartile() {
		MzLog.d("OMVideo firstQuartile");
		if(mediaEvents != null) {
			try {
				mediaEvents.firstQuartile();
			} catch(Exception e) {
				sessionError(ErrorType.GENERIC, e.getMessage());
				if(MzLog.ISLOG) e.printStackTrace();
			}
		}
	}

	public void midpoint() {
		MzLog.d("OMVideo midpoint");
		if(mediaEvents != null) {
			try {
				mediaEvents.midpoint();
			} catch(Exception e) {
				sessionError(ErrorType.GENERIC, e.getMessage());
				if(MzLog.ISLOG) e.printStackTrace();
			}
		}
	}

	
	public void thirdQuartile() {
		MzLog.d("OMVideo thirdQuartile");
		if(mediaEvents != null) {
			try {
				mediaEvents.thirdQuartile();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	public void complete() {
		MzLog.d("OMVideo complete");
		if(mediaEvents != null) {
			try {
				mediaEvents.complete();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	/**
	 * Forwarded only while MediaEvents exists. Failures go to sessionError().
	 */
	public void pause() {
		MzLog.d("OMVideo pause");
		if(mediaEvents != null) {
			try {
				mediaEvents.pause();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	public void resume() {
		MzLog.d("OMVideo resume");
		if(mediaEvents != null) {
			try {
				mediaEvents.resume();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	/**
	 * Marks the start of buffering. bufferFinish() reports its end.
	 */
	public void bufferStart() {
		MzLog.d("OMVideo bufferStart");
		if(mediaEvents != null) {
			try {
				mediaEvents.bufferStart();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}

	public void bufferFinish() {
		MzLog.d("OMVideo bufferFinish");
		if(mediaEvents != null) {
			try {
				mediaEvents.bufferFinish();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	/**
	 * Reports that the user skipped the ad. Skipped only if MediaEvents exists.
	 */
	public void skipped() {
		MzLog.d("OMVideo skipped");
		if(mediaEvents != null) {
			try {
				mediaEvents.skipped();
			} catch(Exception e) {
				if(MzLog.ISLOG) e.printStackTrace();
				sessionError(ErrorType.GENERIC, e.getMessage());
			}
		}
	}
	
	/**
	 * Builds a native session context from the downloaded script and the verification list. The
	 * creative type is VIDEO unless mediaEventsOwner is NONE, which selects an HTML or native
	 * display type. With setting()'s defaults this is always a native-owned video session. Any
	 * failure returns null.
	 */
	private AdSession getAdSession() {
		
		MzLog.d("OMVideo getAdSession");
		
		AdSession adSession = null;
		
		try {
			Partner partner = Partner.createPartner("Cjnet", "3.0.0");
			AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, OMID_JS_SERVICE_CONTENT, verificationScriptResources, "", "");  
			
			CreativeType creativeType = CreativeType.VIDEO;
			
			if (mediaEventsOwner == Owner.NONE) {
				creativeType = isHtmlAdSession ? CreativeType.HTML_DISPLAY : CreativeType.NATIVE_DISPLAY;
			} else {
				creativeType = CreativeType.VIDEO;
			}
			
			AdSessionConfiguration adSessionConfiguration =  
									AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts);
			adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
		} catch (Exception e) {
			if(MzLog.ISLOG) e.printStackTrace();
			sessionError(ErrorType.GENERIC, e.getMessage());
		}
		
		return adSession;
	}
	
	/**
	 * Runs on the download callback's thread. Both event objects are created only when a session
	 * exists, and the view is registered last so it attaches to that session.
	 */
	private void createOmObject(View v) {
		MzLog.d("OMVideo createMoatObject");
		
		adSession      = getAdSession();
		adEvents       = adSession == null ? null : AdEvents.createAdEvents(adSession);
		mediaEvents    = adSession == null ? null : MediaEvents.createMediaEvents(adSession);
		registerAdView(v);
		
	}

	
	/**
	 * Holds OMVideo weakly so a pending message does not keep it alive. Messages arriving after it
	 * is collected are dropped.
	 */
	private static class OmHandler extends Handler {
		private final WeakReference<OMVideo> weakReference;
		
		public OmHandler(OMVideo sdk)
		{
			weakReference = new WeakReference<OMVideo>(sdk);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			OMVideo sdk = weakReference.get();
			
			if(sdk != null) {
				sdk.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Downloads the service script. On success, with at least one verification resource and a
	 * non-empty body, this builds the session objects on the callback thread and posts SUCCESS, so
	 * start() runs on the handler's thread. An empty body or no resources sends FAIL.
	 */
	private void requestOMSDK(Context context, final Handler handler, final View v) {
		
		MzLog.d("OMVideo requestOMSDK");
		
		// The Message passed here is blank. Results arrive through the listener set below.
		RequestJS requestJs = new RequestJS(context, MzConfig.OMSDK_JS_VIDEO_URL, new Message());
		requestJs.setConnectionListener(new OnConnectionListener() {
			
			@Override
			public void onInternetNotSupport(Context context, RequestNTCommon request,
					Message msg) {
				Message sendmsg = new Message();
				sendmsg.what = FAIL;
				handler.sendMessage(sendmsg);
			}
			
			@Override
			public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection,
					RequestNTCommon request, Message msg) {
				// Network success alone is not enough: it also needs a non-null result, a
				// non-empty body and at least one verification resource. Every other path posts
				// FAIL.
				if (isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
					if (getVerificationScriptResource() && request.getResult() != null) {
						OMID_JS_SERVICE_CONTENT = String.valueOf(request.getResult());
						if (!"".equals(OMID_JS_SERVICE_CONTENT)) {
							createOmObject(v);
							Message sendmsg = new Message();
							sendmsg.what = SUCCESS;
							handler.sendMessage(sendmsg);
							return;
						}
					}
					Message sendmsg = new Message();
					sendmsg.what = FAIL;
					handler.sendMessage(sendmsg);
				} else {
					Message sendmsg = new Message();
					sendmsg.what = FAIL;
					handler.sendMessage(sendmsg);
				}
			}
		});
		
		// The progress listener has empty callbacks, so the download shows no progress UI.
		Nt nt = new Nt(context, new Handler(), false, true);
		nt.setProgressbarListener(new Nt.OnProgressbarListener() {
			
			@Override
			public void show() {
			}
			
			@Override
			public void hide() {
			}
		});
		nt.execute(new RequestNTCommon[]{requestJs});
	}
	

	/**
	 * Appends a resource for each entry in order and stops at the first bad URL or failed
	 * creation. Entries already added stay. For example, with three entries and a malformed second
	 * URL, the first is kept and false is returned. A null or empty list returns false and adds
	 * nothing.
	 */
	public boolean setVerification(ArrayList<DataVerification> list) {
		boolean isSuccess = true;
		int len 		  = 0;
				
		if(list == null || (len=list.size()) <= 0) {
			isSuccess = false;
		} else {
			for(int index=0; index<len; index++) {
				DataVerification vendorData = list.get(index);
				
				try {
					URL url = new URL(vendorData.getVendorUrl());
					VerificationScriptResource verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorData.getVendorKey(), url, vendorData.getVendorParams());
					if(verificationScriptResource != null) {
						verificationScriptResources.add(verificationScriptResource);
					} else {
						isSuccess = false;
						break;
					}
					
				} catch(Exception e) {
					if(MzLog.ISLOG) e.printStackTrace();
					isSuccess = false;
					break;
				}
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns true only when at least one verification resource is held. Any exception while
	 * checking leaves it false.
	 */
	private boolean getVerificationScriptResource() {
		
		MzLog.d("OMVideo getVerificationScriptResource");
		
		boolean result = false;
		
		try { 
			MzLog.d("OMVideo verificationScriptResources.size() : " + verificationScriptResources.size());
			if (verificationScriptResources.size() > 0) {
				result = true;
				MzLog.d("OMVideo verificationScriptResources return true");
			} else {
				result = false;
				MzLog.d("OMVideo verificationScriptResources return false");
			}
		} catch (Exception e) {
			if(MzLog.ISLOG) e.printStackTrace();
			sessionError(ErrorType.GENERIC, e.getMessage());
		}
		return result;
	}
}
