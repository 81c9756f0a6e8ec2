/*
 * Configures a GET request to url carrying adData and msg. It is paired with ParserSimple, so the
 * response body is never read.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserSimple;
import com.velviria.man.data.AdData;

public class RequestSimple  extends RequestNTCommon{

	public RequestSimple(Context context, String url, Message msg, AdData adData) {
		setContext(context);
		setAdData(adData);
		setMethod(METHOD.GET);
		setMsg(msg);
		setUrl(url);
		setParser(new ParserSimple());
	}

}
