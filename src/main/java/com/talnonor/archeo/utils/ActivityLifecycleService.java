/*
 * Injected singleton holding three signals, one per lifecycle event, each carrying the affected
 * Activity. Subscribers add handlers to the signal they need. Those handlers run synchronously on
 * the dispatching thread, in the order they were added.
 */
package com.talnonor.archeo.utils;

import android.app.Activity;

import com.talnonor.archeo.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signals of the activities' lifecycle, dispatched by MainApplication's lifecycle callbacks.
 */
@Singleton
public class ActivityLifecycleService {
	private final Signal<Activity> _activityResumedSignal = new Signal<Activity>();
	private final Signal<Activity> _activityPausedSignal = new Signal<Activity>();
	private final Signal<Activity> _activityDestroyedSignal = new Signal<Activity>();

	@Inject
	public ActivityLifecycleService() {
	}

	public Signal<Activity> getActivityResumedSignal() {
		return _activityResumedSignal;
	}

	public Signal<Activity> getActivityPausedSignal() {
		return _activityPausedSignal;
	}

	public Signal<Activity> getActivityDestroyedSignal() {
		return _activityDestroyedSignal;
	}
}
