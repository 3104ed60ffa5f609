/*
 * Two-call contract for loading and unloading content, with an enum naming both states.
 */
package com.talnonor.archeo.content.delegates;

/**
 * Loads and unloads a piece of content.
 */
public interface IContentLifecycle {
	enum LifecycleState {
		UNLOADED,
		LOADED
	}

	void load();

	void unload();
}
