package com.talnonor.archeo.utils.factories;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class StreamFactory {
}
