/*
 * Configures the init-info request: in "real" mode it is a gzip-encoded POST, otherwise a GET, and
 * ParserInitInfo handles the response.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserInitInfo;
import com.velviria.man.data.AdData;

public class RequestInitInfo extends RequestNTCommon {
	public RequestInitInfo(Context context, String url, Message msg, AdData adData) {
		super();
		setContext(context);
        // adData must not be null here, since its mode is read before any check.
        setMethod("real".equals(adData.getRequestmode()) ? METHOD.POST : METHOD.GET);
        if("real".equals(adData.getRequestmode())){
            setContentEncoding("gzip");
        }
		setAdData(adData);
		setMsg(msg);
		setUrl(url);
		setParser(new ParserInitInfo());
	}
}
