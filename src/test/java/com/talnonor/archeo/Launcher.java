/*
 * Runs the app under Robolectric and prints what it shows. It builds the library screen, starts
 * the page's side of the bridge, and prints the folios the library service sends. If the "folio"
 * system property names a directory, it opens FolioActivity on that directory and drives it
 * through its lifecycle. It then prints the current folio and its focused article, walks the
 * visible view tree, and prints the library again. printLibrary reuses LibraryActivityTest's
 * static helpers, so the same message parsing serves the tests and this printout.
 */
package com.talnonor.archeo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Folio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the program under Robolectric and prints what it shows. Run it with
 * `mvn -q test -Dtest=Launcher [-Dfolio=DIR]` (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class Launcher {
	@Test
	public void launch() throws Exception {
		// setup() takes the activity through create, start, resume and visible, so the library
		// page has been loaded before printLibrary reads its last URL.
		Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		System.out.println("Started " + MainApplication.getApplication().getClass().getSimpleName() + "; showing "
				+ library.getClass().getSimpleName());
		printLibrary(library);

		String folioDir = System.getProperty("folio");
		if (folioDir != null && !folioDir.isEmpty()) {
			// The path is made absolute, so a relative -Dfolio value resolves against the working
			// directory and not against the activity.
			Intent intent = new Intent(library, FolioActivity.class).putExtra(FolioActivity.ARG_FOLIO_DIR, new java.io.File(folioDir).getAbsolutePath());
			// Only create() is run here, so a finish requested in onCreate can be seen before any
			// later lifecycle step.
			ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent).create();
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				// As the host does: an activity that finished in onCreate is not started.
				controller.start().postCreate(null).resume().visible();
				// The code waits half a second of real time before idling the main looper. Results
				// posted in that time are then handled before any state is read.
				Thread.sleep(500);
			}
			ShadowLooper.idleMainLooper();
			// Checked again because the activity can also finish while the queued main-looper
			// tasks run.
			if (activity.isFinishing()) {
				System.out.println(activity.getClass().getSimpleName() + " finished; toast: " + ShadowToast.getTextOfLatestToast());
				return;
			}
			// The folio is read from the application graph's FolioViewModel, not from the
			// activity, so it reflects whatever the view model holds after the looper ran.
			Folio folio = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio();
			System.out.println("Showing " + activity.getClass().getSimpleName());
			if (folio != null) {
				// The focus index selects the article whose id is printed. For example, focus 1
				// prints the second article's id.
				int focus = folio.getScrollPosition().getFocusIndex();
				System.out.println("Folio " + folio.getId() + " \"" + folio.getTitle() + "\", " + folio.getArticles().size()
						+ " articles; focused article " + focus + ": " + folio.getArticles().get(focus).getId());
			}
			printContent(activity.getWindow().getDecorView());
			// The library is printed a second time so that any change to the list caused by
			// opening the folio shows up.
			printLibrary(library);
		}
	}

	/** Does the library page's side of the bridge, which Robolectric does not run, and prints the folios it is sent. */
	private static void printLibrary(Activity library) throws Exception {
		WebView page = LibraryActivityTest.page(library);
		LibraryActivityTest.startBridge(page);
		JSONArray services = LibraryActivityTest.messages(shadowOf(page).getLastLoadedUrl());
		for (int i = 0; i < services.length(); i++) {
			// Only the "libraryService" message carries the whole folioMap. Incremental paths such
			// as "libraryService.folioMap" are ignored here.
			if (services.getJSONObject(i).getString("path").equals("libraryService")) {
				JSONArray folios = services.getJSONObject(i).getJSONObject("update").getJSONArray("folioMap");
				System.out.println("Library lists " + folios.length() + " folio(s)");
				for (int j = 0; j < folios.length(); j++) {
					JSONObject folio = folios.getJSONObject(j);
					// The title falls back to the folio id when the entry has no title.
					System.out.println("  " + folio.optString("title", folio.getString("id")) + " | entitlement \""
							+ folio.optString("entitlementType") + "\" | price \"" + folio.optString("price") + "\"");
				}
			}
		}
	}

	/**
	 * Walks the tree depth first and skips a view that is not VISIBLE, along with all its
	 * children. WebView is tested before ViewGroup because a WebView is also a ViewGroup; this
	 * order prints its URL instead of descending into it.
	 */
	private static void printContent(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("Web view loads " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof Button) {
			System.out.println("Button reads " + ((Button) view).getText());
		} else if (view instanceof ImageView) {
			System.out.println("Image view shows " + ((ImageView) view).getDrawable());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printContent(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
