/*
 * String constants naming the kinds of entitlement, gathered in a class that cannot be
 * instantiated.
 */
package com.talnonor.archeo.entitlement;

public class EntitlementType {

	// *****************************************************************************************************************
	// Constants
	// *****************************************************************************************************************
	public static final String SUBSCRIPTION = "subscription";
	
	public static final String RECEIPT = "receipt";
	
	public static final String PROMOTION = "promotion";
	
	public static final String FREE = "free";

	public static final String INTEGRATOR = "integrator";
	
	public static final String OTHER = "other";
	
	/**
	 * Unlike the others this value is upper case, so case-sensitive comparisons must use the
	 * constant rather than a lowercase literal.
	 */
	public static final String UNSYNCED = "UNSYNCED";

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	private EntitlementType() {
	}
}
