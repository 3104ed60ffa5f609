package com.talnonor.archeo.content.overlays.binding;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class OverlayBindingActionService {
}
