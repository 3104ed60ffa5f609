/*
 * Base web view that injects itself, enables JavaScript and routes link clicks through the
 * injected client. Subclasses supply anchor navigation and viewport handling. getContentUrl builds
 * the URL to load and consumes any pending anchor. destroy deactivates the reading API mediator's
 * services before the WebView itself is destroyed.
 */
package com.talnonor.archeo.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.content.delegates.IContentLifecycle;
import com.talnonor.archeo.jsapi.JsApiMediator;
import com.talnonor.archeo.jsapi.ReadingApiMediator;

import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

/**
 * The web view of HTML content: JavaScript on, links through DpsWebViewClient, optionally the reading JS API.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ViewConstructor"})
public abstract class DpsAbstractWebView extends WebView {
	// ===========================================================
	// Fields
	// ===========================================================

	@Inject DpsWebViewClient _webViewClient;

	/** Anchor to show once the content loads (consumed by getContentUrl). */
	protected final AtomicReference<String> _namedAnchor = new AtomicReference<String>();
	protected String _uri;
	protected boolean _scaleContentToFit;
	protected boolean _useTransparentBackground;
	protected boolean _userInteractionEnabled;
	protected IContentLifecycle _lifecycleDelegate;
	private ReadingApiMediator _readingApiMediator;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Injects this view (subclass fields included) through the application graph before the subclass constructor
	 * runs. id names the kind of content (unused here).
	 */
	protected DpsAbstractWebView(Context context, String id) {
		super(context);
		// Injection must come before setWebViewClient, which would otherwise get a null client.
		// Because this runs inside the superclass constructor, a subclass field with its own
		// initializer is overwritten after injection.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(_webViewClient);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public abstract void navToNamedAnchor(String namedAnchor);

	public abstract void setViewportWhenScaled(Rect viewport, boolean animated);

	public View getView() {
		return this;
	}

	/**
	 * Web content lays itself out; no scaling is applied.
	 */
	public void setScalingFactor(float scalingFactor, float baseScalingFactor, Rect viewport, boolean animated) {
	}

	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}

	/**
	 * The content URI, with the pending named anchor as its fragment.
	 */
	public String getContentUrl() {
		String anchor = _namedAnchor.getAndSet(null);
		return (anchor == null) ? _uri : _uri + "#" + anchor;
	}

	@Override
	public void destroy() {
		// The mediator exists only after setReadingApiEnabled(true).
		if (_readingApiMediator != null) {
			_readingApiMediator.deactivateServices();
		}
		super.destroy();
	}

	/**
	 * true exposes the reading JS API to the page (once); destroy() takes it off the services.
	 */
	public void setReadingApiEnabled(boolean enabled) {
		// Passing false does nothing and never removes the API, and a second true adds no second
		// interface.
		if (enabled && _readingApiMediator == null) {
			_readingApiMediator = new ReadingApiMediator(this);
			// WebView binds JavaScript interfaces when a page loads, so the page sees this one
			// only after its next load.
			addJavascriptInterface(_readingApiMediator, JsApiMediator.JS_NAME);
		}
	}
}
