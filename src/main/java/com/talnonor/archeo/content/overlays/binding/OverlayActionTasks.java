/*
 * Outer holder for two empty nested task classes that are referred to by their qualified names.
 */
package com.talnonor.archeo.content.overlays.binding;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class OverlayActionTasks {
	public static class OpenLinkActionTask {
	}
	public static class ParallelActionTask {
	}
}
