package com.talnonor.archeo.web;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class WebViewUtils {
}
