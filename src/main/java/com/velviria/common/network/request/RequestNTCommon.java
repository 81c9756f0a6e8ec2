/*
 * Holds the settings of one HTTP request and turns the outcome of a connection attempt into a
 * single listener callback. Subclasses fill in context, method, URL, message and parser in their
 * constructors. The code that opens the connection then calls process with the response stream and
 * a status. process runs the parser on the calling thread and stores its output in result before
 * posting the callback to the given Handler, so the listener can read getResult() on the handler's
 * thread. Every path through process posts exactly one runnable, which calls onConnection only
 * when a listener is set.
 */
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

public class RequestNTCommon {

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }
    /**
     * Outcome categories passed to the listener; process takes one as the incoming status and maps
     * it to the one it reports.
     */
    public enum CONNECTION {
        NETWORK_SUCCESS, NETWORK_FAIL, SERVER_FAIL, NETWORK_DATA_NULL, CODE_ERROR, TIMEOUT
    }

    public static final class METHOD {
        public static final String GET = "GET";
        public static final String POST = "POST";
    }

    /**
     * POST is the default until a subclass calls setMethod.
     */
    private String method = METHOD.POST;
    private AdData adData = null;
    /**
     * A "dev" request mode in adData forces GET whatever was set; with no adData, the stored
     * method is returned.
     */
    public String getMethod() {
        if(null !=adData && "dev".equals(adData.getRequestmode())){
            return METHOD.GET;
        }

        return method;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public void setMethod(String method) {
        this.method = method;
    }
    /**
     * Fixed values: the getters below return these constants, so they cannot be changed per
     * request.
     */
    public static final int TIMEOUT = 3000;
    public static final int READTIMEOUT = 1500;

    private String url;
    private OnConnectionListener connectionListener;
    private Message msg;
    private Object result;
    private String body;
    private String contentEncoding = "";
    public RequestNTCommon() {

    }

    public int getConnectionTimeOut() {
        return TIMEOUT;
    }

    public int getReadTimeout() {
        return READTIMEOUT;
    }

    public OnConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(OnConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    private ParserNTCommon parser;
    private Context context;

    /**
     * The parser reads the stream here, off the handler's thread; only the listener call is
     * posted. A false return from doParser is reported as NETWORK_DATA_NULL and a true one as
     * NETWORK_SUCCESS. A missing parser is reported as CODE_ERROR.
     */
    private void processWork(final Context context, InputStream is, Handler handler, final boolean isError) throws Exception {
        if (getParser() != null) {
            final boolean isParser = getParser().doParser(context, is);
            // Stored before posting, so getResult() already holds the parsed object when the
            // callback runs.
            setResult(getParser().getResult());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getConnectionListener() != null) {
                        if (isParser) {
                            MzLog.d("NETWORK_SUCCESS");

                            getConnectionListener().onConnection(context, RequestNTCommon.CONNECTION.NETWORK_SUCCESS,
                                    RequestNTCommon.this, getMsg());
                        } else {
                            MzLog.d("NETWORK_SUCCESS but data is null");

                            if (isError) {
                                errorCheck("Parser Error");
                            }

                            getConnectionListener().onConnection(context,
                                    RequestNTCommon.CONNECTION.NETWORK_DATA_NULL, RequestNTCommon.this, getMsg());
                        }
                    }
                }
            });
        } else {

            if (isError) {
                errorCheck("code Error");
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getConnectionListener() != null) {
                        getConnectionListener().onConnection(context,
                                RequestNTCommon.CONNECTION.CODE_ERROR, RequestNTCommon.this, getMsg());
                    }
                }
            });
        }
    }

    /**
     * Only a NETWORK_SUCCESS status with a non-null stream reaches the parser. A null stream, or
     * any status other than TIMEOUT, ends as SERVER_FAIL, while TIMEOUT stays TIMEOUT. An
     * exception thrown while parsing is caught here and handed to networkFail.
     */
    public void process(final Context context, InputStream is, Handler handler, boolean isError,
                        RequestNTCommon.CONNECTION status) {
        if (status == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
            if (is != null) {
                try {
                    processWork(context, is, handler, isError);
                } catch (Exception e) {
                    e.printStackTrace();
                    networkFail(handler, isError, "eeeeNETWORK_FAIL");
                }
            } else {
                networkFail(handler, isError, "SERVER_FAIL");
            }
        } else if (status == RequestNTCommon.CONNECTION.TIMEOUT) {
            networkFail(handler, isError, "TIMEOUT");
        } else {
            networkFail(handler, isError, "SERVER_FAIL");
        }
    }

    /**
     * Chooses the reported outcome by exact match of errorLog: "NETWORK_FAIL" gives NETWORK_FAIL,
     * "TIMEOUT" gives TIMEOUT, and any other text gives SERVER_FAIL. The callback uses the stored
     * context, not the one passed to process.
     */
    private void networkFail(Handler handler, final boolean isError, final String errorLog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.e("networkFail " + errorLog);

                if (isError) {
                    errorCheck(errorLog);
                }

                if (getConnectionListener() != null) {
                    if ("NETWORK_FAIL".equals(errorLog)) {

                        getConnectionListener().onConnection(getContext(), RequestNTCommon.CONNECTION.NETWORK_FAIL,
                                RequestNTCommon.this, getMsg());
                    } else if ("TIMEOUT".equals(errorLog)) {

                        getConnectionListener().onConnection(getContext(), RequestNTCommon.CONNECTION.TIMEOUT,
                                RequestNTCommon.this, getMsg());
                    } else {

                        getConnectionListener().onConnection(getContext(), RequestNTCommon.CONNECTION.SERVER_FAIL,
                                RequestNTCommon.this, getMsg());
                    }
                }
            }
        });
    }

    @Override
    public String toString() {
        // Calls getUrl(), so a malformed URL string prints as null here.
        StringBuilder def = new StringBuilder("Request : [");
        def.append("url: " + getUrl() + "\n");
        def.append("Method: " + getMethod() + "\n");
        def.append("TimeOut: " + getConnectionTimeOut() + "\n");
        def.append("Body: " + getBody() + "]\n");
        return def.toString();
    }

    /**
     * Notifies the listener directly on the calling thread, unlike the outcomes from process,
     * which go through the Handler.
     */
    public void onInternetNotSupport() {
        if (getConnectionListener() != null) {
            getConnectionListener().onInternetNotSupport(getContext(), this,
                    getMsg());
        }
    }

    private void errorCheck(String error) {
        if (context != null) {
        }
    }

    /**
     * Returns the stored text even when it is not a valid URL.
     */
    public String getUrlString() {
        return url;
    }

    /**
     * Parses the stored string on each call; a malformed or null string is logged and yields null
     * instead of throwing.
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
