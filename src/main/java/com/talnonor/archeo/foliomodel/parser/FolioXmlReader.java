/*
 * Parses folio and article manifests with Android's pull parser and stores the results in the
 * model. readTopLevelFolioXml builds a Folio with its target sizes and with article stubs that
 * each point at their own manifest URI, then merges any stored state and registers the folio with
 * the LibraryModel. readArticleXml later fills one of those Articles from its manifest, using
 * readLayout for each layout element. Both walk direct children with nextChild and ignore elements
 * they don't know. A missing or malformed attribute becomes a FolioReaderException, and the stream
 * is closed in every case.
 */
package com.talnonor.archeo.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Xml;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.Asset;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.foliomodel.Tile;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;
import com.talnonor.archeo.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads folio and article manifests (format: README, "Folio manifest format"). Both methods close the stream.
 */
@Singleton
public class FolioXmlReader {
	/**
	 * The reader's own key, passed with every folio this reader adds to the library.
	 */
	private final ModificationKey _key = new ModificationKey();
	private final LibraryModel _libraryModel;

	@Inject
	FolioXmlReader(LibraryModel libraryModel) {
		_libraryModel = libraryModel;
	}

	/**
	 * Builds the folio from its manifest; article URIs are resolved against folioRoot. A folio with the same id
	 * in the library or the database hands over its stored state; the folio then joins (or replaces its copy
	 * in) the library.
	 */
	public Folio readTopLevelFolioXml(InputStream in, Uri folioRoot) throws FolioReaderException {
		Folio folio;
		try {
			XmlPullParser parser = open(in, "folio");
			// This is the depth of the root start tag; nextChild uses it to find the root's direct
			// children and its closing tag.
			int depth = parser.getDepth();
			folio = new Folio(required(parser, "id"));
			String productId = parser.getAttributeValue(null, "productId");
			String title = parser.getAttributeValue(null, "title");
			// Only the exact value "right" sets right binding; any other value, or none, leaves it
			// false.
			boolean rightBinding = "right".equals(parser.getAttributeValue(null, "binding"));
			String orientation = parser.getAttributeValue(null, "orientation");
			// Example: a missing value or "both" gives BOTH, and "Landscape" gives LANDSCAPE_ONLY.
			// An unknown value such as "none" builds "NONE_ONLY", so valueOf throws
			// IllegalArgumentException, which the catch below wraps.
			SupportedOrientations supported = orientation == null || orientation.equals("both") ? SupportedOrientations.BOTH
					: SupportedOrientations.valueOf(upper(orientation) + "_ONLY");
			Map<Orientation, Dimension> sizes = new EnumMap<Orientation, Dimension>(Orientation.class);
			List<Article> articles = new ArrayList<Article>();
			while (nextChild(parser, depth)) {
				if (parser.getName().equals("targetDimension")) {
					// A repeated orientation overwrites the earlier size; a missing or non-numeric
					// attribute throws.
					sizes.put(orientation(parser), new Dimension(integer(parser, "width"), integer(parser, "height")));
				} else if (parser.getName().equals("article")) {
					// The manifest path is appended to folioRoot, so the Article holds an absolute
					// URI that readArticleXml later takes its base folder from.
					String manifest = Uri.withAppendedPath(folioRoot, required(parser, "manifest")).toString();
					articles.add(new Article(required(parser, "id"), manifest));
				}
			}
			// Every orientation the folio allows needs a size. BOTH needs both, PORTRAIT_ONLY
			// needs portrait and LANDSCAPE_ONLY needs landscape.
			if ((supported != SupportedOrientations.LANDSCAPE_ONLY && !sizes.containsKey(Orientation.PORTRAIT))
					|| (supported != SupportedOrientations.PORTRAIT_ONLY && !sizes.containsKey(Orientation.LANDSCAPE))) {
				throw new XmlPullParserException("a targetDimension is missing for an orientation the folio allows");
			}
			folio.setManifest(productId, title, rightBinding, supported, sizes, articles);
		} catch (XmlPullParserException | IOException | IllegalArgumentException e) {
			throw new FolioReaderException("Invalid folio manifest under " + folioRoot, e);
		} finally {
			close(in);
		}
		// Stored state is looked up only after a successful parse. The library's copy is tried
		// first, and the database only when the library has none.
		Folio stored = _libraryModel.getFolios().get(folio.getId());
		try {
			stored = stored != null ? stored : Folio.getDao().queryForId(folio.getId());
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to look up the stored state of folio %s", folio.getId());
		}
		if (stored != null) {
			folio.takeStateFrom(stored);
		}
		_libraryModel.addFolios(_key, Collections.singletonList(folio));
		return folio;
	}

