package com.talnonor.archeo.analytics.overlays;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class OverlayTracker {
}
