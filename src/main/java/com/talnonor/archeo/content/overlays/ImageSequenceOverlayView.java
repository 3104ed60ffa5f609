package com.talnonor.archeo.content.overlays;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class ImageSequenceOverlayView {
}
