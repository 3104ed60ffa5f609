/*
 * Injected singleton whose only method passes the descriptor list through without removing any
 * entry.
 */
package com.talnonor.archeo.utils;

import com.talnonor.archeo.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RenditionUtils {

	@Inject
	public RenditionUtils() {
	}

	/**
	 * Keeps the descriptors whose rendition this device can show. The distribution service sends one rendition per
	 * product, which every device shows, so all descriptors are kept, in order.
	 */
	public List<FolioDescriptor> filterFolioByRenditions(List<FolioDescriptor> descriptors) {
		// A new list is returned, so callers may change it without altering the input.
		return new ArrayList<FolioDescriptor>(descriptors);
	}
}
