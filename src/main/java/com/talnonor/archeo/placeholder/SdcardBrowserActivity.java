package com.talnonor.archeo.placeholder;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class SdcardBrowserActivity {
}
