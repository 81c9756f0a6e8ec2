/*
 * Keeps the whole response body as a string, without parsing it.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import java.io.InputStream;

public class ParserJS extends ParserNTCommonResponse {

    private String objData = null;

    /**
     * Always reports success; a null or empty body leaves the result as an empty string, never
     * null.
     */
    public boolean doParser(Context context, InputStream is) throws Exception {
        objData = new String();
        String ret = null;
        ret = convertStreamToString(is);
        if (ret != null && !"".equals(ret))
            objData= ret;

        return true;
    }

    public String getResult() {
        return objData;
    }
}
