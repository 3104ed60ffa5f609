/*
 * FolioXmlReader yields only BOTH, PORTRAIT_ONLY or LANDSCAPE_ONLY, never NONE.
 */
package com.talnonor.archeo.foliomodel;

public enum SupportedOrientations {
	NONE,
	PORTRAIT_ONLY,
	LANDSCAPE_ONLY,
	BOTH
}
