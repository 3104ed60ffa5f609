/*
 * Sign-in outcome; -1 and nulls mean no reply was parsed.
 */
package com.talnonor.archeo.entitlement;

public class DirectEntitlementResponse {

	public int httpResponseCode = -1;

	public String token = null;

	public String errorCode = null;
}
