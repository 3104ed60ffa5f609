/*
 * Injected singleton wrapping one cached thread pool. The pool starts a thread when none is idle,
 * reuses idle ones, and sets no upper bound on thread count.
 */
package com.talnonor.archeo.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The process's pool of background threads, for work that must stay off the UI thread.
 */
@Singleton
public class BackgroundExecutor implements Executor {
	private final ExecutorService _executor = Executors.newCachedThreadPool();

	@Inject
	public BackgroundExecutor() {
	}

	@Override
	public void execute(Runnable task) {
		_executor.execute(task);
	}
}
