package com.talnonor.archeo.folioview.cache;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class ArticleCacheUtilities {
}
