package com.talnonor.archeo;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class WebViewActivity {
}
