package com.talnonor.archeo.webview;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class DpsWebViewGestureListener {
}
