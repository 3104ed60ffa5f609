/*
 * Fetches folio lists as XML from the distribution endpoint. The entitlement service supplies the
 * ticket sent with each request and also handles logout. getFolio builds the query and clears its
 * per-product Last-Modified cache when the ticket changes. It then sends a conditional GET and, on
 * success, parses the body with parseFolios and records the new Last-Modified time. That cache is
 * the only state kept between calls, and every caller of the singleton shares it.
 */
package com.talnonor.archeo.distribution;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.utils.BaseXmlParser;
import com.talnonor.archeo.utils.HttpUtils;
import com.talnonor.archeo.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The publisher's distribution service: folio descriptors by product id. A request carries the ticket of the
 * session, if any (the entitlement service's token), and asks only for changes since the last answer for that product
 * in the same session (a 304 when there are none).
 */
@Singleton
public class DistributionService implements AuthenticationProvider {

	/**
	 * The answer to a folio request. descriptors is null unless the response code is a success.
	 */
	public static class GetFoliosResponse {
		/**
		 * Read from the ticketExpired attribute of the folios element; it stays false for
		 * responses that are not successful.
		 */
		public boolean ticketIsExpired;

		/**
		 * The raw HTTP status. A 304 means nothing has changed since the time that was sent, and
		 * descriptors stays null.
		 */
		public int responseCode;

		/**
		 * Set only when parsing succeeds; it is empty when the body lists no folio elements.
		 */
		public List<FolioDescriptor> descriptors;

		@Override
		public String toString() {
			// Reports how many descriptors there are, not the descriptors themselves, and null
			// when none were parsed.
			return MoreObjects.toStringHelper(this).add("responseCode", responseCode).add("ticketIsExpired", ticketIsExpired)
					.add("descriptors", descriptors == null ? null : descriptors.size()).toString();
		}
	}

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************
	private final HttpUtils _httpUtils;

	private final SettingsService _settingsService;

	/**
	 * One parser helper reused across requests.
	 */
	private final BaseXmlParser _xml = new BaseXmlParser();

	private final EntitlementService _entitlementService;

	/** Last-Modified time of the last successful answer, per product id, in the session of _lastModifiedTicket. */
	private final Map<String, Long> _lastModified = new ConcurrentHashMap<String, Long>();

	/**
	 * The ticket the cached times belong to; volatile, so a change made on one request thread is
	 * seen by the next. Null stands for the signed-out session.
	 */
	private volatile String _lastModifiedTicket;

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public DistributionService(HttpUtils httpUtils, SettingsService settingsService, EntitlementService entitlementService) {
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_entitlementService = entitlementService;
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	/**
	 * Asks for the folios of productId. Returns null if no connection could be opened.
	 */
	public GetFoliosResponse getFolio(String productId) throws IOException, DistributionParserException {
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new BasicNameValuePair("productId", productId));
		// A null ticket means there is no session, and the request goes out with productId only.
		String ticket = _entitlementService.getAuthToken();
		if (ticket != null) {
			query.add(new BasicNameValuePair("ticket", ticket));
		}
		// A new session (sign-in or sign-out) may see other folios and entitlements: nothing is known since then.
		if (!Objects.equal(ticket, _lastModifiedTicket)) {
			_lastModified.clear();
			// Null counts as a session key too, so signing out after being signed in also clears
			// the cache.
			_lastModifiedTicket = ticket;
		}
		// This stays null when the product has had no successful answer in this session, and the
		// call below then receives 0.
		Long since = _lastModified.get(productId);
		List<Header> headers = Collections.<Header>singletonList(new BasicHeader("Accept", "application/xml"));
		String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/Distribution"), "/folios");

		HttpURLConnection connection =
				_httpUtils.createConnection(url, query, null, headers, null, "GET", since == null ? 0 : since);
		// HttpUtils reports a connection it could not open as null, and getFolio passes that on
		// instead of throwing.
		if (connection == null) {
			return null;
		}
		try {
			GetFoliosResponse response = new GetFoliosResponse();
			response.responseCode = connection.getResponseCode();
			// Any code that is not a success, 304 included, returns a response with only the code
			// set and leaves the cache as it was.
			if (HttpUtils.isHttpSuccessful(response.responseCode)) {
				parseFolios(connection.getInputStream(), response);
				// A server that sends no Last-Modified header yields 0, so any earlier time is
				// kept and the next request sends it again.
				if (connection.getLastModified() > 0) {
					_lastModified.put(productId, connection.getLastModified());
				}
			}
			return response;
		} finally {
			// Once the connection is open, it is disconnected on every path, parse failures
			// included.
			connection.disconnect();
		}
	}

	/**
	 * Ends the session, which the entitlement service keeps.
	 */
	@Override
	public void logout() {
		// Signing out goes through the entitlement service, the same service that supplies the
		// ticket getFolio reads.
		_entitlementService.logout();
	}

	// *****************************************************************************************************************
	// Private methods
	// *****************************************************************************************************************
	/**
	 * Reads {@code <folios ticketExpired="false"><folio id=".." productId=".." price=".." storeDescription=".."
	 * isFree="false"/>...</folios>}.
	 */
	private void parseFolios(InputStream stream, GetFoliosResponse response) throws DistributionParserException {
		// The stream is closed in the finally below whether or not parsing succeeds.
		try {
			XmlPullParser parser = _xml.createParser(stream);
			parser.nextTag();
			// If the root element is not folios, this throws, and the catch below turns that into
			// a DistributionParserException.
			parser.require(XmlPullParser.START_TAG, null, "folios");
			// A missing attribute gives null, which parseBoolean reads as false.
			response.ticketIsExpired = Boolean.parseBoolean(parser.getAttributeValue(null, "ticketExpired"));
			response.descriptors = new ArrayList<FolioDescriptor>();
			// Loops over the root's child elements. At the closing folios tag nextTag returns
			// END_TAG and the loop ends; stray text makes nextTag throw.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				// Child elements with other names are not recorded.
				if (parser.getName().equals("folio")) {
					FolioDescriptor descriptor = new FolioDescriptor();
					descriptor.id = parser.getAttributeValue(null, "id");
					descriptor.productId = parser.getAttributeValue(null, "productId");
					descriptor.price = parser.getAttributeValue(null, "price");
					descriptor.storeDescription = parser.getAttributeValue(null, "storeDescription");
					descriptor.isFree = Boolean.parseBoolean(parser.getAttributeValue(null, "isFree"));
					// Price and description may be missing, but one folio without an id or a
					// productId rejects the whole response.
					if (descriptor.id == null || descriptor.productId == null) {
						throw new DistributionParserException("folio without id or productId");
					}
					response.descriptors.add(descriptor);
				}
				// skipTag is called for every child, recorded or not, to move past it before the
				// next nextTag.
				_xml.skipTag(parser);
			}
		} catch (IOException | XmlPullParserException e) {
			// Parser and stream errors both surface as the single checked
			// DistributionParserException.
			throw new DistributionParserException(e);
		} finally {
			try {
				// A failure to close is ignored, so it cannot replace the parse result or the
				// parse error.
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
