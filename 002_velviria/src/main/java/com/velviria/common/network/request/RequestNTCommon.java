package com.velviria.common.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velviria.common.MzLog;
import com.velviria.common.network.parser.ParserNTCommon;
import com.velviria.man.data.AdData;

import java.io.InputStream;
import java.net.URL;

/**
 * Holds one request's settings and turns the transport outcome into a listener callback on the
 * given handler's thread.
 */
public class RequestNTCommon {

	public static enum CONNECTION {
		NETWORK_SUCCESS, NETWORK_FAIL, SERVER_FAIL, NETWORK_DATA_NULL,CODE_ERROR,TIMEOUT
	}

	public static final class METHOD {
		public static final String POST = "POST";
		public static final String GET = "GET";
	}
	/**
	 * POST until a subclass sets a method.
	 */
	private String method = METHOD.POST;

	private AdData adData = null;
	public void setAdData(AdData data) {this.adData = data;}

	/**
	 * Request mode "dev" overrides setMethod. adData must be set before this is called.
	 */
	public String getMethod(){
		if("dev".equals(adData.getRequestmode())){
			return "GET";
		}
		return method;
	}

	public void setMethod(String method){
		this.method = method;
	}
	
	/**
	 * Connect timeout is 3000 ms and read timeout is 1500 ms.
	 */
	public static final int TIMEOUT = 3 * 1000;
	public static final int READTIMEOUT = (int) (1.5 * 1000);
	
	public int getConnectionTimeOut() {
		return TIMEOUT;
	}

	public int getReadTimeout() {
		return READTIMEOUT;
	}

	private ParserNTCommon parser;
	private String body;
	private Object result;
	private String url;
	
	private Message msg;
	private OnConnectionListener connectionListener;
	private Context context;

	public OnConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void setConnectionListener(OnConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}
	
	/**
	 * Parsing runs on the caller's thread; only the listener call is posted. A parser exception
	 * propagates to process, which reports a failure.
	 */
	private void proessWork(final Context context, InputStream is, Handler handler, final boolean isError)
			throws Exception {

		if (getParser() != null) {
			final boolean isParser = getParser().doParser(context, is);

			// The result is stored before posting, so it is ready when the listener runs.
			setResult(getParser().getResult());

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (getConnectionListener() != null) {

						// A parse returning false still had a response, so it is reported as
						// NETWORK_DATA_NULL rather than as a network failure.
						if (isParser) {
							MzLog.d("NETWORK_SUCCESS");
							getConnectionListener().onConnection(
									context,
									CONNECTION.NETWORK_SUCCESS,
									RequestNTCommon.this, getMsg());
						} else {
							MzLog
									.d("NETWORK_SUCCESS but data is null");
							if (isError) {
								errorCheck("Parser Error");
							}
							getConnectionListener().onConnection(
									context,
									CONNECTION.NETWORK_DATA_NULL,
									RequestNTCommon.this, getMsg());
						}
					}
				}
			});
		} else {
			// Without a parser the body cannot be read, so the request is reported as CODE_ERROR
			// without reading the stream.
			if (isError) {
				errorCheck("code Error");
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (getConnectionListener() != null) {
						getConnectionListener().onConnection(
								context,
								CONNECTION.CODE_ERROR,
								RequestNTCommon.this, getMsg());
					}
				}
			});
		}

	}
	/**
	 * Posts at most one callback per call, and none when no listener is set.
	 */
	public void process(final Context context, InputStream is, Handler handler, final boolean isError,
			CONNECTION status) {

		if (status == CONNECTION.NETWORK_SUCCESS) {
			// network 가져오는 응답
			if (is != null) {
				try {
					proessWork(context, is, handler, isError);
				} catch (Exception e) {
					e.printStackTrace();
					networkFail(handler, isError, "eeeeNETWORK_FAIL");
				}
			} else {
				networkFail(handler, isError, "SERVER_FAIL");
			}
		} else {
			// Every status other than NETWORK_SUCCESS and TIMEOUT is reported as SERVER_FAIL.
			if (status == CONNECTION.TIMEOUT)
				networkFail(handler, isError, "TIMEOUT");
			else
				networkFail(handler, isError, "SERVER_FAIL");
		}
	}

	/**
	 * The CONNECTION value is picked by exact match on errorLog, so the string passed in decides
	 * the status. Example: "TIMEOUT" gives TIMEOUT, and "SERVER_FAIL" gives SERVER_FAIL.
	 */
	private void networkFail(Handler handler, final boolean isError,final String errorLog) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MzLog.e("networkFail " + errorLog);

				if (isError)
					errorCheck(errorLog);
				
				if (getConnectionListener() != null) {

					if ("NETWORK_FAIL".equals(errorLog)) {
						getConnectionListener()
								.onConnection(
										getContext(),
										CONNECTION.NETWORK_FAIL,
										RequestNTCommon.this, getMsg());
					} else if("TIMEOUT".equals(errorLog)){
						getConnectionListener()
								.onConnection(
										getContext(),
										CONNECTION.TIMEOUT,
										RequestNTCommon.this, getMsg());
					} else {
						getConnectionListener()
								.onConnection(getContext(),
										CONNECTION.SERVER_FAIL,
										RequestNTCommon.this, getMsg());
					}
				}
			}
		});
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("Request : [");
		str.append("url: " + getUrl() + "\n");
		str.append("Method: " + getMethod() + "\n");
		// Shows the connect timeout only.
		str.append("TimeOut: " + TIMEOUT + "\n");
		str.append("Body: " + getBody() + "]\n");
		return str.toString();
	}

	public void onInternetNotSupport() {
		if (getConnectionListener() != null) {
			getConnectionListener().onInternetNotSupport(getContext(), this, getMsg());
		}
	}

	private void errorCheck(String error) {

		if (null != context) {
		}
	}
	
	public String getUrlString() {
		return url;
	}
	
	/**
	 * Returns null instead of throwing for a malformed or null url. getUrlString gives the raw
	 * text.
	 */
	public URL getUrl() {
		URL result = null;
		try {
			result = new URL(url);
		} catch (Exception e) {
			MzLog.e("RequestNTCommon getUrl: " + Log.getStackTraceString(e));
		}
		return result;
	}
	
	public void setUrl(String url) {
		MzLog.d("request url : " + url);
		this.url = url;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {

		this.result = result;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {

		this.body = body;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ParserNTCommon getParser() {
		return parser;
	}

	public void setParser(ParserNTCommon parser) {
		this.parser = parser;
	}

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	
}
