package com.talnonor.archeo.library.operation;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class BaseSectionDownload {
}
