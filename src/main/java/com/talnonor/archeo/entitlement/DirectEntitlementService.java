/*
 * Signs a user in against the direct entitlement endpoint and returns the parsed outcome. getToken
 * reads the protocol version and the endpoint from SettingsService and builds query parameters,
 * plus an XML body from DirectEntitlementParser for version 2. It then opens a connection through
 * HttpUtils and hands a successful reply stream back to the parser. Only the injected
 * collaborators are held, so the singleton carries no per-request state.
 */
package com.talnonor.archeo.entitlement;

import com.google.common.base.Strings;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.signal.SignalFactory;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.HttpUtils;
import com.talnonor.archeo.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {

	// *****************************************************************************************************************
	// Constants
	// *****************************************************************************************************************
	protected static final String USERNAME_PARAM = "emailAddress";

	protected static final String PASSWORD_PARAM = "password";

	protected static final String APP_ID_PARAM = "appId";

	protected static final String UUID_PARAM = "uuid";

	protected static final String APP_VERSION_PARAM = "appVersion";

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************					
	private HttpUtils _httpUtils;

	private SettingsService _settingsService;

	private DeviceUtils _deviceUtils;

	private DirectEntitlementParser _xmlParser;

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils,
			SettingsService settingsService, DeviceUtils deviceUtils, DirectEntitlementParser xmlParser) {

		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	/**
	 * Always returns a non-null response: empty or null credentials, a missing endpoint or no
	 * connection leave the defaults (code -1, no token), and a non-success status sets only
	 * httpResponseCode. Connection, I/O and parser exceptions propagate to the caller.
	 */
	public DirectEntitlementResponse getToken(String username, String password) throws Exception {

		HttpURLConnection httpConnection = null;
		DirectEntitlementResponse result = new DirectEntitlementResponse();

		if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {

			List<NameValuePair> queryStringNvps = new ArrayList<NameValuePair>();
			int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");

			String body = null;
			// Version 1 puts credentials in the query string with GET, version 2 sends them as an
			// XML body with POST, and any other value sends GET with only the app and device
			// parameters.
			String httpMethod = "GET"; // Default to GET (version 1).

			if (version == 1) {
				queryStringNvps.add(new BasicNameValuePair(USERNAME_PARAM, username));
				queryStringNvps.add(new BasicNameValuePair(PASSWORD_PARAM, password));
			} else if (version == 2) {
				body = _xmlParser.createCredentialsPayload(username, password);
				httpMethod = "POST";
			}

			// These three identify the app, its version and the device, and are added for every
			// version.
			queryStringNvps.add(new BasicNameValuePair(APP_ID_PARAM, _deviceUtils.getApplicationId()));
			queryStringNvps.add(new BasicNameValuePair(APP_VERSION_PARAM, _deviceUtils.getMarketingVersion()));
			queryStringNvps.add(new BasicNameValuePair(UUID_PARAM, _deviceUtils.getDeviceId()));

			try {
				String requestUrl = _settingsService.getString("Endpoints/DirectEntitlement");

				if (!Strings.isNullOrEmpty(requestUrl)) {

					List<Header> headers = new ArrayList<Header>();
					headers.add(new BasicHeader("Accept", "application/xml"));

					String mimeType = "application/xml";
					long dateSinceModified = 0l;

					// The sign-in path is appended to the configured base endpoint.
					requestUrl = UriUtils.combinePathParts(requestUrl, "/SignInWithCredentials");
					httpConnection =
							_httpUtils.createConnection(requestUrl, queryStringNvps, body, headers, mimeType, httpMethod,
									dateSinceModified);

					// createConnection may return null; that case is logged and leaves the default
					// response.
					if (httpConnection != null) {

						httpConnection.connect();

						int responseCode = httpConnection.getResponseCode();

						// Only a successful status hands the body to the parser, which closes the
						// stream; otherwise the caller sees the status code with a null token.
						if (HttpUtils.isHttpSuccessful(responseCode)) {
							result = _xmlParser.parseSignInResponse(httpConnection.getInputStream());
						} else {
							result.httpResponseCode = responseCode;
							DpsLog.e(DpsLogCategory.ENTITLEMENT,
									"Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
						}
					} else {
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", requestUrl);
					}
				} else {
					DpsLog.e(DpsLogCategory.ENTITLEMENT,
							"direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			} finally {
				// Disconnect runs on both normal return and exception, after the parser has
				// finished reading the stream.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}

			// Keeps the non-null contract in case the parser hands back null.
			if (result == null) {
				result = new DirectEntitlementResponse();
			}
		} else {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
		}

		return result;
	}
}
