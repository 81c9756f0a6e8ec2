/*
 * Configures a package-list request with context, ad data, message and URL, and attaches a
 * ParserPkgAgList for the response.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

import com.velviria.common.network.parser.ParserPkgAgList;
import com.velviria.man.data.AdData;

public class RequestPkgAgList  extends RequestNTCommon{

	public RequestPkgAgList(Context context, String url, Message msg, AdData data) {
		setContext(context);
		// POST only when the request mode equals "real". Any other value, including null, gives
		// GET. data itself must be non-null.
		setMethod("real".equals(data.getRequestmode()) ? METHOD.POST:METHOD.GET);
		setAdData(data);
		setMsg(msg);
		setUrl(url);

		setParser(new ParserPkgAgList());
	}

}
