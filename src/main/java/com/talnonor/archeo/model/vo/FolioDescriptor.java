/*
 * isFree, being primitive, has no unknown value, so Folio.updateWith copies it only when productId
 * is set.
 */
package com.talnonor.archeo.model.vo;

/**
 * A folio as the services describe it. Null fields are unknown and leave a folio's value unchanged.
 */
public class FolioDescriptor {

	public String id;

	public String productId;

	public String price;

	public String storeDescription;

	public String entitlementType;

	public String subscriberId;

	public String subscriberType;

	public boolean isFree;

	public FolioDescriptor() {
	}
}
