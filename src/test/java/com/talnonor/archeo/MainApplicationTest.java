/*
 * Checks that ActivityLifecycleService's signals and MainApplication's current activity follow one
 * LibraryActivity from setup to destroy. Handlers on the resumed, paused and destroyed signals
 * append "event ClassName" to a shared list. After destroy, the list must hold exactly the three
 * events, in order.
 */
package com.talnonor.archeo;

import android.app.Activity;

import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.ActivityLifecycleService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
	@Test
	public void theLauncherStartsAndTheLifecycleSignalsFollowIt() {
		// The handlers are added before the activity is built, so the resume inside setup() is
		// recorded.
		ActivityLifecycleService lifecycle = MainApplication.getApplication().getApplicationGraph().get(ActivityLifecycleService.class);
		final List<String> events = new ArrayList<String>();
		lifecycle.getActivityResumedSignal().add(handler(events, "resumed"));
		lifecycle.getActivityPausedSignal().add(handler(events, "paused"));
		lifecycle.getActivityDestroyedSignal().add(handler(events, "destroyed"));

		ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		assertSame(controller.get(), MainApplication.getCurrentActivity());
		// Once destroyed, the activity must no longer be the current one.
		controller.pause().stop().destroy();
		assertNull(MainApplication.getCurrentActivity());
		assertEquals("[resumed LibraryActivity, paused LibraryActivity, destroyed LibraryActivity]", events.toString());
	}

	/**
	 * Each handler shares the same list, so the list's order is the order in which the signals
	 * were dispatched.
	 */
	private static Signal.Handler<Activity> handler(final List<String> events, final String event) {
		return new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				events.add(event + " " + activity.getClass().getSimpleName());
			}
		};
	}
}
