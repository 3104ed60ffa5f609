/*
 * Checked exception that only wraps the cause of an entitlement parsing failure.
 */
package com.talnonor.archeo.entitlement;

public class EntitlementParserException extends Exception {

	// *****************************************************************************************************************
	// Constants
	// *****************************************************************************************************************
	private static final long serialVersionUID = 1L;

	
	
	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	public EntitlementParserException(Throwable throwable) {
		// Throwable takes the cause's toString as the message, so logs show the underlying error
		// type and text.
		super(throwable);
	}
}
