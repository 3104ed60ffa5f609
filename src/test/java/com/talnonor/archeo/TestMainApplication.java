/*
 * Resets two pieces of database-helper state held in statics, then runs the normal MainApplication
 * start.
 */
package com.talnonor.archeo;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.talnonor.archeo.persistence.ApplicationOpenHelper;

import java.lang.reflect.Field;

/**
 * The application Robolectric starts for each test (robolectric.properties). The tests share one JVM, where the
 * database helper's statics outlive each test's application; they are cleared so every test starts with a new,
 * empty database, as a new process would.
 */
public class TestMainApplication extends MainApplication {
	@Override
	public void onCreate() {
		// Clearing the helper makes the next request build a new one.
		OpenHelperManager.setHelper(null);
		try {
			// The counter is a private static AtomicInteger, so it is reached by reflection and
			// set back to 0.
			Field instanceCount = ApplicationOpenHelper.class.getDeclaredField("_instanceCount");
			instanceCount.setAccessible(true);
			((java.util.concurrent.atomic.AtomicInteger) instanceCount.get(null)).set(0);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test run instead of passing silently.
			throw new IllegalStateException(e);
		}
		// The reset runs first so that whatever super.onCreate opens sees the cleared state.
		super.onCreate();
	}
}
