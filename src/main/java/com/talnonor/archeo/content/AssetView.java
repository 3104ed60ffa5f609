package com.talnonor.archeo.content;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class AssetView {
}
