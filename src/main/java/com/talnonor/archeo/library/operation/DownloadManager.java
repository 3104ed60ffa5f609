package com.talnonor.archeo.library.operation;

/**
 * The application's download manager, bound by ApplicationModule.
 */
public interface DownloadManager {
}
