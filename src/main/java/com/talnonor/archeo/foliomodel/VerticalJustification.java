/*
 * A single-value enumeration; FolioXmlReader never produces it.
 */
package com.talnonor.archeo.foliomodel;

public enum VerticalJustification {
	TOP
}
