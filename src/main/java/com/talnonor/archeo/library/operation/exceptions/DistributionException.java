/*
 * Keeps the HTTP response code beside the ViewerException's code, so getUserFacingErrorMessage can
 * put either into a message for the user.
 */
package com.talnonor.archeo.library.operation.exceptions;

import com.talnonor.archeo.ViewerException;
import com.talnonor.archeo.ViewerExceptionCode;

/**
 * A failed or unusable answer from the distribution service.
 */
public class DistributionException extends ViewerException {

	private static final long serialVersionUID = 1L;

	private final int _httpResponseCode;

	/**
	 * @param cause the underlying failure, or null
	 * @param url the requested URL, or null
	 * @param httpResponseCode the HTTP response code, or 0 when there was none
	 */
	public DistributionException(ViewerExceptionCode code, String message, Throwable cause, String url,
			int httpResponseCode) {
		// When given, the URL is appended in parentheses to the message; a null url leaves the
		// message untouched.
		super(code, url == null ? message : message + " (" + url + ")");
		_httpResponseCode = httpResponseCode;
		if (cause != null) {
			initCause(cause);
		}
	}

	public String getUserFacingErrorMessage() {
		switch (getErrorCode()) {
			case INVALID_TICKET:
				return "Your session has expired. Please sign in again.";
			case BAD_RESPONSE:
				// Shows the stored code as given, so a BAD_RESPONSE built with 0 reads "server
				// error 0".
				return "The library could not be updated (server error " + _httpResponseCode + "). Please try again later.";
			default:
				return "The library could not be updated. Please try again later.";
		}
	}
}
