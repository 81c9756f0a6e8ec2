/*
 * Base for network response parsers: doParser consumes a response stream, getResult returns what
 * it built, and convertStreamToString reads a stream to its end into a String.
 */
package com.velviria.common.network.parser;

import android.content.Context;
import android.util.Log;

import com.velviria.common.MzLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public abstract class ParserNTCommon {
	
	public abstract boolean doParser(Context context, InputStream is) throws Exception;

	public abstract Object getResult();

	@NotNull
	protected static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		try {
			int i;
			while ((i = is.read()) != -1) {
				bs.write(i);
			}
		} catch (Exception e) {
			MzLog.e(" convertStreamToString: " + Log.getStackTraceString(e));
			throw e;

		} finally {
			// Runs on success and failure alike, so the stream is closed even when reading throws.
			try {
				is.close();
			} catch (Exception e) {

				MzLog.e(" convertStreamToString final: "+Log.getStackTraceString(e));

			}
		}

		// Decodes the bytes with the platform default charset.
		return bs.toString();
	}
	
	

}
