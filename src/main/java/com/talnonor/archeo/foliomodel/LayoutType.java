/*
 * An article layout's policy, read case-insensitively from the manifest, for example "vertical".
 */
package com.talnonor.archeo.foliomodel;

public enum LayoutType {
	HORIZONTAL,
	VERTICAL
}
