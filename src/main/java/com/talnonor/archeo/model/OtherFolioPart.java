/*
 * Adds nothing to ContentImpl; FolioPartType rebuilds it from stored lines that name it.
 */
package com.talnonor.archeo.model;

/**
 * A part of a folio that is neither an article nor a section.
 */
public class OtherFolioPart extends ContentImpl {
	public OtherFolioPart(String id) {
		super(id);
	}
}
