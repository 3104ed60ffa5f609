package com.talnonor.archeo.folioview.model;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class VideoOverlayViewModel {
}
