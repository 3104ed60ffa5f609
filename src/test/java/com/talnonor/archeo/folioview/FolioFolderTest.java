/*
 * Robolectric tests that open FolioActivity on a folio folder on disk through ARG_FOLIO_DIR and
 * then inspect the current folio of the application graph's FolioViewModel. Article manifests are
 * parsed, and scroll positions saved, off the main thread. For that reason await polls a condition
 * for up to 200 rounds, sleeping 25 ms and idling the main looper each round (about five seconds),
 * then asserts it once more. The tests cover building the folio from the folder, restoring a
 * stored scroll position once every in-memory copy is dropped, and refusing a folio that cannot be
 * shown, with a toast followed by finishing.
 */
package com.talnonor.archeo.folioview;

import android.content.Intent;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.R;
import com.talnonor.archeo.folioview.controller.NavigationController;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.utils.ModificationKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import dagger.ObjectGraph;

import static org.junit.Assert.*;

/**
 * A folio folder opened in FolioActivity through the folio_dir extra, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioFolderTest {
	/**
	 * A relative path, made absolute against the working directory when open puts it into the
	 * intent.
	 */
	private static final String SAMPLE = "src/test/resources/sample-folio";
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

	/**
	 * met may throw, so that conditions can run database queries inside a lambda.
	 */
	private interface Condition {
		boolean met() throws Exception;
	}

	private static ActivityController<FolioActivity> open(String dir) {
		Intent intent = new Intent(MainApplication.getAppContext(), FolioActivity.class)
				.putExtra(FolioActivity.ARG_FOLIO_DIR, new File(dir).getAbsolutePath());
		// setup drives the activity through create, start and resume in one call.
		return Robolectric.buildActivity(FolioActivity.class, intent).setup();
	}

	private static void await(Condition condition) throws Exception {
		for (int i = 0; i < 200 && !condition.met(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// A final check, which fails the test if the condition never held within the polling
		// rounds.
		assertTrue(condition.met());
	}

	private Folio currentFolio() {
		return _graph.get(FolioViewModel.class).getCurrentFolio();
	}

	@Test
	public void theFolderBuildsTheFolioAndEveryArticleIsParsedInTheBackground() throws Exception {
		ActivityController<FolioActivity> activity = open(SAMPLE);
		Folio folio = currentFolio();
		// The folio's id matches the folder name, and the folio counts as installed and viewable
		// straight away.
		assertEquals("sample-folio", folio.getId());
		assertTrue(folio.isInstalled() && folio.isViewable());
		await(() -> folio.getArticles().stream().allMatch(Article::isArticleManifestLoaded));
		assertFalse(activity.get().isFinishing());
	}

	@Test
	public void aReopenedFolioActivityReadsBackTheStoredScrollPosition() throws Exception {
		ActivityController<FolioActivity> first = open(SAMPLE);
		Folio folio = currentFolio();
		// Moving the navigation to article 1 updates the folio's scroll position, which is then
		// persisted in the background.
		_graph.get(NavigationController.class).setFolioPosition(1);
		ScrollPosition position = folio.getScrollPosition();
		assertEquals(1, position.getFocusIndex());
		first.pause().stop().destroy();
		// As after a restart: once the background save has landed, drop every in-memory copy.
		await(() -> {
			// The object cache is cleared before each query, so queryForId reads the database row
			// and does not return the live Folio.
			Folio.getDao().clearObjectCache();
			Folio stored = Folio.getDao().queryForId(folio.getId());
			return stored != null && position.equals(stored.getScrollPosition());
		});
		// Removing the folio from the library and clearing the cache again makes the reopen below
		// build a new Folio from storage.
		_graph.get(LibraryModel.class).removeFolios(new ModificationKey(), Collections.singletonList(folio));
		Folio.getDao().clearObjectCache();

		open(SAMPLE);
		// A different instance carrying an equal position proves that the position came back from
		// the database.
		assertNotSame(folio, currentFolio());
		assertEquals(position, currentFolio().getScrollPosition());
	}

	@Test
	public void aBrokenArticleManifestEndsFolioActivityWithTheInvalidArticlesToast() throws Exception {
		ActivityController<FolioActivity> activity = open("src/test/resources/broken-folio");
		// Both refusals in this test are expected to show this same invalid-articles toast.
		String toast = activity.get().getString(R.string.toast_invalid_articles_error);
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.get().isFinishing());

		// a folio that leaves no orientation to show (here: no articles) is refused the same way
		ShadowToast.reset();
		File empty = _tmp.newFolder("empty");
		// The manifest declares a portrait target dimension but no articles at all.
		Files.write(new File(empty, "Folio.xml").toPath(), ("<folio id='empty' orientation='portrait'>"
				+ "<targetDimension orientation='portrait' width='768' height='1024'/></folio>").getBytes("UTF-8"));
		activity = open(empty.getPath());
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.get().isFinishing());
	}
}
