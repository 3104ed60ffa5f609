package com.talnonor.archeo.utils;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class AlertUtils {
}
