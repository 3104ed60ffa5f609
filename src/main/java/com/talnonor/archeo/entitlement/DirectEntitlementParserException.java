/*
 * Checked exception wrapping I/O, XML or number failures from sign-in parsing.
 */
package com.talnonor.archeo.entitlement;

public class DirectEntitlementParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable throwable) {
		super(throwable);
	}
}
