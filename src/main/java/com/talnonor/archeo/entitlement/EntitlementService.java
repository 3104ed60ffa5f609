/*
 * Talks to the publisher's entitlement endpoint over HTTP. Every call goes through request, which
 * appends the stored token as an authToken query parameter, resolves the path against the
 * Endpoints/Entitlement setting, asks for XML, and throws IOException when no connection could be
 * made. getEntitlements hands the response body to EntitlementXmlParser. Receipt registration
 * turns a rejection status into a ViewerException code. logout posts SignOut and clears the token
 * whatever the outcome. The token is the only mutable state, so setAuthToken must be called after
 * sign-in before requests carry it.
 */
package com.talnonor.archeo.entitlement;

import com.talnonor.archeo.ViewerException;
import com.talnonor.archeo.ViewerExceptionCode;
import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.entitlement.exceptions.EntitlementException;
import com.talnonor.archeo.purchasing.Receipt;
import com.talnonor.archeo.utils.HttpUtils;
import com.talnonor.archeo.utils.UriUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * The publisher's entitlement service: what the signed-in user may read, receipt registration and sign-out. It keeps
 * the token that sign-in gave, the one session of the app, and sends it with every request.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************
	private final HttpUtils _httpUtils;

	private final SettingsService _settingsService;

	private final EntitlementXmlParser _xmlParser;

	/**
	 * Volatile, so a token set on one thread is seen by a request built on another; while null,
	 * requests go out without authToken.
	 */
	private volatile String _authToken;

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public EntitlementService(HttpUtils httpUtils, SettingsService settingsService, EntitlementXmlParser xmlParser) {
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_xmlParser = xmlParser;
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	/**
	 * Keeps the token sign-in gave; null means signed out.
	 */
	public void setAuthToken(String authToken) {
		_authToken = authToken;
	}

	/**
	 * The token of the session, which the distribution service sends too; null when signed out.
	 */
	public String getAuthToken() {
		return _authToken;
	}

	/**
	 * The entitlements of the signed-in user (those of an anonymous user when signed out).
	 */
	public List<Entitlement> getEntitlements() throws EntitlementException {
		HttpURLConnection connection = null;
		try {
			// A fresh list is built on every call because request adds the token to whatever list
			// it is given.
			connection = request("/entitlements", new ArrayList<NameValuePair>(), "GET");
			int responseCode = connection.getResponseCode();
			// An unsuccessful status fails before the body is read. This EntitlementException is
			// not caught by the catch below, so it reaches the caller unchanged, and finally still
			// disconnects.
			if (!HttpUtils.isHttpSuccessful(responseCode)) {
				throw new EntitlementException("The entitlement service answered " + responseCode, null);
			}
			return _xmlParser.parseEntitlements(connection.getInputStream());
		} catch (IOException | EntitlementParserException e) {
			throw new EntitlementException("The entitlements could not be read", e);
		} finally {
			// The connection is still null when request itself threw, so there is nothing to
			// disconnect.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Registers the receipt of a single folio; a rejected receipt throws a ViewerException.
	 */
	public void registerReceipt(String folioId, Receipt receipt) throws IOException, ViewerException {
		register(folioId, receipt);
	}

	public void registerSubscriptionReceipt(Receipt receipt) throws IOException, ViewerException {
		// A subscription receipt carries no folioId, so its query holds only productId, type and
		// the token.
		register(null, receipt);
	}

	/**
	 * Ends the session at the service (if it can be reached) and forgets the token.
	 */
	@Override
	public void logout() {
		// Without a token there is no session to end at the service, so nothing is sent and the
		// token stays null.
		if (_authToken != null) {
			HttpURLConnection connection = null;
			try {
				connection = request("/SignOut", new ArrayList<NameValuePair>(), "POST");
				int responseCode = connection.getResponseCode();
				if (!HttpUtils.isHttpSuccessful(responseCode)) {
					DpsLog.e(DpsLogCategory.AUTHENTICATION, "Sign-out answered %d", responseCode);
				}
			} catch (IOException e) {
				DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "Sign-out could not reach the entitlement service");
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				// The token is cleared in finally, so the local session ends even when the service
				// rejects the sign-out or cannot be reached.
				_authToken = null;
			}
		}
	}

	// *****************************************************************************************************************
	// Private methods
	// *****************************************************************************************************************
	private void register(String folioId, Receipt receipt) throws IOException, ViewerException {
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new BasicNameValuePair("productId", receipt.productId));
		query.add(new BasicNameValuePair("type", receipt.type.name()));
		if (folioId != null) {
			query.add(new BasicNameValuePair("folioId", folioId));
		}
		// The connection is opened outside the try, so a failure in request propagates with
		// nothing to disconnect.
		HttpURLConnection connection = request("/RegisterReceipt", query, "POST");
		try {
			int responseCode = connection.getResponseCode();
			if (!HttpUtils.isHttpSuccessful(responseCode)) {
				// Example: 401 gives INVALID_TICKET, 403 INVALID_PURCHASE and 404 NOT_FOUND; any
				// other unsuccessful status, such as 500, gives BAD_RESPONSE.
				ViewerExceptionCode code = responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ? ViewerExceptionCode.INVALID_TICKET
						: responseCode == HttpURLConnection.HTTP_FORBIDDEN ? ViewerExceptionCode.INVALID_PURCHASE
						: responseCode == HttpURLConnection.HTTP_NOT_FOUND ? ViewerExceptionCode.NOT_FOUND
						: ViewerExceptionCode.BAD_RESPONSE;
				throw new ViewerException(code, "Receipt for " + receipt.productId + " rejected with " + responseCode);
			}
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection request(String path, List<NameValuePair> query, String method) throws IOException {
		// This changes the caller's list: the token goes after any parameters the caller already
		// added.
		if (_authToken != null) {
			query.add(new BasicNameValuePair("authToken", _authToken));
		}
		// The base URL is read from settings on every call, so a changed endpoint takes effect on
		// the next request.
		String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/Entitlement"), path);
		List<Header> headers = Collections.<Header>singletonList(new BasicHeader("Accept", "application/xml"));
		HttpURLConnection connection = _httpUtils.createConnection(url, query, null, headers, null, method, 0);
		// createConnection can return null; turning that into an IOException lets callers treat it
		// like any other network failure.
		if (connection == null) {
			throw new IOException("No connection to " + url);
		}
		return connection;
	}
}
