/*
 * Starts with just the id and manifest URI; setManifest later fills the title, texts and layouts
 * in one call, flips the loaded flag and dispatches through ContentImpl's signal. Before that,
 * getLayout and getHtmlAsset return null from the empty layouts map, and the text getters return
 * null. The layouts map, loaded flag and anchor are volatile so the parsing thread's writes reach
 * readers on other threads.
 */
package com.talnonor.archeo.model;

import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.Asset;

import java.util.Collections;
import java.util.Map;

/**
 * An article of a folio. The folio manifest gives its id and the URI of its own manifest; the rest (metadata
 * and one layout per orientation) arrives when FolioParse has read that manifest (isArticleManifestLoaded).
 */
public class Article extends ContentImpl {
	/** Dispatched (on the parsing thread) once the article's own manifest has been read. */
	public static final String PROPERTY_MANIFEST_LOADED = "articleManifestLoaded";

	// ===========================================================
	// Fields
	// ===========================================================

	private final String _manifestUri;
	private String _description;
	private String _author;
	private String _kicker;
	private String _tocThumbnail;
	/**
	 * An empty map, not null, so getLayout can be asked before the manifest is loaded.
	 */
	private volatile Map<Orientation, ArticleLayout> _layouts = Collections.emptyMap();
	private volatile boolean _manifestLoaded = false;
	private volatile String _namedAnchor;

	/**
	 * manifestUri may be null, because FolioPartType rebuilds stored articles without one.
	 */
	public Article(String id, String manifestUri) {
		super(id);
		_manifestUri = manifestUri;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public String getManifestUri() {
		return _manifestUri;
	}

	public String getDescription() {
		return _description;
	}

	public String getAuthor() {
		return _author;
	}

	public String getKicker() {
		return _kicker;
	}

	/** Absolute URI of the table-of-contents image, or null. */
	public String getTocThumbnail() {
		return _tocThumbnail;
	}

	public boolean isArticleManifestLoaded() {
		return _manifestLoaded;
	}

	/** The layout for an orientation, or null when the article has none (or is not loaded yet). */
	public ArticleLayout getLayout(Orientation orientation) {
		return _layouts.get(orientation);
	}

	/** The HTML asset in that orientation, or null when the article is tiled there or has no layout. */
	public Asset getHtmlAsset(Orientation orientation) {
		ArticleLayout layout = getLayout(orientation);
		return layout == null ? null : layout.html;
	}

	public String getNamedAnchor() {
		return _namedAnchor;
	}

	/** Always dispatches, so navigating to the same anchor again scrolls there again. */
	public void setNamedAnchor(String namedAnchor) {
		_namedAnchor = namedAnchor;
		dispatchPropertyChanged(PROPERTY_NAMED_ANCHOR);
	}

	/**
	 * Takes what the article's own manifest declares; called by the reader.
	 */
	public void setManifest(String title, String description, String author, String kicker, String tocThumbnail,
			Map<Orientation, ArticleLayout> layouts) {
		// _title is ContentImpl's package-private field, written directly without a dispatch of
		// its own.
		_title = title;
		_description = description;
		_author = author;
		_kicker = kicker;
		_tocThumbnail = tocThumbnail;
		_layouts = layouts;
		// Set after every other field, so a thread that reads the volatile flag as true also sees
		// the values written before it.
		_manifestLoaded = true;
		// This single dispatch covers all the fields above; none of them is dispatched on its own.
		dispatchPropertyChanged(PROPERTY_MANIFEST_LOADED);
	}
}
