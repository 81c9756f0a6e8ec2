/*
 * Configures a plain GET whose response body ParserJS keeps as raw text, with no adData set.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserJS;

public class RequestJS extends RequestNTCommon {
	public RequestJS(Context context, String url, Message msg) {
		super();
		setContext(context);
		setMethod(RequestNTCommon.METHOD.GET);
		setMsg(msg);
		setUrl(url);
		setParser(new ParserJS());
	}
}
