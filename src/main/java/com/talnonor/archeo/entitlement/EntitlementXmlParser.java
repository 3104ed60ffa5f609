/*
 * Turns the entitlement service's XML body into the list of Entitlement objects that
 * EntitlementService.getEntitlements returns. It walks the direct children of the entitlements
 * root, reads four attributes from each entitlement element and moves past any other element. A
 * missing productId, or any XML or I/O error, aborts the whole parse as an
 * EntitlementParserException, so callers never receive a partial list.
 */
package com.talnonor.archeo.entitlement;

import com.talnonor.archeo.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the entitlement service's answer:
 * {@code <entitlements><entitlement productId=".." type=".." subscriberId=".." subscriberType=".."/>...</entitlements>}
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {

	// *****************************************************************************************************************
	// Constants
	// *****************************************************************************************************************
	public static final String ENTITLEMENTS_TAG = "entitlements";

	public static final String ENTITLEMENT_TAG = "entitlement";

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public EntitlementXmlParser() {
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	public List<Entitlement> parseEntitlements(InputStream xmlStream) throws EntitlementParserException {
		List<Entitlement> result = new ArrayList<Entitlement>();
		try {
			XmlPullParser parser = createParser(xmlStream);
			// nextTag skips the prolog and whitespace to reach the root; require then throws if
			// the root is not named entitlements.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, ENTITLEMENTS_TAG);
			// The loop ends at the first END_TAG that nextTag reports, which is the root's closing
			// tag, so an empty root gives an empty list.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if (parser.getName().equals(ENTITLEMENT_TAG)) {
					String productId = parser.getAttributeValue(null, "productId");
					if (productId == null) {
						// Callers match entitlements to folios by product id.
						throw new XmlPullParserException("entitlement without productId");
					}
					// Only productId is checked; a missing type, subscriberId or subscriberType
					// reaches Entitlement as null.
					result.add(new Entitlement(productId, parser.getAttributeValue(null, "type"),
							parser.getAttributeValue(null, "subscriberId"), parser.getAttributeValue(null, "subscriberType")));
				}
				// skipTag runs for every child, matched or not, before the loop asks for the next
				// tag.
				skipTag(parser);
			}
		} catch (IOException | XmlPullParserException e) {
			throw new EntitlementParserException(e);
		}
		return result;
	}
}
