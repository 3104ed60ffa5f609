package com.talnonor.archeo.instantviewing;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class InstantViewingUtils {
}
