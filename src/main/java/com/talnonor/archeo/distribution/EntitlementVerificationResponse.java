package com.talnonor.archeo.distribution;

import com.talnonor.archeo.model.vo.FolioDescriptor;

/**
 * Model object to contain the details of a response from an entitlement service.
 *
 */
public class EntitlementVerificationResponse
{
	/**
	 * The descriptor of the folio for which entitlement was checked.
	 */
	public FolioDescriptor folioDescriptor;

	/**
	 * The nonce that must be used to confirm download completion (later).
	 */
	public String downloadCompleteNonce;
}
