package com.talnonor.archeo.utils.factories;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class ViewFactory {
}
