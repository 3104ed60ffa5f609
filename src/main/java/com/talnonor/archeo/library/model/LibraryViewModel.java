package com.talnonor.archeo.library.model;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class LibraryViewModel {
}
