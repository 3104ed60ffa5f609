/*
 * Web view that enables JavaScript, registers a LibraryApiMediator under JsApiMediator.JS_NAME and
 * then loads the bundled library page, so the bridge is in place before the page's scripts run.
 * destroy deactivates the mediator's services before the web view itself is torn down.
 */
package com.talnonor.archeo.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.talnonor.archeo.jsapi.JsApiMediator;
import com.talnonor.archeo.jsapi.LibraryApiMediator;

/**
 * The library screen's web view: the page shipped as res/raw/library.html, with a LibraryApiMediator as its bridge.
 * The page finds the bridge under the name its URL's fragment gives. destroy() takes the bridge off the services.
 */
public class HtmlLibraryView extends WebView {
	public static final String LIBRARY_PAGE_URL = "file:///android_res/raw/library.html";

	private final LibraryApiMediator _libraryApiMediator;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public HtmlLibraryView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		_libraryApiMediator = new LibraryApiMediator(this);
		addJavascriptInterface(_libraryApiMediator, JsApiMediator.JS_NAME);
		loadUrl(LIBRARY_PAGE_URL + "#" + JsApiMediator.JS_NAME);
	}

	@Override
	public void destroy() {
		_libraryApiMediator.deactivateServices();
		super.destroy();
	}
}
