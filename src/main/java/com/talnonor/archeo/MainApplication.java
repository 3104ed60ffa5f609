/*
 * Keeps static handles to the application and the activity in front, builds the dependency graph
 * lazily, and passes activity resume, pause and destroy events on to ActivityLifecycleService
 * signals. onCreate sets the static instance before it builds the graph, so code reached from
 * getApplicationGraph can already call getApplication.
 */
package com.talnonor.archeo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.talnonor.archeo.utils.ActivityLifecycleService;

import dagger.ObjectGraph;

/**
 * The application: holds the process's one object graph and the activity in front.
 */
public class MainApplication extends Application {
	private static MainApplication _application;
	private static Activity _currentActivity;

	private ObjectGraph _applicationGraph;

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application;
	}

	public static Activity getCurrentActivity() {
		return _currentActivity;
	}

	/**
	 * Synchronized so that concurrent first calls build only one graph; every later call returns
	 * that same graph.
	 */
	public synchronized ObjectGraph getApplicationGraph() {
		if (_applicationGraph == null) {
			_applicationGraph = ObjectGraph.create(new ApplicationModule(this));
		}
		return _applicationGraph;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_application = this;

		// Fetched once here and captured by the callbacks below.
		final ActivityLifecycleService lifecycleService = getApplicationGraph().get(ActivityLifecycleService.class);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				_currentActivity = activity;
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				_currentActivity = activity;
				lifecycleService.getActivityResumedSignal().dispatch(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				lifecycleService.getActivityPausedSignal().dispatch(activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// The front activity is cleared only if it is the one being destroyed, so an
				// activity that became current in the meantime stays current.
				if (_currentActivity == activity) {
					_currentActivity = null;
				}
				lifecycleService.getActivityDestroyedSignal().dispatch(activity);
			}
		});
	}
}
