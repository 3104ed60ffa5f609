/*
 * Static wrappers over android.util.Log, one per level. Each formats its arguments through the
 * private format helper before writing. toast also posts a short Toast to the main thread, using
 * the application as its context.
 */
package com.talnonor.archeo.debug.log;

import android.util.Log;
import android.widget.Toast;

import com.talnonor.archeo.MainApplication;

import java.util.Locale;

/**
 * Logging front end: each call formats its message with String.format and writes it to android.util.Log under the
 * category's name.
 */
public final class DpsLog {
	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.name(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.w(category.name(), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// String.valueOf turns a null message into the text null, so an exception without a
		// message still produces a log line.
		Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(category.name(), format(format, args), throwable);
	}

	/**
	 * Logs the message and shows it to the user as a short Toast on the UI thread.
	 */
	public static void toast(DpsLogCategory category, final String message) {
		Log.i(category.name(), message);
		final MainApplication app = MainApplication.getApplication();
		// Before the application has been created there is no context, so only the log line is
		// written.
		if (app != null) {
			// Posting to the main looper lets toast be called from any thread.
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private static String format(String format, Object... args) {
		// A message whose arguments don't fit its format is logged as it stands.
		try {
			// With no arguments the format text is used unchanged, so a literal % in a plain
			// message never reaches String.format. Locale.US keeps a value such as 3.5 from being
			// written as 3,5.
			return (args == null || args.length == 0) ? String.valueOf(format) : String.format(Locale.US, format, args);
		} catch (java.util.IllegalFormatException e) {
			// For example, the format "%d" with the argument "x" logs the raw text "%d".
			return format;
		}
	}
}
