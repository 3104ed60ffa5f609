package com.talnonor.archeo.library;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class FolioOpenController {
}
