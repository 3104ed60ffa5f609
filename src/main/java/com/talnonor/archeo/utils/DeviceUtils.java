/*
 * Answers device and app questions from the injected Context: current orientation, package name,
 * version name and Android id. It also sets an activity's requested orientation from a folio's
 * SupportedOrientations.
 */
package com.talnonor.archeo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {

	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public Orientation getCurrentOrientation() {
		// Any value other than landscape, including square or undefined, counts as PORTRAIT.
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	/**
	 * Locks the activity to the orientations the folio supports. With useSensor, the sensor picks between the two
	 * directions of the locked orientation (or any orientation for BOTH). NONE leaves the request unchanged.
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
		switch (orientations) {
			case PORTRAIT_ONLY:
				activity.setRequestedOrientation(useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case LANDSCAPE_ONLY:
				activity.setRequestedOrientation(useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case BOTH:
				// Without the sensor, UNSPECIFIED lets the system choose, so both orientations
				// stay possible.
				activity.setRequestedOrientation(useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
						: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			default:
				break;
		}
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown version becomes an empty string rather than null, so callers need no null
			// check.
			return "";
		}
	}

	public String getDeviceId() {
		// Read from Settings.Secure on every call; nothing is cached.
		return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
