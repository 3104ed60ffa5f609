package com.talnonor.archeo.webview;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.R;
import com.talnonor.archeo.content.HtmlAssetView;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.content.overlays.AudioPlayable;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.folioview.FolioTestSupport;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import static com.talnonor.archeo.folioview.FolioTestSupport.find;
import static com.talnonor.archeo.folioview.FolioTestSupport.folio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * navto:/goto: links clicked in an article move the folio view; back returns (sample folio: 0 intro HTML, 1
 * gallery with two horizontal tiles of 768 in portrait).
 */
@RunWith(RobolectricTestRunner.class)
public class FolioNavigationTest {
	private FolioActivity _activity;
	private WebViewClient _client;
	private Menu _menu;

	private void open(String manifest) throws Exception {
		_activity = FolioTestSupport.open(manifest);
		_activity.onCreateOptionsMenu(_menu = new RoboMenu(_activity));
		HtmlAssetView web = find(_activity, HtmlAssetView.class);
		_client = (web != null) ? shadowOf(web).getWebViewClient()
				: MainApplication.getApplication().getApplicationGraph().get(DpsWebViewClient.class);
	}

	/** Clicks the link and returns the focused article index. */
	private int click(String url) {
		assertTrue(_client.shouldOverrideUrlLoading(null, url));
		ShadowLooper.idleMainLooper();
		return folio().getScrollPosition().getFocusIndex();
	}

	private MenuItem backButton() {
		return _menu.findItem(R.id.back_button);
	}

	@Test
	public void linksMoveTheLeftBoundFolioAndBackReturns() throws Exception {
		open("Folio.xml");
		assertFalse(_client.shouldOverrideUrlLoading(null, "http://example.com/"));
		assertFalse(backButton().isVisible());
		MediaPlaybackManager media = MainApplication.getApplication().getApplicationGraph().get(MediaPlaybackManager.class);
		media.setFocusContent(new AudioPlayable(new AudioOverlay("sound", "file:///sound.mp3")));
		assertEquals(1, click("navto://relative/next"));
		// the article left behind drops its media focus
		assertNull(media.getFocusContent());
		assertNotNull(find(_activity, HorizontalScrollView.class));
		assertTrue(backButton().isVisible());
		assertEquals(0, click("navto://relative/previous"));
		assertEquals(1, click("navto://relative/last"));
		assertEquals(0, click("navto://relative/first"));
		assertEquals(1, click("navto://relative/1"));

		// out of range or unknown: nothing moves
		assertEquals(1, click("navto://relative/next"));
		assertEquals(1, click("navto://relative/7"));
		assertEquals(1, click("navto://nowhere"));
		assertEquals(1, click("navto://gallery#7"));
		Article gallery = folio().getArticles().get(1);
		assertEquals(0, gallery.getScrollPosition().getOffset());

		assertEquals(1, click("navto://relative/current#next"));
		assertEquals(768, gallery.getScrollPosition().getOffset());
		assertEquals(768, find(_activity, HorizontalScrollView.class).getScrollX());
		assertEquals(1, click("navto://relative/current#previous"));
		assertEquals(0, find(_activity, HorizontalScrollView.class).getScrollX());

		assertEquals(0, click("navto://intro#more"));
		WebView web = find(_activity, HtmlAssetView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("intro/index.html#more"));
		assertEquals(0, click("navto://intro#top"));
		assertEquals("window.location.hash=\"top\";", shadowOf(web).getLastEvaluatedJavascript());
		assertEquals(1, click("navto://gallery#1.5"));
		assertEquals(1152, gallery.getScrollPosition().getOffset());

		// back: to intro, then to the gallery at its old page, then through the earlier jumps
		assertEquals(0, click("goto://FolioNavigation/lastview"));
		assertEquals(1, click("goto://FolioNavigation/lastview"));
		assertEquals(0, gallery.getScrollPosition().getOffset());
		int[] expected = { 0, 1, 0, 1, 0 }; // the jumps before, last first
		for (int index : expected) {
			assertTrue(backButton().isVisible());
			shadowOf(_activity).clickMenuItem(R.id.back_button);
			assertEquals(index, folio().getScrollPosition().getFocusIndex());
		}
		assertFalse(backButton().isVisible());
	}

	@Test
	public void linksFollowReadingOrderInTheRightBoundFolio() throws Exception {
		open("Folio-right.xml");
		assertEquals(1, folio().getScrollPosition().getFocusIndex());
		assertFalse(backButton().isVisible());
		assertEquals(0, click("navto://relative/next"));
		assertEquals(1, click("navto://relative/previous"));
		assertEquals(0, click("navto://relative/last"));
		assertEquals(1, click("navto://relative/first"));
		assertEquals(0, click("navto://relative/1"));
		assertEquals(0, click("navto://relative/previous/x"));
		assertEquals(1, click("goto://FolioNavigation/lastview"));

		// the gallery's page 0 is its right tile; a page fragment holds, and pages past its left tile stop there
		Article gallery = folio().getArticles().get(1);
		assertEquals(0, click("navto://relative/last"));
		assertEquals(1, click("navto://relative/first#0.5"));
		assertEquals(384, gallery.getScrollPosition().getOffset());
		assertEquals(1, click("navto://gallery#1.5"));
		assertEquals(0, gallery.getScrollPosition().getOffset());

		// reset: back to the entry article, and FolioActivity reopens on the folio by id
		assertEquals(0, click("navto://relative/next"));
		assertEquals(1, click("navto://relative/reset"));
		Intent reopen = shadowOf(_activity).getNextStartedActivity();
		assertEquals(folio().getId(), reopen.getStringExtra(FolioActivity.ARG_FOLIO_ID));
		FolioTestSupport.controller.newIntent(reopen);
		ShadowLooper.idleMainLooper();
		assertNotSame(_activity, FolioTestSupport.controller.get());
		assertSame(folio(), MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).getFolios().get(folio().getId()));
	}
}
