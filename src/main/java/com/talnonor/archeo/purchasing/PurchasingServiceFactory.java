/*
 * Injected singleton that builds one StandInPurchasingService at construction and returns that
 * same instance on every getPurchasingService call.
 */
package com.talnonor.archeo.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PurchasingServiceFactory {

	private final PurchasingService _purchasingService = new StandInPurchasingService();

	@Inject
	public PurchasingServiceFactory() {
	}

	/**
	 * The store's billing; here always the stand-in that answers unpaid.
	 */
	public PurchasingService getPurchasingService() {
		return _purchasingService;
	}
}
