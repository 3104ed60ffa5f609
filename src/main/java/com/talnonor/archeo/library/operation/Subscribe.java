package com.talnonor.archeo.library.operation;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class Subscribe {
}
