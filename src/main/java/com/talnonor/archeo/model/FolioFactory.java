/*
 * createFolio builds a folio from the descriptor's id and passes it through updateWith with a
 * fresh key. Only the descriptor's non-null fields reach it, and isFree only when a productId is
 * set. createSubscription keys a subscription by the receipt's product id.
 */
package com.talnonor.archeo.model;

import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.purchasing.Receipt;
import com.talnonor.archeo.utils.ModificationKey;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory {

	@Inject
	public FolioFactory() {
	}

	/**
	 * A new folio with the descriptor's id and values.
	 */
	public Folio createFolio(FolioDescriptor descriptor) {
		Folio folio = new Folio(descriptor.id);
		folio.updateWith(new ModificationKey(), descriptor);
		return folio;
	}

	public Subscription createSubscription(Receipt receipt) {
		return new Subscription(receipt.productId);
	}
}
