/*
 * Wraps one OM SDK measurement session for a single ad view and reports outcomes asynchronously to
 * two listeners. request() activates the SDK and downloads the OM SDK script into a static field
 * shared by every instance, and setVerification stores vendor verification resources.
 * createOmObject then asks the subclass for a session and its event object and registers the view;
 * sessionStart, loaded, impression and sessionFinish drive that session. Results of request, start
 * and finish are posted as message codes through a Handler created in request(). onLoadInWebview
 * loads HTML ads, injecting the scripts once the OM SDK script is available.
 */
package com.velviria.common.om;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.Omid;
import com.iab.omid.library.cjnet.ScriptInjector;
import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.cjnet.adsession.VerificationScriptResource;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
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

public abstract class OMCommon {
	protected String TAG = "MZ_OMCommon";

	/**
	 * Guards against a double start or a double finish: set before adSession.start() and reset if
	 * start throws, then cleared at the start of sessionFinish.
	 */
	private boolean isStart = false;
    protected AdEvents adEvents = null;
    
    /**
     * Public result codes passed to the listeners; REQ_SUCCESS and REQ_FAIL reuse the same values
     * 0 and 1 as internal message codes.
     */
    public final static int SUCCESS = 0;
	public final static int FAIL = 1;
    
    private final int REQ_SUCCESS = 0;
    private final int REQ_FAIL = 1;

    /**
     * Session codes 2 to 5 stay distinct from the request codes, so one handleMessage switch can
     * route every message.
     */
    private final int SESSION_START_SUCCESS = 2;
    private final int SESSION_START_FAIL = 3;

    private final int SESSION_FINISH_SUCCESS 	= 4;
    private final int SESSION_FINISH_FAIL 		= 5;

    /**
     * viewable 용 script 저장 필드
     */
    protected List<VerificationScriptResource> verificationScriptResources = new ArrayList<VerificationScriptResource>();

    /**
     * app 의 context
     */
    protected Context ctx = null;

    /**
     * OM SDK 스크립트를 저장하고 있는 필드
     */
    public static String OMID_JS_SERVICE_CONTENT = "";

    /**
     * 세션 리스너
     */
    private SessionListener sessionListener;

    /**
     * 요청 리스너
     */
    private RequestListener requestListener;

    /**
     * Created only in request(); until then sendHandler drops every result, so listeners hear
     * nothing before request() is called.
     */
    private OmHandler mHandler = null;

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * OM SDK 세션 정보
     */
    protected AdSession adSession = null;

    protected MediaEvents mediaEvents = null;

	/**
	 * Logs here use the base TAG, because subclass constructors assign their own tag only after
	 * this returns.
	 */
	public OMCommon(Context ctx){
        MzLog.d("OMCommon init");
        this.ctx = ctx;
        this.isStart = false;

        this.appVersion = Omid.getVersion();

        MzLog.d(TAG + " appVersion : "+appVersion);
    }

    /**
     * 로그작업
     * @param log
     */
    public void log(String log){
        MzLog.d(TAG + " "+ log);
    }

