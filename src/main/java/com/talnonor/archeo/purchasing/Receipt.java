/*
 * Data holder pairing a purchased product's id with its product type.
 */
package com.talnonor.archeo.purchasing;

/**
 * The store's proof that the user bought a product.
 */
public class Receipt {

	public Product.Type type;

	public String productId;
}
