package com.talnonor.archeo.content.overlays;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class ButtonOverlayView {
}
