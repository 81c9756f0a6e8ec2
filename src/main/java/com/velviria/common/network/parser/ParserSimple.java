/*
 * Parser whose doParser reads nothing and always succeeds. getResult returns a fresh placeholder
 * Object each call.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import java.io.InputStream;

public class ParserSimple extends ParserNTCommonResponse {

	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		return true;
	}

	@Override
	public Object getResult() {
		return new Object();
	}


	

}
