package com.talnonor.archeo.folioview.view;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class ScrollView2D {
}
