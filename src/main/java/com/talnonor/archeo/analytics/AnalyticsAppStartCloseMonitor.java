package com.talnonor.archeo.analytics;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class AnalyticsAppStartCloseMonitor {
}
