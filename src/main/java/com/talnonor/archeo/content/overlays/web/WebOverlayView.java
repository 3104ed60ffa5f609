package com.talnonor.archeo.content.overlays.web;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class WebOverlayView {
}
