/*
 * Base for XML parsers. create reads the whole stream into a string, logs it, then runs a SAX
 * parse that feeds the subclass's DefaultHandler, reporting the outcome as a boolean instead of
 * throwing.
 */
package com.velviria.common.network.parser;

import android.content.Context;
import android.util.Log;

import com.velviria.common.MzLog;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ParserNTCommonXml extends ParserNTCommon{

	protected static final String CDATA = "![CDATA[%s]]";

	protected boolean isCDATA = false;

	public abstract boolean doParser(Context context, InputStream is) throws Exception;

	public abstract Object getResult();
	
	/**
	 * Any failure is logged with its stack trace and returns false. This covers parser setup,
	 * reading the stream, and exceptions thrown from the handler's callbacks. The handler may
	 * already have received part of the document.
	 */
	protected boolean create(InputStream is, DefaultHandler saxHandler) {
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// external entities are not resolved; parsers that do not know these features keep working
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				MzLog.d("ParserNTCommonXml feature: " + e.getMessage());
			}
			SAXParser saxParser = factory.newSAXParser();

			// The stream is fully buffered into a string before parsing so its text can be logged,
			// and the parse then reads from that copy.
			String xml = convertStreamToString(is);
			MzLog.d("xml : " + xml);
			
			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);

			saxParser.parse(source, saxHandler);
			
			return true;
		} catch (Exception e) {

			MzLog.e("ParserNTCommonXml create: " + Log.getStackTraceString(e));

			return false;
		}
	}

	/**
	 * Copies only the slice of ch from start for length chars, matching SAX characters()
	 * arguments. For example, "abcdef" with start 2 and length 3 gives "cde".
	 */
	protected String getString(final char[] ch, final int start, final int length) {
		return  new String(ch, start, length);
	}

	

}
