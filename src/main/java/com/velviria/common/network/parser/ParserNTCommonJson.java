/*
 * Base for JSON parsers. It fixes the doParser/getResult contract and supplies lookups that return
 * a default instead of throwing when a key is absent or holds JSON null. Each getter first calls
 * has, then isNotNull, and both log the key when their test fails.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import com.velviria.common.MzLog;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParserNTCommonJson extends ParserNTCommon{

	public abstract boolean doParser(Context context, InputStream is) throws Exception;
	
	public abstract Object getResult();

	/**
	 * jsonObject must be non-null. A null object gives a NullPointerException here rather than
	 * false.
	 */
	protected boolean has(JSONObject jsonObject, String key) {
		boolean is = false;
		if (jsonObject.has(key)) {
			is = true;
		} else {
			MzLog.d(key + " : don't has");
		}
		return is;
	}

	protected boolean isNotNull(JSONObject jsonObject, String key) {
		boolean is = false;
		if (!jsonObject.isNull(key)) {
			is = true;
		} else {
			MzLog.d(key + " : is null");
		}
		return is;
	}

	/**
	 * Gives "" for a missing or null key. A present number or boolean comes back as its text
	 * through JSONObject.getString.
	 */
	protected String getString(JSONObject jsonObject, String key) throws JSONException {
		String value = "";
		if (has(jsonObject, key) && isNotNull(jsonObject, key)) {
			value = jsonObject.getString(key);
		}
		return value;
	}

	/**
	 * Gives -1 for a missing or null key, which a caller cannot tell apart from a stored -1. A
	 * present value such as "abc" that cannot become an int throws JSONException.
	 */
	protected int getInt(JSONObject jsonObject, String key) throws JSONException {
		int value = -1;
		if (has(jsonObject, key) && isNotNull(jsonObject, key)) {
			value = jsonObject.getInt(key);
		}
		return value;
	}

	/**
	 * Defaults to 0 rather than -1, so its missing-key value differs from getInt.
	 */
	protected long getLong(JSONObject jsonObject, String key) throws JSONException {
		long value = 0;
		if (has(jsonObject, key) && isNotNull(jsonObject, key)) {
			value = jsonObject.getLong(key);
		}
		return value;
	}

	/**
	 * Gives null when missing or null. A present value that is not an array throws JSONException.
	 */
	protected JSONArray getJSONArray(JSONObject jsonObject, String key) throws JSONException {
		JSONArray value = null;

		if (has(jsonObject, key) && isNotNull(jsonObject, key)) {
			value =  jsonObject.getJSONArray(key);
		}
		return value;
	}

	protected JSONObject getObject(JSONObject jsonObject, String key) throws JSONException {
		JSONObject value = null;

		if (has(jsonObject, key) && isNotNull(jsonObject, key)) {
			value =  jsonObject.getJSONObject(key);
		}
		return value;
	}

	/**
	 * Gives null for a null array or an index at or past the end. For example, index 3 on a
	 * three-element array logs and returns null.
	 */
	protected JSONObject getObject(JSONArray jsonArray, int index) throws JSONException {
		JSONObject value = null;

		if (jsonArray != null) {
			if (jsonArray.length() > index) {
				value = jsonArray.getJSONObject(index);
			} else {
				MzLog.d("item : don't has.");
			}
		} else {
			MzLog.d("item : is null");
		}
		return value;
	}

}
