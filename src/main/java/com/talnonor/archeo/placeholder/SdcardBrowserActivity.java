package com.talnonor.archeo.placeholder;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class SdcardBrowserActivity {
}
