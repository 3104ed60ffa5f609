/*
 * Shared helpers for the folio view tests. open starts FolioActivity on the sample folio folder
 * with a chosen manifest file name and keeps its controller in a static field. It then waits up to
 * 200 rounds of 10 ms for every article of the current folio to report its manifest loaded, and
 * idles the main looper once so that posted results are applied. open does not fail when loading
 * never finishes. folio reads the current folio from the application graph's FolioViewModel, and
 * find searches the window's view tree depth first.
 */
package com.talnonor.archeo.folioview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens the sample folio in FolioActivity and waits for its articles' manifests.
 */
public final class FolioTestSupport {
	private FolioTestSupport() {
	}

	/** The controller of the activity open() started last. */
	public static ActivityController<FolioActivity> controller;

	public static FolioActivity open(String manifest) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
				.putExtra(FolioActivity.ARG_FOLIO_DIR, new File("src/test/resources/sample-folio").getAbsolutePath())
				.putExtra(FolioActivity.ARG_FOLIO_MANIFEST, manifest);
		// Each call replaces the controller left by the previous call.
		controller = Robolectric.buildActivity(FolioActivity.class, intent).setup();
		FolioActivity activity = controller.get();
		// folio() is read again every round, so the loop follows whichever folio the view model
		// currently holds.
		for (int i = 0; i < 200 && !loaded(folio()); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		return activity;
	}

	public static Folio folio() {
		return MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio();
	}

	private static boolean loaded(Folio folio) {
		// A folio with no articles counts as loaded at once.
		for (Article article : folio.getArticles()) {
			if (!article.isArticleManifestLoaded()) {
				return false;
			}
		}
		return true;
	}

	/** The first shown view of that type in the activity. */
	public static <T extends View> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/**
	 * The type is checked before visibility, so a hidden view of the wanted type is still returned
	 * itself. Only its children inside non-visible groups are skipped. The result is null when
	 * nothing matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Only groups that are VISIBLE are descended into, so an invisible or gone container hides
		// its whole subtree from the search.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
