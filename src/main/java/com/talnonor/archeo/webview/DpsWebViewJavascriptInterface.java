package com.talnonor.archeo.webview;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class DpsWebViewJavascriptInterface {
}
