/*
 * Adds to the JSON helpers a step that copies a response's common "version" and "error_code"
 * fields into a DataNTCommon.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import com.velviria.common.network.data.DataNTCommon;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParserNTCommonResponse extends ParserNTCommonJson {

	public abstract boolean doParser(Context context, InputStream is) throws Exception;
	
	public abstract Object getResult();

	/**
	 * clearResponse runs before the null check, so a null root still resets data and then returns
	 * false. data itself must be non-null.
	 */
	protected boolean getResponse(JSONObject root, DataNTCommon data) throws JSONException {
		
		data.clearResponse();
		
		if (root != null) {
			data.setVersion(getString(root, "version"));
			data.setError_code(getString(root, "error_code"));
			return true;
		} else {
			return false;
		}
	}
	
}
