/*
 * Contract for a sign-in service; its one shown duty is logout.
 */
package com.talnonor.archeo.auth;

/**
 * The service the user signs in at; signing out ends its session.
 */
public interface AuthenticationProvider {

	void logout();
}
