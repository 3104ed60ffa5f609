/*
 * Adds nothing to ContentImpl; FolioPartType rebuilds one from stored lines typed "Section".
 */
package com.talnonor.archeo.model;

/**
 * A part of a folio grouping articles. Folio manifests in this format declare none; a stored parts map may.
 */
public class Section extends ContentImpl {
	public Section(String id) {
		super(id);
	}
}
