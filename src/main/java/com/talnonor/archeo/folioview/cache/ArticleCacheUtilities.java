package com.talnonor.archeo.folioview.cache;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class ArticleCacheUtilities {
}
