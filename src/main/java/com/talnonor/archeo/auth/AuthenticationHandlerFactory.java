package com.talnonor.archeo.auth;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class AuthenticationHandlerFactory {
}
