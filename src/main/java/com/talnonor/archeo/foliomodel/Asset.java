/*
 * Filled field by field by FolioXmlReader.readLayout from a layout's html element.
 */
package com.talnonor.archeo.foliomodel;

/**
 * An HTML asset of an article: its absolute URI (e.g. file:///…/index.html) and its declared size, or null.
 */
public class Asset {
	public String uri;
	public Dimension size;
}
