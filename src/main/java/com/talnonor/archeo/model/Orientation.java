/*
 * The two orientations that key article layouts and folio target sizes.
 */
package com.talnonor.archeo.model;

public enum Orientation {
	PORTRAIT,
	LANDSCAPE
}
