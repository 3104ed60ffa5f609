/*
 * Keeps receipts and products in lists that the setters replace. The getters build fresh lists, so
 * a caller can change a result without touching the stored state.
 */
package com.talnonor.archeo.purchasing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app store's billing, which cannot be had here. It answers unpaid: no receipts and no products,
 * unless a test sets them.
 */
public class StandInPurchasingService implements PurchasingService {

	private List<Receipt> _receipts = new ArrayList<Receipt>();

	private List<Product> _products = new ArrayList<Product>();

	@Override
	public List<Receipt> getReceipts() {
		return new ArrayList<Receipt>(_receipts);
	}

	@Override
	public List<Product> getProducts(List<String> productIds) {
		List<Product> result = new ArrayList<Product>();
		for (Product product : _products) {
			// Filters in stored order: ids [b] over products a, b, c yield [b].
			if (productIds.contains(product.productId)) {
				result.add(product);
			}
		}
		return result;
	}

	public void setReceipts(List<Receipt> receipts) {
		_receipts = receipts;
	}

	public void setProducts(List<Product> products) {
		_products = products;
	}
}
