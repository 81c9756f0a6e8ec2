/*
 * Runs one HTTP request on a background thread and hands the outcome to the request object's
 * process method, together with a connection result such as success, server failure, timeout or
 * network failure. onPreExecute checks connectivity on the UI thread and stores the answer in the
 * running flag. doInBackground reads that flag before opening any connection. POST requests get an
 * HTTPS connection with the body written first, and every other method gets a GET setup. An
 * optional listener shows a progress indicator before the work and hides it after completion or
 * cancellation.
 */
package com.velviria.common.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresPermission;

import com.velviria.common.MZUtils;
import com.velviria.common.MzLog;
import com.velviria.common.network.request.RequestNTCommon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Nt extends AsyncTask<RequestNTCommon, Integer, RequestNTCommon>{
	private Context context;
	/**
	 * Starts true and is overwritten in onPreExecute with the connectivity result. When it is
	 * false, doInBackground takes the not-supported branch and makes no network call.
	 */
	private boolean isRunning = true;
	/**
	 * Passed to process for result delivery, and also used to post the progress hide from the
	 * worker thread.
	 */
	private Handler handler;
	private boolean isProgressBar = false;
	private boolean isError = false;
	/**
	 * Read each time a User-Agent header is built, so assigning a new value changes the headers of
	 * later requests.
	 */
	public static String mdeviceVersion = android.os.Build.VERSION.RELEASE;
	public static String mdeviceModel = android.os.Build.MODEL;
	/**
	 * Tags the worker thread so TrafficStats attributes its socket traffic to this tag.
	 */
	private static final int THREAD_STATS_TAG = 10000;

	
	public interface OnProgressbarListener{
		void show();
		void hide();
	}
	private OnProgressbarListener progressbarListener;
	
	public Nt(Context context, Handler handler, boolean isProgressbar, boolean isError ){
		setContext(context);
		setHandler(handler);
		setProgressBar(isProgressbar);
		setError(isError);
	}

	@Override
	protected RequestNTCommon doInBackground(RequestNTCommon... params) {
		// Only the first argument is handled.
		RequestNTCommon request = params[0];
		HttpURLConnection http = null;
		InputStream is = null;
		OutputStream out = null;

		if(isRunning()){
			if(!isCancelled()) {
				try {
					TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
					if (request != null && request.getUrl() != null) {
						// The match is exact and case sensitive, so "post" takes the GET path.
						if("POST".equals(request.getMethod()))  {
							// POST always casts to HttpsURLConnection. An http URL fails that cast
							// and ends in the generic catch as NETWORK_FAIL.
							http = (HttpsURLConnection) request.getUrl().openConnection();
							httpsSetting(http, request);
							// Opening the output stream already starts the connection, so the
							// later connect call adds nothing for POST.
							out = http.getOutputStream();
							bodyCheck(request, out);
						}else{
							http = (HttpURLConnection) request.getUrl().openConnection();
							httpSetting(http, request);
						}

						if (http != null) {
							http.connect();
							int statusCode = http.getResponseCode();
							MzLog.d("URL : " + request.getUrlString());
							MzLog.d("HTTP statusCode : " + statusCode);

							// HTTP OK STATUS 체크
							if (statusCode >= 200 && statusCode < 300) {
								if (!isCancelled()) {
									is = http.getInputStream();
									MzLog.d("HTTP_OK");
									request.process(getContext(), is, getHandler(), isError(), RequestNTCommon.CONNECTION.NETWORK_SUCCESS);
								}

							} else {
								if (!isCancelled()) {
									MzLog.d("HTTP_FAIL");
									request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.SERVER_FAIL);
								}
							}
						} else {
							if (!isCancelled()) {
								MzLog.d("HTTP_FAIL");
								request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.SERVER_FAIL);
							}
						}
					} else {
						MzLog.d("URL is Null");
						if (!isCancelled()) {
							// Cancelling first means onCancelled runs afterwards instead of
							// onPostExecute.
							cancel(true);
							request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.NETWORK_FAIL);
						}
					}
				} catch (SocketTimeoutException timoutException) {
					MzLog.d("SOCKETTIMEOUTEXCEPTION");
					if (!isCancelled()) {
						cancel(true);
						request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.TIMEOUT);
					}
				} catch (IOException e) {
					MzLog.d("IOException");
					e.printStackTrace();
					if (!isCancelled()) {
						cancel(true);
						request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.SERVER_FAIL);
					}
				} catch (Exception e) {
					MzLog.d("ETC Exception :");
					e.printStackTrace();
					if (!isCancelled()) {
						cancel(true);
						request.process(getContext(), null, getHandler(), isError(), RequestNTCommon.CONNECTION.NETWORK_FAIL);
					}
				} finally {
					// 스트림 닫기
					try {
						// An IOException from out.close skips closing is. disconnect still runs
						// because it sits outside this try.
						if (out != null) {
							out.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						MzLog.d("HTTP_FAIL");
					}
					if (http != null) {
						http.disconnect();
					}
				}
			}
		}else{
			//인터넷 지원 안함
			if (!isCancelled()) {
				cancel(true);
				request.onInternetNotSupport();
				MzLog.d("INTERNET NOT SUPPORT!");
				// The hide is posted through the handler because this code runs on the worker
				// thread.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						progressHide();
					}
				});
			}
		}

		return request;
	}

	@RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
	@Override
	protected void onPreExecute() {
		
		// Runs on the UI thread before doInBackground, so the connectivity result is fixed for the
		// whole request.
		setRunning(MZUtils.isOnline(getContext()));
		progressShow();
		
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(RequestNTCommon result) {
		progressHide();
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		// Runs after any cancel call, including those doInBackground makes on failure, so progress
		// is hidden on those paths too.
		progressHide();
		super.onCancelled();
	}

	/**
	 * A null or empty body writes nothing, and the POST still proceeds. getBytes uses the platform
	 * default charset, which is UTF-8 on Android.
	 */
	private void bodyCheck(RequestNTCommon request, OutputStream out) throws IOException {
		// body값 셋팅될때만 outputstream 넣어줌.
		if(request.getBody() != null && !request.getBody().equals("")) {
			out.write(request.getBody().getBytes());
			out.flush();
		}
	}

	// http 기본 정보 셋팅
	private void httpSetting(HttpURLConnection http, RequestNTCommon request ) throws ProtocolException {
		// Joins model and release with a space, so model X1 with release 9 gives "X1 9 " followed
		// by the fixed suffix.
		String header = mdeviceModel+" "+mdeviceVersion+" Android OS MezzoSDKVer=2.0";

		http.setConnectTimeout(request.getConnectionTimeOut());
		http.setReadTimeout(request.getReadTimeout());
		http.setRequestMethod("GET");
		http.setDoInput(true);
		// A 3xx status is returned as it is instead of being followed.
		http.setInstanceFollowRedirects(false);
		http.setRequestProperty("User-Agent", header);
		http.setRequestProperty("Accept-Encoding", "gzip");
		http.setRequestProperty("Accept-Charset", "UTF-8");
		http.setRequestProperty("Content-Type", "application/json");
		http.setRequestProperty("Cache-Control", "no-cache");

		MzLog.d("##########################################################");
		MzLog.d("# ConnectTimeout : "+ request.getConnectionTimeOut());
		MzLog.d("# ReadTimeout : "+ request.getReadTimeout());
		MzLog.d("# RequestMethod : GET");
		MzLog.d("# User-Agent : "+header);
		MzLog.d("# Accept-Charset : UTF-8");
		MzLog.d("# Content-Type : application/json");
		MzLog.d("# Cache-Control : no-cache");
		MzLog.d("##########################################################");
	}

	private void httpsSetting(HttpURLConnection http, RequestNTCommon request ) throws ProtocolException {

		String header = mdeviceModel+" "+mdeviceVersion+" Android OS MezzoSDKVer=2.0";

		http.setConnectTimeout(request.getConnectionTimeOut());
		http.setReadTimeout(request.getReadTimeout());
		http.setRequestMethod("POST");
		// Output must be enabled before doInBackground calls getOutputStream, or that call throws.
		http.setDoOutput(true);
		http.setDoInput(true);
		http.setInstanceFollowRedirects(false);
		http.setRequestProperty("User-Agent", header);
		http.setRequestProperty("Accept-Charset", "UTF-8");
		http.setRequestProperty("Accept-Encoding", "gzip");
		http.setRequestProperty("Content-Type", "application/json");
		http.setRequestProperty("Cache-Control", "no-cache");

		MzLog.d("##########################################################");
		MzLog.d("# ConnectTimeout : "+ request.getConnectionTimeOut());
		MzLog.d("# ReadTimeout : "+ request.getReadTimeout());
		MzLog.d("# RequestMethod : POST");
		MzLog.d("# User-Agent : "+header);
		MzLog.d("# Accept-Charset : UTF-8");
		MzLog.d("# Content-Type : application/json");
		MzLog.d("# Cache-Control : no-cache");
		MzLog.d("##########################################################");
	}


	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public boolean isRunning() {
		return isRunning;
	}
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public boolean isProgressBar() {
		return isProgressBar;
	}
	public void setProgressBar(boolean isProgressBar) {
		this.isProgressBar = isProgressBar;
	}
	
	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public OnProgressbarListener getProgressbarListener() {
		return progressbarListener;
	}
	public void setProgressbarListener(OnProgressbarListener progressbarListener) {
		this.progressbarListener = progressbarListener;
	}
	private void progressShow(){
		// The flag comes from the constructor, but the listener is set separately and may still be
		// null.
		if(isProgressBar() && getProgressbarListener() != null){
			getProgressbarListener().show();
		}
	}
	private void progressHide(){
		if(isProgressBar() && getProgressbarListener() != null){
			getProgressbarListener().hide();
		}
	}
	/**
	 * From HONEYCOMB on, tasks run on the shared thread pool so several requests can proceed in
	 * parallel. A second call on the same instance throws, because an AsyncTask executes only
	 * once.
	 */
	public void request( RequestNTCommon requestModule){
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			executeOnExecutor(THREAD_POOL_EXECUTOR, requestModule);
		}else{
			execute(requestModule);
		}
	}
}
