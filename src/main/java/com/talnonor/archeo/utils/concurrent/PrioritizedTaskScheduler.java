/*
 * Keeps the BackgroundExecutor and the maximum task count passed to the constructor in final
 * fields.
 */
package com.talnonor.archeo.utils.concurrent;

/**
 * Schedules prioritized tasks, at most maxConcurrentTasks at a time, on the given executor. Nothing is scheduled
 * through it yet.
 */
public class PrioritizedTaskScheduler<T> {
	private final BackgroundExecutor _executor;
	private final int _maxConcurrentTasks;

	public PrioritizedTaskScheduler(BackgroundExecutor executor, int maxConcurrentTasks) {
		_executor = executor;
		_maxConcurrentTasks = maxConcurrentTasks;
	}
}
