/*
 * Builds IContentLifecycle delegates for web-view content; each delegate drives only the view it
 * was given.
 */
package com.talnonor.archeo.content.delegates;

import com.talnonor.archeo.content.LoadPriority;
import com.talnonor.archeo.webview.DpsAbstractWebView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentLifecycleDelegateFactory {
	@Inject
	public ContentLifecycleDelegateFactory() {
	}

	/**
	 * load() loads the view's content URL; unload() stops it and frees the web view.
	 */
	public IContentLifecycle createHtmlAssetLifecycleDelegate(final DpsAbstractWebView view, LoadPriority.ContentType contentType) {
		return new IContentLifecycle() {
			@Override
			public void load() {
				view.loadUrl(view.getContentUrl());
			}

			@Override
			public void unload() {
				// Any load still in progress is stopped first, and then the web view is destroyed,
				// so the view cannot be loaded again afterwards.
				view.stopLoading();
				view.destroy();
			}
		};
	}
}
