package com.talnonor.archeo.library.preview;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class FolioPreviewProviderDependencyFactory {
}
