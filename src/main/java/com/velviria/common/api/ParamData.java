/*
 * Pairs one query parameter key with an untyped value, which makeUrl writes as key=value through
 * string concatenation.
 */
package com.velviria.common.api;

public class ParamData {
	private String key = "";
	public Object getValue() {
		return value;
	}

	private Object value = null;

	public String getKey() {
		return key;
	}

	public ParamData(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
