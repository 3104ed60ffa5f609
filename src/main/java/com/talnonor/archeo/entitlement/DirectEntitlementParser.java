/*
 * Builds and reads the XML exchanged with a direct entitlement sign-in endpoint.
 * createCredentialsPayload turns an email address and password into an escaped credentials
 * document for a request body. parseSignInResponse reads the reply into a
 * DirectEntitlementResponse, using parser helpers inherited from BaseXmlParser. The class holds no
 * state, so one shared instance serves all callers.
 */
package com.talnonor.archeo.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.talnonor.archeo.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {

	// *****************************************************************************************************************
	// Constants
	// *****************************************************************************************************************
	public static final String RESULT_TAG = "result";

	public static final String HTTP_RESPONSE_CODE_ATTR = "httpResponseCode";

	public static final String ERROR_CODE_ATTR = "errorCode";

	public static final String AUTH_TOKEN_TAG = "authToken";

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	DirectEntitlementParser() {

	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	public String createCredentialsPayload(String username, String password) throws DirectEntitlementParserException {

		// Content escaping covers characters such as & and <, so a password like a&b is sent as
		// a&amp;b and cannot break the document; a null argument becomes an empty element.
		Escaper xmlContentEscaper = XmlEscapers.xmlContentEscaper();
		return String.format((Locale) null, "<credentials>" + "<emailAddress>%s</emailAddress>" + "<password>%s</password>"
				+ "</credentials>", xmlContentEscaper.escape(username != null ? username : ""),
				xmlContentEscaper.escape(password != null ? password : ""));
	}

	public DirectEntitlementResponse parseSignInResponse(InputStream xmlStream) throws DirectEntitlementParserException {

		DirectEntitlementResponse result = new DirectEntitlementResponse();

		try {

			if (xmlStream != null) {

				XmlPullParser parser = createParser(xmlStream);

				// Walks events until the first end tag; each start tag is either read or skipped
				// whole, so nested children are not mistaken for the fields.
				while (parser.next() != XmlPullParser.END_TAG) {

					if (parser.getEventType() == XmlPullParser.START_TAG) {

						String tagName = parser.getName();

						if (tagName.equals(RESULT_TAG)) {
							// A missing or non-numeric httpResponseCode attribute makes parseInt
							// throw NumberFormatException, which is wrapped below; errorCode may
							// stay null.
							result.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, HTTP_RESPONSE_CODE_ATTR));
							result.errorCode = parser.getAttributeValue(null, ERROR_CODE_ATTR);
						} else if (tagName.equals(AUTH_TOKEN_TAG)) {
							result.token = readXmlTextNoFail(parser);
						} else {
							skipTag(parser);
						}
					}
				}
			}

		} catch (IOException ioex) {
			throw new DirectEntitlementParserException(ioex);
		} catch (XmlPullParserException pex) {
			throw new DirectEntitlementParserException(pex);
		} catch (NumberFormatException nex) {
			throw new DirectEntitlementParserException(nex);
		} finally {

			// The stream is always closed here, even on failure, and close errors are ignored so
			// they cannot hide the parse result or exception.
			if (xmlStream != null) {
				try {
					xmlStream.close();
				} catch (Exception ex) {
				}
			}
		}

		// A null stream yields a default response with httpResponseCode -1 and no token.
		return result;
	}
}
