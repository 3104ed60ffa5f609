package com.talnonor.archeo.web;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class WebViewUtils {
}
