/*
 * Returns the text of the first element named return in an XML response body, or null when there
 * is no such element or parsing fails.
 */
package com.example.auto.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 取出 axis2 服务返回的 XML 中 return 元素里的 JSON
 */
public class Parser {

	public static String parse(String body) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces on, getName gives the local name, so a return element with a prefix
			// still matches.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(body));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "return".equals(parser.getName())) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
