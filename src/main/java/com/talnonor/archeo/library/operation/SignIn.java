/*
 * doWork asks the direct entitlement service for a token and hands a non-empty one to the
 * entitlement service. An empty or null token becomes an EntitlementException instead, which
 * Operation.run logs and keeps as the throwable.
 */
package com.talnonor.archeo.library.operation;

import com.google.common.base.Strings;
import com.talnonor.archeo.entitlement.DirectEntitlementResponse;
import com.talnonor.archeo.entitlement.DirectEntitlementService;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.entitlement.exceptions.EntitlementException;

import javax.inject.Inject;

/**
 * Signs in with an email address and password at the direct entitlement service. The token it gives becomes the
 * session of the entitlement service, which the distribution service shares. A refused sign-in ends with an
 * EntitlementException that names the service's error.
 */
public class SignIn extends Operation<Void> {
	@Inject
	DirectEntitlementService _directEntitlementService;

	@Inject
	EntitlementService _entitlementService;

	private final String _username;
	private final String _password;

	SignIn(String username, String password) {
		// Not cancelable, so cancel() cannot stop a sign-in midway.
		super(false);
		_username = username;
		_password = password;
	}

	@Override
	protected void doWork() throws Throwable {
		DirectEntitlementResponse response = _directEntitlementService.getToken(_username, _password);
		// The message prefers the service's error code, then the HTTP status, then the empty-input
		// or unreachable text; e.g. a 401 answer without an error code reads "Sign-in failed: the
		// service answered 401".
		if (Strings.isNullOrEmpty(response.token)) {
			// getToken leaves httpResponseCode at -1 when it sends nothing: an empty field, or no endpoint or connection.
			throw new EntitlementException("Sign-in failed: " + (response.errorCode != null ? response.errorCode
					: response.httpResponseCode != -1 ? "the service answered " + response.httpResponseCode
					: "the email address or password is empty, or the sign-in service could not be reached"), null);
		}
		_entitlementService.setAuthToken(response.token);
	}
}
