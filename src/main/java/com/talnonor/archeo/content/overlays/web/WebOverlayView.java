package com.talnonor.archeo.content.overlays.web;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class WebOverlayView {
}
