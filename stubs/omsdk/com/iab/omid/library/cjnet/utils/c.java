/*
 * Stand-in for the OM (Open Measurement) SDK: its JSON helper that describes a view's geometry.
 */
package com.iab.omid.library.cjnet.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class c {
    private c() {
    }

    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("x", x);
            jSONObject.put("y", y);
            jSONObject.put("width", width);
            jSONObject.put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return jSONObject;
    }
}
