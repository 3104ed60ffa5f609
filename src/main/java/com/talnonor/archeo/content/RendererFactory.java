/*
 * Empty injectable singleton whose releaseResources call has no effect.
 */
package com.talnonor.archeo.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renderers of page content. Tiles here are plain image views, so there is nothing to hold or release.
 */
@Singleton
public class RendererFactory {
	@Inject
	public RendererFactory() {
	}

	public void releaseResources() {
	}
}
