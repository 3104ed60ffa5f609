/*
 * Declares the JavaScript service named authenticationService, with the name-only init that
 * NamedApiService builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'authenticationService' interface in JavaScript.
 */
@Singleton
public class AuthenticationApi extends NamedApiService {
	@Inject
	AuthenticationApi() {
		super("authenticationService");
	}
}
