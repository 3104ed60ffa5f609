package com.talnonor.archeo.utils;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class FileUtils {
}
