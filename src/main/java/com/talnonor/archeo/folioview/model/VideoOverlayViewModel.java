package com.talnonor.archeo.folioview.model;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class VideoOverlayViewModel {
}
