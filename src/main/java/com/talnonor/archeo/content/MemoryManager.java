package com.talnonor.archeo.content;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class MemoryManager {
}
