/*
 * Turns a JSON response into a DataFindSection by reading three fields from data.value, keeping
 * one instance that each parse clears and refills.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import com.velviria.common.MzLog;
import com.velviria.common.network.data.DataFindSection;

import java.io.InputStream;

import org.json.JSONObject;

public class ParserFindSection extends ParserNTCommonResponse {
	private DataFindSection data;

	public boolean doParser(Context context, InputStream is) throws Exception {
		return stringToJsonParser(convertStreamToString(is));
	}

	/**
	 * Returns false when "data" or "data.value" is absent, leaving the held object empty: null
	 * fields on first use, empty strings after that. Malformed JSON throws from the JSONObject
	 * constructor.
	 */
	public boolean stringToJsonParser(String ret) throws Exception {
		if (data == null) {
			data = new DataFindSection();
		} else {
			data.clear();
		}

		JSONObject json = new JSONObject(ret);

		JSONObject dataResult = getObject(json, "data");

		if (dataResult == null)
			return false;

		JSONObject value = getObject(dataResult, "value");
		
		if(value == null)
			return false;
		
		data.setPublisher_no(getString(value, "pub_no"));
		data.setMedia_no(getString(value, "media_no"));
		data.setSection_no(getString(value, "section_no"));

		MzLog.d(data.toString());
		return true;
	}

	public Object getResult() {
		return data;
	}
}
