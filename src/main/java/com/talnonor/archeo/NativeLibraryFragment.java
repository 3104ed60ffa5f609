package com.talnonor.archeo;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class NativeLibraryFragment {
}
