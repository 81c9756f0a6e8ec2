package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserInitInfo;
import com.velviria.man.data.AdData;

public class RequestInitInfo extends RequestNTCommon {

	public RequestInitInfo(Context context, String url, Message msg, AdData adData) {
		setContext(context);
		// Only request mode "real" uses POST. getMethod still forces GET for "dev".
		setMethod("real".equals(adData.getRequestmode()) ? METHOD.POST: METHOD.GET);
		setAdData(adData);
		setMsg(msg);
		setUrl(url);
		setParser(new ParserInitInfo());
	}

}
