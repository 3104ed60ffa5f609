/*
 * Tests the library screen against a TestServer child process that serves stubs/server/data. setUp
 * checks the page URL, starts the bridge and drains the main looper. From then on, _listed mirrors
 * what the page would list. drain runs looper tasks one by one and parses every new page-call URL;
 * apply folds each message into _listed. await repeats drain until a condition holds. The tests
 * use fillIn to drive the sign-in, folio-info and sign-out menu items. They check both the page
 * mirror and LibraryModel or EntitlementService.
 */
package com.talnonor.archeo;

import static com.talnonor.archeo.TestServer.graphGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.talnonor.archeo.distribution.DistributionService;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReaderTest;
import com.talnonor.archeo.jsapi.JsApiMediator;
import com.talnonor.archeo.library.HtmlLibraryView;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.utils.ModificationKey;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
	/**
	 * A page call looks like this prefix, then a JSON array, then ",'" and a trailing argument.
	 * messages keeps only the array. For example,
	 * "javascript:window.libraryPage.input([{...}],'x')" yields "[{...}]".
	 */
	private static final String PAGE_CALL = "javascript:window.libraryPage.input(";

	private TestServer _server;
	private ActivityController<LibraryActivity> _controller;
	private LibraryActivity _activity;
	private WebView _page;
	/**
	 * The last URL whose messages were applied. drain compares it by identity, so a new load
	 * counts even when its text equals the previous one. The same unchanged URL object is never
	 * applied twice.
	 */
	private String _lastUrl;

	/** What the library page lists, by folio id, applying the messages it gets as res/raw/library.html does. */
	private final Map<String, JSONObject> _listed = new LinkedHashMap<String, JSONObject>();

	@Before
	public void setUp() throws Exception {
		_server = new TestServer(new File("stubs/server/data"));
		_controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		_activity = _controller.get();
		_page = page(_activity);
		// The page must have been loaded with the mediator's JS name as its fragment before the
		// bridge is started.
		assertEquals(HtmlLibraryView.LIBRARY_PAGE_URL + "#" + JsApiMediator.JS_NAME, shadowOf(_page).getLastLoadedUrl());
		openPage();
	}

	@After
	public void tearDown() throws Exception {
		_server.stop();
	}

	/** The library screen's page. */
	static WebView page(Activity library) {
		// The page is the first child of the content view.
		return (WebView) ((ViewGroup) library.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Does the page's start of the bridge, which Robolectric does not run: the mediator then sends each service's state. */
	static void startBridge(WebView page) {
		JsApiMediator bridge = (JsApiMediator) shadowOf(page).getJavascriptInterface(JsApiMediator.JS_NAME);
		// The two events are sent in order. BridgeInitialized tells the mediator where the page's
		// input lives, and LibraryAPIReady then makes it send each service's state.
		bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.libraryPage\"}}");
		bridge.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"library\"}}");
	}

	/** The messages of a call to the page's input, or null for another URL. */
	static JSONArray messages(String url) throws JSONException {
		// lastIndexOf is used so that a ",'" inside the JSON does not cut the array short.
		return url.startsWith(PAGE_CALL) ? new JSONArray(url.substring(PAGE_CALL.length(), url.lastIndexOf(",'"))) : null;
	}

	private void openPage() throws JSONException {
		startBridge(_page);
		drain();
	}

	/** Runs the main looper's tasks one at a time, so the page gets every message. */
	private void drain() throws JSONException {
		// Each task can load a new URL and overwrite the last loaded one. Reading the URL after
		// every single task, rather than idling the looper at once, is what catches messages that
		// a later task would replace.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			String url = shadowOf(_page).getLastLoadedUrl();
			JSONArray messages = url != _lastUrl ? messages(url) : null;
			if (messages != null) {
				for (int i = 0; i < messages.length(); i++) {
					apply(messages.getJSONObject(i));
				}
			}
			_lastUrl = url;
			// The current URL is applied before the idle check, so the message of the last task is
			// never lost on return.
			if (looper.isIdle()) {
				return;
			}
			looper.runOneTask();
		}
	}

	private void apply(JSONObject message) throws JSONException {
		String path = message.getString("path");
		if (path.equals("libraryService")) {
			// A full update replaces the list, so folios missing from it disappear.
			_listed.clear();
			JSONArray folios = message.getJSONObject("update").getJSONArray("folioMap");
			for (int i = 0; i < folios.length(); i++) {
				_listed.put(folios.getJSONObject(i).getString("id"), folios.getJSONObject(i));
			}
		} else if (path.equals("libraryService.folioMap")) {
			// Adds are applied before removes, so an id present in both arrays ends up removed.
			JSONArray added = message.optJSONArray("add"), removed = message.optJSONArray("remove");
			for (int i = 0; added != null && i < added.length(); i++) {
				_listed.put(added.getJSONObject(i).getString("id"), added.getJSONObject(i));
			}
			for (int i = 0; removed != null && i < removed.length(); i++) {
				_listed.remove(removed.getString(i));
			}
		} else if (path.startsWith("libraryService.folioMap[")) {
			// An indexed path carries one folio. Its update object replaces the entry with the
			// same id, or adds it if the id is new.
			_listed.put(message.getJSONObject("update").getString("id"), message.getJSONObject("update"));
		}
	}

	private void await(BooleanSupplier condition) throws Exception {
		// The condition is polled up to 250 times, 20 ms apart, which is about 5 seconds. Each
		// round drains the looper, so replies from the server thread reach _listed. The final
		// assert fails if the condition still does not hold.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			drain();
		}
		assertTrue(condition.getAsBoolean());
	}

	private String listedEntitlement(String folioId) {
		JSONObject folio = _listed.get(folioId);
		// optString gives "" when the folio is listed without an entitlement, and null only when
		// the folio is not listed at all. The tests wait on "" to mean "listed, with no
		// entitlement".
		return folio == null ? null : folio.optString("entitlementType");
	}

	/**
	 * Values are matched to fields by index, so values needs at least as many entries as fields.
	 * The dialog is returned so callers can tell whether a newer alert replaced it.
	 */
	private AlertDialog fillIn(int menuItem, int[] fields, String... values) {
		shadowOf(_activity).clickMenuItem(menuItem);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	private void signIn(String password) throws Exception {
		fillIn(R.id.sign_in_button, new int[] { R.id.email, R.id.password }, "reader@example.com", password);
	}

	private AlertDialog folioInfo(String issue) {
		// The product id is "com.talnonor.archeo." followed by the issue, for example
		// "com.talnonor.archeo.issue1".
		return fillIn(R.id.folio_info_button, new int[] { R.id.product_id }, "com.talnonor.archeo." + issue);
	}

	private static String entitlement(String folioId) {
		// Reads the model itself rather than the page mirror, so the tests confirm both sides
		// agree.
		return graphGet(LibraryModel.class).getFolios().get(folioId).getEntitlementType();
	}

	@Test
	public void thePageListsTheLibraryAndKeepsTheListCurrent() throws Exception {
		ModificationKey key = new ModificationKey();
		// Reading the manifest adds the folio to LibraryModel. The drain that follows delivers the
		// resulting message.
		Folio folio = FolioXmlReaderTest.read(graphGet(FolioXmlReader.class), FolioXmlReaderTest.SAMPLE, "Folio.xml");
		drain();
		assertEquals("Sample Folio", _listed.get("sample-folio").getString("title"));
		folio.setViewable(key, true);
		drain();
		assertTrue(_listed.get("sample-folio").getBoolean("isViewable"));
		// The mirror is emptied so the following assertion can only pass if the reopened page is
		// sent the map again.
		_listed.clear();
		openPage(); // a reloaded page gets the whole folio map
		assertEquals(Collections.singleton("sample-folio"), _listed.keySet());
		graphGet(LibraryModel.class).removeFolios(key, Collections.singletonList(folio));
		drain();
		assertTrue(_listed.isEmpty());
		// the page of a destroyed screen leaves the library service
		_controller.pause().stop().destroy();
		// A folio is added after the destroy. An empty mirror shows that no message reached the
		// destroyed screen's page.
		FolioXmlReaderTest.read(graphGet(FolioXmlReader.class), FolioXmlReaderTest.SAMPLE, "Folio.xml");
		drain();
		assertTrue(_listed.isEmpty());
	}

	@Test
	public void signInThenFolioInfoListsTheFoliosWithTheUsersEntitlements() throws Exception {
		folioInfo("issue1");
		// Before sign-in, folio 1001 is already listed, with an empty entitlement.
		await(() -> "".equals(listedEntitlement("1001")));
		signIn("secret");
		await(() -> graphGet(EntitlementService.class).getAuthToken() != null);
		// fetched before, in another session: read again, not answered 304
		folioInfo("issue1");
		folioInfo("issue2");
		await(() -> "integrator".equals(listedEntitlement("1001")) && "subscription".equals(listedEntitlement("1002")));
		assertEquals("integrator", entitlement("1001"));
		assertEquals("subscription", entitlement("1002"));
	}

	@Test
	public void signOutClearsTheEntitlementsAndEndsTheSessionForBothServices() throws Exception {
		signIn("secret");
		await(() -> graphGet(EntitlementService.class).getAuthToken() != null);
		folioInfo("issue1");
		await(() -> "integrator".equals(listedEntitlement("1001")));
		shadowOf(_activity).clickMenuItem(R.id.sign_out_button);
		await(() -> "".equals(listedEntitlement("1001")));
		assertEquals("", entitlement("1001"));
		assertNull(graphGet(EntitlementService.class).getAuthToken());
		AlertDialog form = folioInfo("issue3");
		await(() -> _listed.containsKey("1003"));
		// No dialog appeared after the folio-info form, so ending the session raised no
		// session-expired alert.
		assertSame("no session-expired alert", form, ShadowAlertDialog.getLatestAlertDialog());

		// In content-viewer mode sign-out reaches the distribution service, which ends the same session.
		signIn("secret");
		await(() -> graphGet(EntitlementService.class).getAuthToken() != null);
		// logout is called directly on DistributionService, and the token held by
		// EntitlementService must be gone afterwards.
		graphGet(DistributionService.class).logout();
		assertNull(graphGet(EntitlementService.class).getAuthToken());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldShowsTheErrorInAnAlert() throws Exception {
		AlertDialog form = fillIn(R.id.sign_in_button, new int[] { R.id.email, R.id.password }, "reader@example.com", "wrong");
		// Waits until some newer alert replaces the form; that alert carries the error.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != form);
		assertEquals("Sign-in failed: InvalidCredentials", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		signIn("");
		// The form that signIn("") opened is captured, so the wait below ends only when the error
		// alert follows it.
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != empty);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("empty"));
		assertNull(graphGet(EntitlementService.class).getAuthToken());
		assertFalse(_activity.isFinishing());
	}
}
