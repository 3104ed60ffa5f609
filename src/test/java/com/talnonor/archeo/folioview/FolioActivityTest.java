/*
 * Robolectric tests that drive FolioActivity through its controls, on the sample folio opened by
 * FolioTestSupport. A tap toggles the action bar, and the menu key toggles the table-of-contents
 * drawer. Picking a drawer entry moves the folio's scroll position, and the home item starts
 * LibraryActivity. A second test checks that the activity finishes when it is given no folio or an
 * unknown one. tap sends a down and up pair, then idles the main looper for a second so that work
 * posted with a delay runs before the next assertion.
 */
package com.talnonor.archeo.folioview;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonor.archeo.LibraryActivity;
import com.talnonor.archeo.content.HtmlAssetView;
import com.talnonor.archeo.folioview.toc.TocListView;
import com.talnonor.archeo.folioview.view.FolioDrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.talnonor.archeo.folioview.FolioTestSupport.find;
import static com.talnonor.archeo.folioview.FolioTestSupport.folio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
	@Test
	public void showsTheFolioAndItsControlsWork() throws Exception {
		FolioActivity activity = FolioTestSupport.open("Folio.xml");
		HtmlAssetView web = find(activity, HtmlAssetView.class);
		// The first page loaded must be the portrait HTML asset of article 0, so the activity
		// opens on the first article in portrait.
		assertEquals(folio().getArticles().get(0).getHtmlAsset(com.talnonor.archeo.model.Orientation.PORTRAIT).uri,
				shadowOf(web).getLastLoadedUrl());
		// The action bar starts hidden, and each tap flips it.
		assertFalse(activity.getActionBar().isShowing());
		tap(activity);
		assertTrue(activity.getActionBar().isShowing());
		tap(activity);
		assertFalse(activity.getActionBar().isShowing());


		FolioDrawerLayout drawer = find(activity, FolioDrawerLayout.class);
		ListView toc = find(activity, TocListView.class);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		// One menu key press opens the left drawer, which lists both articles; entry 1 renders as
		// "Gallery".
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(2, toc.getCount());
		assertEquals("Gallery", ((TextView) toc.getAdapter().getView(1, null, toc)).getText().toString());

		// Clicking entry 1 closes the drawer and sets the focus index to 1. The looper is idled
		// first so that the work posted by the click runs, and by then an image is shown.
		toc.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(1, folio().getScrollPosition().getFocusIndex());
		assertNotNull(find(activity, ImageView.class).getDrawable());

		// A second press closes the drawer again, so the menu key toggles it rather than only
		// opening it.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LibraryActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void finishesWithoutAKnownFolio() {
		// An intent with no folio extras, and one whose folio id "nope" matches nothing, both make
		// the activity finish during create.
		assertTrue(Robolectric.buildActivity(FolioActivity.class).create().get().isFinishing());
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra(FolioActivity.ARG_FOLIO_ID, "nope");
		assertTrue(Robolectric.buildActivity(FolioActivity.class, unknown).create().get().isFinishing());
	}

	private static void tap(FolioActivity activity) {
		long now = SystemClock.uptimeMillis();
		// Down and up land on the same point 50 ms apart, which makes a short single tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		// Idling for a whole second lets any handler the tap posted with a delay run, so the
		// action bar state is settled when it is asserted.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}
}
