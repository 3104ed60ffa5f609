/*
 * Implements DownloadManager with no members of its own; the constructor ignores the application
 * passed in.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.MainApplication;

/**
 * The DownloadManager ApplicationModule hands out; nothing asks it for work yet.
 */
public class StackDownloadManager implements DownloadManager {
	public StackDownloadManager(MainApplication application) {
	}
}
