package com.talnonor.archeo.library.preview;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class FolioPreviewProviderDependencyFactory {
}
