package com.talnonor.archeo.library;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class EntitlementBannerView {
}
