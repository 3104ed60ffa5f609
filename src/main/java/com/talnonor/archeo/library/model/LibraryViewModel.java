package com.talnonor.archeo.library.model;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class LibraryViewModel {
}
