/*
 * Shows and hides the activity's action bar, and can show it for a fixed time. startHudTimer shows
 * the bar and posts a hide runnable. Every show or hide first removes that pending runnable, so a
 * later call cancels an earlier timer instead of racing it. Each call does nothing if the activity
 * has no action bar.
 */
package com.talnonor.archeo.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talnonor.archeo.model.Folio;

/**
 * The HUD is the activity's action bar: the folio title, home as up, and the items of the activity's menu.
 */
public class HudViewController {
	static final int HUD_TIMEOUT_MILLIS = 3000;

	private final Activity _activity;
	/**
	 * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread started
	 * the timer.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Runnable _hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideHud();
		}
	};

	HudViewController(Activity activity, Folio folio) {
		_activity = activity;
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(folio.getTitle());
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void hideHud() {
		_handler.removeCallbacks(_hideRunnable);
		ActionBar actionBar = _activity.getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	public void showHud() {
		_handler.removeCallbacks(_hideRunnable);
		ActionBar actionBar = _activity.getActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	public boolean hudIsVisible() {
		ActionBar actionBar = _activity.getActionBar();
		return actionBar != null && actionBar.isShowing();
	}

	/**
	 * Shows the HUD, then hides it after HUD_TIMEOUT_MILLIS.
	 */
	public void startHudTimer() {
		showHud();
		// showHud has just removed any earlier pending hide, so only one hide is ever queued: a
		// second call 2 s after the first hides the bar 3 s after the second call.
		_handler.postDelayed(_hideRunnable, HUD_TIMEOUT_MILLIS);
	}
}
