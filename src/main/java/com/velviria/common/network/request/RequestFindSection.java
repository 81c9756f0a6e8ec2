/*
 * Configures a GET request whose body is parsed into a DataFindSection and reported back with the
 * given Message, with adData passed to the shared request base.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserFindSection;
import com.velviria.man.data.AdData;

public class RequestFindSection extends RequestNTCommon {
	public RequestFindSection(Context context, String url, Message msg, AdData adData) {
		super();
		setContext(context);
		setMethod(RequestNTCommon.METHOD.GET);
		setAdData(adData);
		setMsg(msg);
		setUrl(url);
		setParser(new ParserFindSection());
	}
}
