/*
 * Value object describing one entitlement of a subscriber to a product, with equality and hashing
 * over all four fields so instances can be compared or used as set and map keys.
 */
package com.talnonor.archeo.entitlement;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

public class Entitlement {

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************
	public String productId = null;

	public String type = null;

	public String subscriberId = null;

	public String subscriberType = null;

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	public Entitlement() {

	}

	public Entitlement(String productId, String type, String subscriberId, String subscriberType) {

		super();
		this.productId = productId;
		this.type = type;
		this.subscriberId = subscriberId;
		this.subscriberType = subscriberType;
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************

	@Override
	public String toString() {

		// Lists all four fields by name, including nulls, for logging.
		return MoreObjects.toStringHelper(this).add("productId", this.productId).add("type", this.type)
				.add("subscriberId", this.subscriberId).add("subscriberType", this.subscriberType).toString();
	}

	@Override
	public int hashCode() {

		// Hashes the same four fields that equals compares, so equal entitlements always share a
		// hash code; null fields are allowed.
		return Objects.hashCode(this.productId, this.type, this.subscriberId, this.subscriberType);
	}

	@Override
	public boolean equals(Object obj) {

		boolean result = false;

		// instanceof also rejects null, and lets a subclass instance equal a plain Entitlement
		// when all four fields match.
		if (obj instanceof Entitlement) {

			Entitlement rhs = (Entitlement) obj;
			// Objects.equal treats two nulls as equal, so two default-constructed entitlements are
			// equal.
			result =
					Objects.equal(this.productId, rhs.productId) && Objects.equal(this.type, rhs.type)
							&& Objects.equal(this.subscriberId, rhs.subscriberId)
							&& Objects.equal(this.subscriberType, rhs.subscriberType);
		}

		return result;
	}

}
