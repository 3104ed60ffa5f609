package com.talnonor.archeo.instantviewing;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class InstantViewingUtils {
}
