/*
 * Helpers that build a pull parser and walk it; createParser yields the parser that the other two
 * methods then advance.
 */
package com.talnonor.archeo.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser helpers shared by the XML parsers of the services.
 */
public class BaseXmlParser {

	/**
	 * A parser on the stream, positioned before the first tag.
	 */
	public XmlPullParser createParser(InputStream stream) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// With namespaces off, a prefixed tag's name comes back as written, prefix included.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// A null encoding lets the parser detect the encoding from the stream.
		parser.setInput(stream, null);
		return parser;
	}

	/**
	 * Reads the text of the current element, leaving the parser on its end tag. Returns null if the element has no
	 * text.
	 */
	public String readXmlTextNoFail(XmlPullParser parser) throws IOException, XmlPullParserException {
		String text = null;
		// If the next event is not text, the parser stays on that event. For an empty element this
		// is its end tag, but for a child element it is the child's start tag.
		if (parser.next() == XmlPullParser.TEXT) {
			text = parser.getText();
			parser.nextTag();
		}
		return text;
	}

	/**
	 * Skips the current element and all its children, leaving the parser on its end tag.
	 */
	public void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Expects the parser on a start tag. For <a><b/></a> starting at a, depth goes 1, 2, 1, 0
		// and the loop stops on a's end tag.
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document");
			}
		}
	}
}
