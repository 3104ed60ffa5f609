package com.talnonor.archeo.analytics;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class AnalyticsFolioController {
}
