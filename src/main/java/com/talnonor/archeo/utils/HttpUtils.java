/*
 * Builds HttpURLConnections from the injected HttpUrlConnectionFactory. The query is appended to
 * the URL, then the method, headers and conditional date are set, and any body is written. Writing
 * a body connects; otherwise the caller's first read does, and the caller always reads the
 * response itself.
 */
package com.talnonor.archeo.utils;

import com.talnonor.archeo.net.HttpUrlConnectionFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************
	private final HttpUrlConnectionFactory _connectionFactory;

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public HttpUtils(HttpUrlConnectionFactory connectionFactory) {
		_connectionFactory = connectionFactory;
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	public static boolean isHttpSuccessful(int responseCode) {
		// Only 2xx codes count: 204 gives true, while 304 Not Modified, the usual reply to
		// If-Modified-Since, gives false.
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * Opens a connection to url with the query parameters appended. A non-null body is written with mimeType as its
	 * content type; ifModifiedSince is sent when above 0. Returns null when no connection could be opened.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> query, String body, List<Header> headers,
			String mimeType, String httpMethod, long ifModifiedSince) throws IOException {

		StringBuilder fullUrl = new StringBuilder(url);
		if (query != null) {
			for (NameValuePair nvp : query) {
				fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(nvp.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(nvp.getValue() != null ? nvp.getValue() : "", "UTF-8"));
			}
		}

		HttpURLConnection connection = _connectionFactory.createConnection(fullUrl.toString());
		if (connection != null) {
			connection.setRequestMethod(httpMethod);
			if (headers != null) {
				for (Header header : headers) {
					// setRequestProperty replaces earlier values of the same name, so a later
					// duplicate header wins.
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (ifModifiedSince > 0) {
				connection.setIfModifiedSince(ifModifiedSince);
			}
			if (body != null) {
				connection.setDoOutput(true);
				// Set after the headers loop, so it overrides any Content-Type passed in headers.
				connection.setRequestProperty("Content-Type", mimeType);
				// The method and headers must be set before this call, because opening the output
				// stream connects and request properties can no longer change.
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
		}
		return connection;
	}
}
