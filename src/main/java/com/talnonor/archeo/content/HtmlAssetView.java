/*
 * Web view that shows one HTML asset, taking its URI from that asset, and lets a caller jump to a
 * named anchor by running JavaScript that sets window.location.hash. The constructor checks its
 * inputs, stores the asset and anchor, and builds a lifecycle delegate from the injected factory.
 */
package com.talnonor.archeo.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

import com.talnonor.archeo.content.delegates.ContentLifecycleDelegateFactory;
import com.talnonor.archeo.foliomodel.Asset;
import com.talnonor.archeo.utils.NetworkUtils;
import com.talnonor.archeo.utils.concurrent.CalledFromWrongThreadException;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;
import com.talnonor.archeo.webview.DpsAbstractWebView;

import javax.inject.Inject;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlAssetView extends DpsAbstractWebView implements IScalableContent {

	public HtmlAssetView(Context context, Asset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean readingApiEnabled) {
		super(context, HTMLARTICLE_ID);
		
		// Both the asset and its size must be present, or construction fails with
		// IllegalArgumentException before any state is stored.
		if (null == asset) {
			throw new IllegalArgumentException("Asset is null");
		}
		else if (null == asset.size) {
			throw new IllegalArgumentException("Asset size is null");
		}
		
		_asset = asset;
		_contentType = contentType;
		_namedAnchor.set(namedAnchor);
		
		_uri =_asset.uri;
		
		_scaleContentToFit = true;
		_useTransparentBackground = false;
		_userInteractionEnabled = true;
		
		// The injected factory must already be set at this point; the delegate receives this view
		// and its content type.
		_lifecycleDelegate = _contentLifecycleDelegateFactory.createHtmlAssetLifecycleDelegate(this, _contentType);
		
		setReadingApiEnabled(readingApiEnabled);
	}
	
	@SuppressLint("NewApi")
	public void navToNamedAnchor(final String namedAnchor) {
		if (!_threadUtils.isMainThread()) {
			throw new CalledFromWrongThreadException("Must be called on main/ui thread");
		}
		
		// Escape the anchor so it stays inside the JavaScript string literal
		String escapedAnchor = namedAnchor == null ? null : namedAnchor.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
				
		// For an anchor of sec 1 the script is window.location.hash="sec 1"; and any quote or
		// backslash in the anchor arrives already escaped by the step above.
		String javaScript = "window.location.hash=\"" + escapedAnchor + "\";";
		
		// evaluateJavascript exists only from KitKat on, so older releases run the same script by
		// loading a javascript: URL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			loadUrl("javascript:" + javaScript);	
			
		}
		else {
			evaluateJavascript(javaScript, null);				
		}
	}
	
	@Override
	public void setViewportWhenScaled(Rect viewport, boolean animated) {
		// No op
	}
	
	@Inject ContentLifecycleDelegateFactory _contentLifecycleDelegateFactory;
    @Inject NetworkUtils _networkUtils;
    @Inject ThreadUtils _threadUtils;
	
	private final Asset _asset;
	private final LoadPriority.ContentType _contentType;
	private static final String HTMLARTICLE_ID = "HTMLArticle";
}
