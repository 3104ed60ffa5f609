/*
 * Injected WebViewClient that looks only at a URL's scheme to choose between in-app navigation and
 * normal loading.
 */
package com.talnonor.archeo.webview;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnonor.archeo.folioview.controller.NavigationController;

import javax.inject.Inject;

/**
 * Hands navto: and goto: links clicked in a web view to the NavigationController; other URLs load as usual.
 */
public class DpsWebViewClient extends WebViewClient {
	private final NavigationController _navigationController;

	@Inject
	public DpsWebViewClient(NavigationController navigationController) {
		_navigationController = navigationController;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// A relative URL has a null scheme, which equalsIgnoreCase rejects, so it loads normally;
		// the case-insensitive match also accepts "NAVTO:".
		if ("navto".equalsIgnoreCase(uri.getScheme())) {
			_navigationController.handleNavToUri(uri);
			// Returning true tells the WebView not to load the URL itself.
			return true;
		} else if ("goto".equalsIgnoreCase(uri.getScheme())) {
			_navigationController.handleGoToUri(uri);
			return true;
		}
		return false;
	}
}
