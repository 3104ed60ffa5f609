/*
 * Injected singleton that posts through one Handler bound to the main Looper, so posted work runs
 * on the UI thread whatever thread posts it.
 */
package com.talnonor.archeo.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on the main (UI) thread.
 */
@Singleton
public class ThreadUtils {
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	public boolean isMainThread() {
		// A thread without a Looper gets null here and so is not taken for the main thread.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the task at once when called on the UI thread, else posts it there.
	 */
	public void runOnUiThread(Runnable task) {
		if (isMainThread()) {
			task.run();
		} else {
			_mainHandler.post(task);
		}
	}

	/**
	 * Always posts, so the task runs after the current UI callback returns, delayMillis later.
	 */
	public void postOnUiThread(Runnable task, int delayMillis, boolean unused) {
		_mainHandler.postDelayed(task, delayMillis);
	}
}
