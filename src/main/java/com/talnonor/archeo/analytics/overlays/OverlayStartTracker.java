package com.talnonor.archeo.analytics.overlays;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class OverlayStartTracker {
}
