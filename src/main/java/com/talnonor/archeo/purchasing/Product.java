/*
 * Plain data holder whose public fields are set and read directly, with no accessors.
 */
package com.talnonor.archeo.purchasing;

/**
 * A product as the store offers it.
 */
public class Product {

	public enum Type {
		SINGLE, SUBSCRIPTION
	}

	public String productId;

	public String price;

	public String description;
}