    public void request(){

        // A new handler for each request; its default constructor binds it to the calling thread's
        // Looper, so request() must run on a thread that has one, and results are delivered on
        // that thread.
        mHandler = new OmHandler(this);

        MzLog.d(TAG + " request");
        MzLog.d(TAG + " Version : "+Omid.getVersion());
        MzLog.d(TAG + " isActive : "+Omid.isActive());

        // Clears resources from any earlier setVerification and, since the field is static, resets
        // the shared script for every instance until the new download succeeds.
        verificationScriptResources = new ArrayList<VerificationScriptResource>();
        OMID_JS_SERVICE_CONTENT = "";
        try {
            Omid.activate(ctx);
            requestOMSDK(ctx);
        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException from activation or request setup is reported as a
            // failed request; other exceptions propagate to the caller.
            sendHandler(REQ_FAIL);
            if (MzLog.ISLOG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 요청 결과를 리스너에 전달
     * @param msg
     */
    protected void handleMessage(Message msg){
        // If the matching listener was never set, the getter returns null and the call throws; the
        // catch below swallows it, so that result is dropped.
        try {
            switch (msg.what) {
                case REQ_SUCCESS:
                    getRequestListener().reqeust(SUCCESS);
                    break;
                case REQ_FAIL:
                    getRequestListener().reqeust(FAIL);
                    break;
                case SESSION_START_SUCCESS:
                    getSessionListener().onStart(SUCCESS);
                    break;
                case SESSION_START_FAIL:
                    getSessionListener().onStart(FAIL);
                    break;
                case SESSION_FINISH_SUCCESS:
                    getSessionListener().onFinish(SUCCESS);
                    break;
                case SESSION_FINISH_FAIL:
                    getSessionListener().onFinish(FAIL);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            if (MzLog.ISLOG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 요청 결과를 리턴
     * @param state
     */
    private void sendHandler(int state){
        // Messages are queued rather than delivered inline, so a listener runs on the handler's
        // thread after the current call returns, even when the result is known at once, as with a
        // null session in sessionStart.
        if(mHandler != null){
            Message sendmsg = new Message();
            sendmsg.what  = state;
            mHandler.sendMessage(sendmsg);
        }
    }

    /**
     * OM SDK 스크립트를 요청함
     * @param context
     */
    private void requestOMSDK(final Context context){

		MzLog.d(TAG + "  requestOMSDK");

		RequestJS requestJs = new RequestJS(context, MzConfig.OMSDK_JS_URL, new Message());
		requestJs.setConnectionListener(new OnConnectionListener() {

			@Override
			public void onInternetNotSupport(Context context,
					RequestNTCommon rbc, Message msg) {

                // Missing connectivity is reported to the request listener as FAIL.
                sendHandler(REQ_FAIL);
			}

			@Override
			public void onConnection(Context context,
					RequestNTCommon.CONNECTION isConnection, RequestNTCommon rbc,
					Message msg) {

				// On success with a null or empty body, the request listener gets FAIL.
				if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS){
					if(rbc.getResult() != null){
						// Stored in the static field, so every instance, including ones created
						// later, injects or passes this same script.
						OMID_JS_SERVICE_CONTENT = String.valueOf(rbc.getResult());

						if(!"".equals(OMID_JS_SERVICE_CONTENT)){

                            sendHandler(REQ_SUCCESS);
							return;
						}
					}
					sendHandler(REQ_FAIL);
				}else{

                    sendHandler(REQ_FAIL);
				}
			}
		});
		Nt network = new Nt(context, new Handler(), false, true);
		
		// Both callbacks do nothing, so this download drives no progress indicator.
		network.setProgressbarListener(new Nt.OnProgressbarListener() {
			
			@Override
			public void show() {}
			
			@Override
			public void hide() {}
		});

		network.execute(new RequestNTCommon[]{requestJs});
	}

    /**
     * verification script 파싱 및 데이터 저장
     * @param verificationList
     * @return
     */
    public boolean setVerification(ArrayList<DataVerification> verificationList){

        // Appends to the existing list rather than replacing it, and stops at the first entry that
        // fails while keeping those added before it. Example: with three entries whose second has
        // a malformed vendor URL, the first is kept, the third is never read, and false is
        // returned. A null or empty list also returns false.
        boolean result = true;
        int size = 0;

        if(verificationList != null && (size = verificationList.size()) > 0){

            for(int i=0;i<size;i++){
            	DataVerification dv = verificationList.get(i);
                try {
                    URL executionUrl = new URL(dv.getVendorUrl());
                    VerificationScriptResource vsr = VerificationScriptResource.createVerificationScriptResourceWithParameters (dv.getVendorKey(), executionUrl, dv.getVendorParams());

                    if(vsr != null ){
                        verificationScriptResources.add(vsr);
                    }else{
                        result = false;
                        break;
                    }
                } catch (Exception e) {
                    if (MzLog.ISLOG) {
                        e.printStackTrace();
                    }
                    result = false;
                    break;
                }
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * 값이 잘 들어왔다면 true, 아니면  false
     * @return
     */
    protected boolean getVerificationScriptResource(){
        MzLog.d(TAG + "  getVerificationScriptResource");

        try {
            MzLog.d(TAG + "  verificationScriptResources.size() : "+verificationScriptResources.size());
            // True exactly when at least one resource is stored; the native subclass builds no
            // session otherwise.
            if(verificationScriptResources.size() > 0){
                MzLog.d(TAG + "  verificationScriptResources return true");
                return true;
            }
            MzLog.d(TAG + "  verificationScriptResources return false");
            return false;
        } catch (Exception e) {
            if (MzLog.ISLOG) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * error 전송을 코딩한다면 사용
     * @param errorType
     * @param message
     */
    public void sessionError(ErrorType errorType, String message){

        // Without a session the error is only logged.
        if(adSession != null){
            adSession.error(errorType, message);
        }

        MzLog.d(TAG + "  sessionError : "+message);

    }

    /**
     * obj 와 session 생성 후 start
     */
    public void sessionStart(){
        MzLog.d(TAG + "  sessionStart");
        // A second call while started does nothing and sends no message to the listener.
        if(!isStart){
            if(adSession != null){
                try {
                    // Marked started before start() so that a throwing start is reset to false in
                    // the catch and can be retried.
                    isStart = true;
                    adSession.start();
                    sendHandler(SESSION_START_SUCCESS);

                    MzLog.d(TAG + "  sessionStart success");
                } catch (Exception e) {
                    if (MzLog.ISLOG) {
                        e.printStackTrace();
                    }
                    MzLog.d(TAG + "  sessionStart fail");
                    isStart = false;
                    sendHandler(SESSION_START_FAIL);
                }
            }else {
                MzLog.d(TAG + "  sessionStart fail");
                isStart = false;
                sendHandler(SESSION_START_FAIL);
            }
        }
    }

    /**
     * 시작된 session 을 종료
     */
    public void sessionFinish(){

        MzLog.d(TAG+ "  sessionFinish");
        // Without a prior successful start nothing happens and the listener hears nothing.
        if(isStart){
            // Cleared first, so even a failing finish leaves the object unstarted; in that case
            // adSession stays non-null.
            isStart = false;

            if(adSession != null){
                try {
                    adSession.finish();
                    // After this, sessionStart reports failure until createOmObject builds a new
                    // session.
                    adSession = null;
                    sendHandler(SESSION_FINISH_SUCCESS);

                    MzLog.d(TAG+ "  sessionFinish success");
                } catch (Exception e) {
                    if (MzLog.ISLOG) {
                        e.printStackTrace();
                    }
                    sendHandler(SESSION_FINISH_FAIL);
                    MzLog.d(TAG+ "  sessionFinish fail");
                }
            }else{
                // A missing session still counts as finished and reports success.
                adSession = null;
                sendHandler(SESSION_FINISH_SUCCESS);

                MzLog.d(TAG+ "  sessionFinish fail");
            }
        }
    }

    /**
     * Subclass hook that returns the session for the view, or null when one cannot be built;
     * callers treat null as no measurement.
     */
    protected abstract AdSession getAdSession(View v);

    /**
     * 가장 처음에 호출해야하는 함수
     * @param v
     */
    public void createOmObject(View v){
        MzLog.d(TAG + "  createMoatObject");

        // May be null, for example when no verification resource exists or the view is not a
        // WebView. Without a session there are no events either.
        adSession = getAdSession(v);

        // Events exist only with a session; impression and loaded check adEvents, so they are
        // no-ops when creation failed, and sessionStart reports failure if this has not produced a
        // session.
        adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);

        if(adEvents == null){
            MzLog.d(TAG + "  createOmObject adEvents fail");
        }else{
            MzLog.d(TAG + "  createOmObject adEvents success");
        }

        if(adSession == null){
            MzLog.d(TAG + "  createOmObject adSession fail");
        }else{
            MzLog.d(TAG + "  createOmObject adSession success");
        }

        // Runs even when the session is null, in which case registerAdView only logs.
        registerAdView(v);
    }

    public void registerAdView(View v){
        MzLog.d(TAG + "  registerAdView");

        if(adSession != null){
            try {
                adSession.registerAdView(v);
                MzLog.d(TAG + "  registerAdView success");
            } catch (Exception e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                MzLog.d(TAG + "  registerAdView fail");
            }
        }else{
            MzLog.d(TAG + "  registerAdView fail");
        }
    }

    public void addFriendlyObstruction(View v){
        MzLog.d(TAG + "  addFriendlyObstruction");

        if(adSession != null){
            try {
                // Excludes an overlapping view from the viewability calculation, with purpose
                // OTHER and no reason text; only an IllegalArgumentException is caught, so other
                // exceptions reach the caller.
                adSession.addFriendlyObstruction(v, FriendlyObstructionPurpose.OTHER, null);
                MzLog.d(TAG + "  addFriendlyObstruction success");
            } catch (IllegalArgumentException e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                MzLog.d(TAG + "  addFriendlyObstruction fail");
            }
        }else{
            MzLog.d(TAG + "  addFriendlyObstruction fail");
        }
    }

    /**
     * native 광고 기준
     */
    public void impression(){

        MzLog.d(TAG + "  impression");

        // Needs the event object from createOmObject; without it the impression is only logged,
        // never sent.
        if(adEvents != null){
            try {
                adEvents.impressionOccurred();
                MzLog.d("OMimpression success");
            } catch (Exception e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                MzLog.d("OMimpression fail ");
            }
        }else{
            MzLog.d("OMimpression fail ");
        }
    }

    /**
     * @param vastProperties 비디오 광고일때 videoEvent 에서 loaded 을 첫번재 인자에 안넣고 해당 구현을 안한다면 vastProperties 를 null로 추가할 것
     *       한다면 loaded 값을 true로 넣어주면 된다.
     */
    public void loaded(VastProperties vastProperties){

        MzLog.d(TAG + "  loaded");

        if(adEvents != null){
            try {

                // Non-null properties send the video form of loaded; null sends the plain form.
                if(vastProperties != null){
                    MzLog.d(TAG + "  loaded first");
                    adEvents.loaded(vastProperties);
                }else{
                    MzLog.d(TAG + "  loaded second");
                    adEvents.loaded();
                }

                MzLog.d(TAG + "  loaded success");
            } catch (Exception e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                MzLog.d(TAG + "  loaded fail");
            }
        }else{
            MzLog.d(TAG + "  loaded fail");
        }
    }

    public boolean onLoadInWebview(WebView webView, String html, ArrayList<DataVerification> verificationList){

        // Without a downloaded OM SDK script the HTML is loaded unchanged as base64 data, so no
        // measurement scripts reach the page.
        if(OMID_JS_SERVICE_CONTENT == null || "".equals(OMID_JS_SERVICE_CONTENT)){
            try {
                String base64 = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
                webView.loadData(base64, "text/html; charset=utf-8", "base64");
                return true;
            } catch (Exception e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                return false;
            }
        }else{
            try {
                if(verificationList != null && verificationList.size() > 0){

                    String verificationHtml = "";
                    // Script tags go right before this exact closing sequence; if the HTML lacks
                    // it verbatim, replace changes nothing and no vendor tags are added. Example:
                    // two vendors a and b with "<html><body>ad</body></html>" give
                    // "<html><body>ad<script src='a'></script><script
                    // src='b'></script></body></html>" (type attribute omitted).
                    String replace = "</body></html>";
                    for(int i=0;i<verificationList.size();i++){
                        DataVerification verification = verificationList.get(i);
                        verificationHtml += "<script type='text/javascript' src='"+verification.getVendorUrl()+"'></script>";
                    }

                    html = html.replace(replace, verificationHtml+replace);
                    // The library helper then injects the OM SDK script content into that page.
                    String injectedHTML = ScriptInjector.injectScriptContentIntoHtml(OMID_JS_SERVICE_CONTENT, html);

                    // Unlike the other branches, the injected page is passed as plain UTF-8 text
                    // rather than base64.
                    webView.loadDataWithBaseURL("", injectedHTML, "text/html", "UTF-8", "");

                    return true;
                }else{
                    try {
                        String base64 = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
                        webView.loadData(base64, "text/html; charset=utf-8", "base64");
                        return true;
                    } catch (Exception e) {
                        if (MzLog.ISLOG) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * OMCommon 결과 Handler
     *
     */
    public static interface SessionListener{
        /**
         * session start 후 결과 전달
         * @param state
         */
        public void onStart(int state);

        /**
         * session finish 후 결과 전달
         * @param state
         */
        public void onFinish(int state);
    }

    /**
     * OMCommon 요청 결과 Handler
     *
     */
    public static interface RequestListener{
        /**
         * Receives SUCCESS or FAIL for the outcome of request().
         */
        public void reqeust(int state);
    }


    /**
     * OMCommon handler
     *
     */
    private static class OmHandler extends Handler {
        /**
         * A weak reference so queued messages do not keep the OMCommon alive; messages that arrive
         * after it has been collected are dropped.
         */
        private final WeakReference<OMCommon> weakReference;

        public OmHandler(OMCommon omCommon) {
            this.weakReference = new WeakReference<OMCommon>(omCommon);
        }

        @Override
        public void handleMessage(Message msg) {
            final OMCommon omCommon = weakReference.get();
            if (omCommon != null) {
                omCommon.handleMessage(msg);
            }
        }
    }

    /**
     * 해당 클라이언트 기기에서 실행중인 OM SDK 의 버전
     */
     protected String appVersion;
}
