/*
 * Robolectric tests of the JavaScript bridge mediators. The page side is simulated by passing the
 * JSON strings a page would send to mediator.out. The native answers are read back from the
 * javascript: URLs the mediator loads into a WebView whose loadUrl override also records every
 * URL. sent checks that the last URL calls window.bridge.input for a given method and parses its
 * JSON array argument. message and update narrow that result to a single _update for one path, and
 * start performs the page's handshake and maps the _initialize services by path. The tests check
 * the reading API's answers, the updates pushed on folio changes, and that a page which was
 * unloaded stops receiving updates.
 */
package com.talnonor.archeo.jsapi;

import android.net.Uri;
import android.webkit.WebView;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.content.HtmlAssetView;
import com.talnonor.archeo.content.LoadPriority;
import com.talnonor.archeo.foliomodel.Asset;
import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.utils.ModificationKey;

import dagger.ObjectGraph;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talnonor.archeo.foliomodel.parser.FolioXmlReaderTest.SAMPLE;
import static com.talnonor.archeo.foliomodel.parser.FolioXmlReaderTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsApiMediatorTest {
	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private final FolioXmlReader _reader = _graph.get(FolioXmlReader.class);
	private final List<String> _loaded = new ArrayList<String>();
	/**
	 * Recording each URL lets a test count how many loads one change caused, while the shadow
	 * still reports only the last one.
	 */
	private final WebView _webView = new WebView(MainApplication.getApplication()) {
		@Override
		public void loadUrl(String url) {
			_loaded.add(url);
			super.loadUrl(url);
		}
	};
	private final ModificationKey _key = new ModificationKey();

	/** The messages of the last bridge call, which must be to the given method. */
	private JSONArray sent(String method) throws JSONException {
		// For a URL such as javascript:window.bridge.input([...],'_update'), cutting away the
		// prefix and the method suffix leaves exactly the JSON array text.
		String url = shadowOf(_webView).getLastLoadedUrl(), prefix = "javascript:window.bridge.input(", suffix = ",'" + method + "')";
		assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
		return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
	}

	/** The one message of the last bridge call, an update checked to go to path. */
	private JSONObject message(String path) throws JSONException {
		JSONObject message = sent("_update").getJSONObject(0);
		assertEquals(path, message.getString("path"));
		return message;
	}

	private JSONObject update(String path) throws JSONException {
		return message(path).getJSONObject("update");
	}

	/** Does the page's start of the bridge. */
	private static void open(JsApiMediator mediator, String api) {
		// The first message names window.bridge as the bridge location, which is why sent expects
		// that prefix. The second announces which API the page wants, its version and a page id.
		mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}}");
		mediator.out("[{\"event\":{\"type\":\"" + api + "\",\"version\":\"2.0\",\"id\":\"page\"}}]");
	}

	private JSONObject start(JsApiMediator mediator, String api) throws JSONException {
		open(mediator, api);
		JSONArray services = sent("_initialize");
		JSONObject byPath = new JSONObject();
		for (int i = 0; i < services.length(); i++) {
			byPath.put(services.getJSONObject(i).getString("path"), services.getJSONObject(i).getJSONObject("update"));
		}
		return byPath;
	}

	private JSONObject call(JsApiMediator mediator, String method, int relativeIndex) throws JSONException {
		// The call asks folioDataService for a method on the article at relativeIndex. The answer
		// must echo callbackId 7 so the page can match it to its request.
		mediator.out("{\"event\":{\"type\":\"ReadingAPIActions\",\"actions\":[{\"action\":\"call\",\"path\":\"folioDataService\","
				+ "\"data\":{\"method\":\"" + method + "\",\"callbackId\":7,\"relativeIndex\":" + relativeIndex + "}}]}}");
		JSONObject result = update("folioDataService");
		assertEquals(7, result.getInt("callbackId"));
		return result;
	}

	@Test
	public void readingApiAnswersAPageAboutTheCurrentFolio() throws Exception {
		Folio folio = read(_reader, SAMPLE, "Folio.xml");
		FolioViewModel viewModel = _graph.get(FolioViewModel.class);
		viewModel.setCurrentFolio(folio);
		ReadingApiMediator mediator = new ReadingApiMediator(_webView);
		JSONObject services = start(mediator, "ReadingAPIReady");
		assertEquals(Arrays.asList("readingService", "transactionService", "dialogService", "deviceService",
				"configurationService", "analyticsService", "folioDataService"), names(services));
		JSONObject current = services.getJSONObject("readingService").getJSONObject("currentFolio");
		// Six fields are joined with slashes so that a single assertion compares all of them.
		assertEquals("sample-folio/com.example.sample/Sample Folio/2/0/false", current.getString("id") + "/"
				+ current.getString("productId") + "/" + current.getString("title") + "/" + current.getInt("numberOfArticles")
				+ "/" + current.getInt("currentArticleIndex") + "/" + current.getBoolean("isRightBinding"));
		assertEquals(2, services.getJSONObject("folioDataService").getInt("totalArticlesInFolio"));

		assertEquals(2, call(mediator, "getTotalArticlesInSection", 0).getInt("totalArticlesInSection"));
		// Index 1 exists but its article manifest is not parsed yet, which gives errorCode 1.
		// Index -1 is out of range, which gives errorCode 0.
		assertEquals(1, call(mediator, "getArticleMetaData", 1).getInt("errorCode")); // not parsed yet
		assertEquals(0, call(mediator, "getArticleMetaData", -1).getInt("errorCode")); // out of range
		Article gallery = folio.getArticles().get(1);
		// The gallery's article manifest is parsed synchronously from the file path of its URI, so
		// its metadata becomes available to the next call.
		_reader.readArticleXml(new FileInputStream(Uri.parse(gallery.getManifestUri()).getPath()), gallery);
		JSONObject meta = call(mediator, "getArticleMetaData", 1);
		assertEquals("1 Gallery The Editors true", meta.getInt("status") + " " + meta.getString("title") + " "
				+ meta.getString("author") + " " + meta.getBoolean("isHorizontalSwipeOnly"));

		// Changing the current folio's scroll position pushes an update to
		// readingService.currentFolio on its own, without any call from the page.
		folio.setScrollPosition(new ScrollPosition(768, 1, 1, 1), null, true);
		assertEquals(1, update("readingService.currentFolio").getInt("currentArticleIndex"));
		JSONObject position = call(mediator, "getArticlePosition", 0);
		assertEquals("1 0 2", position.getInt("currentIndexInFolio") + " " + position.getInt("currentPageNumber") + " "
				+ position.getInt("totalPageCount"));
		// Index 2 lies past the folio's two articles, so it gets the same out-of-range errorCode 0
		// as index -1.
		assertEquals(0, call(mediator, "getArticleMetaData", 2).getInt("errorCode"));

		Folio other = read(_reader, SAMPLE, "Folio-right.xml");
		// Replacing the current folio pushes a whole readingService update carrying the new
		// folio's binding.
		viewModel.setCurrentFolio(other);
		assertTrue(update("readingService").getJSONObject("currentFolio").getBoolean("isRightBinding"));
		String last = shadowOf(_webView).getLastLoadedUrl();
		// A change to a folio that is no longer current loads no URL, so the last URL stays the
		// same. A change to the current folio is pushed.
		folio.setViewable(_key, true);
		assertEquals(last, shadowOf(_webView).getLastLoadedUrl());
		other.setInstalled(_key, true);
		assertTrue(update("readingService.currentFolio").getBoolean("isInstalled"));
	}

	@Test
	public void aReaderPageThatGoesAwayLeavesTheServicesAndTheNextPageGetsEachUpdateOnce() throws Exception {
		FolioViewModel viewModel = _graph.get(FolioViewModel.class);
		viewModel.setCurrentFolio(read(_reader, SAMPLE, "Folio.xml"));
		Asset asset = new Asset();
		asset.uri = "file:///intro/index.html";
		asset.size = new Dimension(768, 1024);
		// HtmlAssetView registers its own JsApiMediator as a JavaScript interface under JS_NAME,
		// and the test takes it from the shadow to act as that page.
		HtmlAssetView gone = new HtmlAssetView(MainApplication.getApplication(), asset, LoadPriority.ContentType.TILE_FOREGROUND, null, true);
		open((JsApiMediator) shadowOf(gone).getJavascriptInterface(JsApiMediator.JS_NAME), "ReadingAPIReady");
		// After unloading, the view's last URL is captured, so the test can later prove that no
		// further update reached it.
		gone.getLifecycleDelegate().unload();
		String goneLast = shadowOf(gone).getLastLoadedUrl();

		start(new ReadingApiMediator(_webView), "ReadingAPIReady");
		// The list is cleared after the handshake, so only the loads caused by the folio change
		// are counted; there must be exactly one.
		_loaded.clear();
		viewModel.setCurrentFolio(read(_reader, SAMPLE, "Folio-right.xml"));
		assertEquals(1, _loaded.size());
		assertTrue(update("readingService").getJSONObject("currentFolio").getBoolean("isRightBinding"));
		assertEquals(goneLast, shadowOf(gone).getLastLoadedUrl());
	}

	/**
	 * The expected service list is compared in order, so the test relies on keys() yielding
	 * services in the order they were put.
	 */
	private static List<String> names(JSONObject services) {
		List<String> names = new ArrayList<String>();
		services.keys().forEachRemaining(names::add);
		return names;
	}
}
