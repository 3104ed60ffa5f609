/*
 * Billing contract whose calls may block, so each declares InterruptedException and returns its
 * results as a list.
 */
package com.talnonor.archeo.purchasing;

import java.util.List;

/**
 * The app store's billing: what the user has bought, and what is on sale.
 */
public interface PurchasingService {

	List<Receipt> getReceipts() throws InterruptedException;

	List<Product> getProducts(List<String> productIds) throws InterruptedException;
}