	/**
	 * Reads an article's own manifest into the article; asset, tile, audio and TOC paths are resolved against the
	 * manifest's folder.
	 */
	public void readArticleXml(InputStream in, Article article) throws FolioReaderException {
		// The base is everything up to and including the last slash. Example: ".../a1/article.xml"
		// gives ".../a1/", and "page.html" then becomes ".../a1/page.html".
		String base = article.getManifestUri().substring(0, article.getManifestUri().lastIndexOf('/') + 1);
		try {
			XmlPullParser parser = open(in, "article");
			int depth = parser.getDepth();
			String toc = parser.getAttributeValue(null, "tocImage");
			// The array first holds the attribute names, then each slot is replaced by that
			// attribute's value (possibly null), in the order setManifest takes them.
			String[] meta = { "title", "description", "author", "kicker" };
			for (int i = 0; i < meta.length; i++) {
				meta[i] = parser.getAttributeValue(null, meta[i]);
			}
			Map<Orientation, ArticleLayout> layouts = new EnumMap<Orientation, ArticleLayout>(Orientation.class);
			while (nextChild(parser, depth)) {
				if (parser.getName().equals("layout")) {
					// One layout per orientation; a repeated orientation replaces the earlier
					// layout.
					layouts.put(orientation(parser), readLayout(parser, base));
				}
			}
			// The TOC image is resolved against the same base only when present; otherwise null is
			// passed.
			article.setManifest(meta[0], meta[1], meta[2], meta[3], toc == null ? null : base + toc, layouts);
		} catch (XmlPullParserException | IOException | IllegalArgumentException e) {
			throw new FolioReaderException("Invalid article manifest " + article.getManifestUri(), e);
		} finally {
			close(in);
		}
	}

	private static ArticleLayout readLayout(XmlPullParser parser, String base) throws XmlPullParserException, IOException {
		ArticleLayout layout = new ArticleLayout();
		// The policy is required and matched case-insensitively; an unknown value throws
		// IllegalArgumentException.
		layout.policy = LayoutType.valueOf(upper(required(parser, "policy")));
		List<Tile> tiles = new ArrayList<Tile>();
		// This is the layout's own depth; the loop consumes up to the layout's closing tag, so the
		// caller's nextChild continues with the next sibling.
		int depth = parser.getDepth();
		while (nextChild(parser, depth)) {
			if (parser.getName().equals("html")) {
				layout.html = new Asset();
				// If several html elements appear, the last one wins.
				layout.html.uri = base + required(parser, "src");
				layout.html.size = new Dimension(integer(parser, "width"), integer(parser, "height"));
			} else if (parser.getName().equals("tile")) {
				Tile tile = new Tile();
				tile.uri = base + required(parser, "src");
				int x = integer(parser, "x");
				int y = integer(parser, "y");
				// Rect takes right and bottom edges. Example: x=10, y=20, width=100, height=50
				// gives Rect(10, 20, 110, 70).
				tile.bounds = new Rect(x, y, x + integer(parser, "width"), y + integer(parser, "height"));
				tiles.add(tile);
			} else if (parser.getName().equals("audio")) {
				// The id is optional, but the src is required.
				layout.audio.add(new AudioOverlay(parser.getAttributeValue(null, "id"), base + required(parser, "src")));
			}
		}
		// Exactly one kind of content is allowed: this throws when there is neither an html asset
		// nor any tile, or when there are both.
		if ((layout.html == null) == tiles.isEmpty()) {
			throw new XmlPullParserException("a layout needs either one html asset or tiles", parser, null);
		}
		// No tiles is stored as null rather than an empty list, matching the html-or-tiles
		// contract of ArticleLayout.
		layout.tiles = tiles.isEmpty() ? null : tiles;
		return layout;
	}

	// ===========================================================
	// XML helpers
	// ===========================================================

	private static XmlPullParser open(InputStream in, String root) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect the encoding from the document itself.
		parser.setInput(in, null);
		// nextTag moves past the prolog to the first element; require throws unless that element
		// has the expected root name.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, root);
		return parser;
	}

	/** Moves to the next child element of the element at depth; false at that element's end. */
	private static boolean nextChild(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
		while (true) {
			int type = parser.next();
			// The END_DOCUMENT check makes sure the loop stops even if the element's closing tag
			// never comes.
			if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				return false;
			} else if (type == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				return true;
			}
		}
	}

	private static String required(XmlPullParser parser, String name) throws XmlPullParserException {
		String value = parser.getAttributeValue(null, name);
		if (value == null) {
			// The message names the element and the attribute, so the FolioReaderException shows
			// which part of the manifest failed.
			throw new XmlPullParserException("<" + parser.getName() + "> lacks the attribute " + name, parser, null);
		}
		return value;
	}

	private static int integer(XmlPullParser parser, String name) throws XmlPullParserException {
		// A non-numeric value such as "12px" throws NumberFormatException, which the public
		// methods catch as IllegalArgumentException.
		return Integer.parseInt(required(parser, name));
	}

	private static Orientation orientation(XmlPullParser parser) throws XmlPullParserException {
		return Orientation.valueOf(upper(required(parser, "orientation")));
	}

	private static String upper(String value) {
		// Locale.US keeps the result independent of the device locale; otherwise a Turkish locale
		// would turn "vertical" into "VERTİCAL", which matches no constant.
		return value.toUpperCase(Locale.US);
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// A failed close is only logged, so it never hides the result or exception of the
			// parse.
			DpsLog.w(DpsLogCategory.FOLIO_VIEWMODEL, "Failed to close a manifest stream");
		}
	}
}
