/*
 * Reads the sample folio in src/test/resources with the app's FolioXmlReader. It checks the parsed
 * folio and, once loaded, its article manifests. It checks that malformed manifests throw
 * FolioReaderException without marking the article as loaded. It checks that a reread folio takes
 * over the state persisted earlier. read is static so that other tests can load the sample folio
 * the same way. Reading a folio also registers it in LibraryModel.
 */
package com.talnonor.archeo.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.utils.ModificationKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {
	/**
	 * The directory is made absolute, so both Uri.fromFile and uri() produce absolute file URIs
	 * that can be compared with each other.
	 */
	public static final File SAMPLE = new File("src/test/resources/sample-folio").getAbsoluteFile();
	private final FolioXmlReader _reader = MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class);
	private final LibraryModel _library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);

	public static Folio read(FolioXmlReader reader, File dir, String manifest) throws Exception {
		// The folio directory's URI is passed as the base, which is why article and asset URIs
		// come out under SAMPLE.
		return reader.readTopLevelFolioXml(new FileInputStream(new File(dir, manifest)), Uri.fromFile(dir));
	}

	private void readArticle(Article article) throws Exception {
		// The article's file is found from the path of its manifest URI.
		_reader.readArticleXml(new FileInputStream(Uri.parse(article.getManifestUri()).getPath()), article);
	}

	private static String uri(String path) {
		return Uri.fromFile(new File(SAMPLE, path)).toString();
	}

	@Test
	public void readsTheSampleFolioAndItsArticleManifests() throws Exception {
		Folio folio = read(_reader, SAMPLE, "Folio.xml");
		assertEquals("com.example.sample", folio.getProductId());
		assertEquals("Sample Folio", folio.getTitle());
		assertFalse(folio.isRightBinding());
		assertEquals(SupportedOrientations.BOTH, folio.getOrientation());
		assertEquals(1024, folio.getTargetDimension(Orientation.LANDSCAPE).width);
		// Reading the manifest registers this same folio object in the library under its id.
		assertSame(folio, _library.getFolios().get("sample-folio"));
		// The same sample directory, read through Folio-right.xml, gives a right-bound folio.
		assertTrue(read(_reader, SAMPLE, "Folio-right.xml").isRightBinding());

		Article intro = folio.getArticles().get(0);
		Article gallery = folio.getArticles().get(1);
		assertEquals(uri("intro/Article.xml"), intro.getManifestUri());
		// A top-level read does not load article manifests; readArticle loads them explicitly.
		assertFalse(intro.isArticleManifestLoaded());
		readArticle(intro);
		readArticle(gallery);
		assertTrue(intro.isArticleManifestLoaded());
		assertEquals("The Editors", intro.getAuthor());
		assertEquals(uri("intro/index.html"), intro.getHtmlAsset(Orientation.PORTRAIT).uri);
		assertEquals(1024, intro.getHtmlAsset(Orientation.LANDSCAPE).size.width);
		// An HTML layout has no tiles. The tiled layout below likewise has no HTML.
		assertNull(intro.getLayout(Orientation.PORTRAIT).tiles);
		assertEquals("welcome", intro.getLayout(Orientation.PORTRAIT).audio.get(0).id);
		assertEquals(uri("intro/welcome.wav"), intro.getLayout(Orientation.LANDSCAPE).audio.get(0).uri);
		ArticleLayout tiled = gallery.getLayout(Orientation.PORTRAIT);
		assertEquals(LayoutType.HORIZONTAL, tiled.policy);
		assertNull(tiled.html);
		// Rect takes left, top, right and bottom. The second tile therefore starts at x 768, is
		// 768 wide and 1024 high.
		assertEquals(new Rect(768, 0, 1536, 1024), tiled.tiles.get(1).bounds);
		assertEquals(uri("gallery/page2.png"), tiled.tiles.get(1).uri);
		assertTrue(tiled.audio.isEmpty());
		assertEquals(uri("gallery/page1.png"), gallery.getTocThumbnail());
	}

	@Test
	public void badManifestsThrowFolioReaderException() {
		String portrait = "<targetDimension orientation='portrait' width='768' height='1024'/>";
		// Each case breaks one thing. The cases are: empty input, an unclosed root, a root that is
		// not folio, no id, no targetDimension, no orientation, an unknown orientation, a
		// non-numeric width, and a bare article element.
		for (String xml : new String[] { "", "<folio id='f'>", "<issue id='f'/>", "<folio orientation='portrait'>" + portrait + "</folio>",
				"<folio id='f' orientation='portrait'/>", "<folio id='f'>" + portrait + "</folio>",
				"<folio id='f' orientation='sideways'>" + portrait + "</folio>",
				"<folio id='f' orientation='portrait'><targetDimension orientation='portrait' width='wide' height='1'/></folio>",
				"<folio id='f' orientation='portrait'>" + portrait + "<article id='a'/></folio>" }) {
			assertThrows(xml, FolioReaderException.class, () -> _reader.readTopLevelFolioXml(stream(xml), Uri.fromFile(SAMPLE)));
		}
		String html = "<html src='a.html' width='1' height='1'/>";
		// The article cases are: a layout with no content, an html element without a size, both
		// html and tile, no policy, an unknown orientation, a tile without a size, and an audio
		// element with only an id.
		for (String xml : new String[] { "<article><layout orientation='portrait' policy='vertical'/></article>",
				"<article><layout orientation='portrait' policy='vertical'><html src='a.html'/></layout></article>",
				"<article><layout orientation='portrait' policy='vertical'>" + html + "<tile src='t.png' x='0' y='0' width='1' height='1'/></layout></article>",
				"<article><layout orientation='portrait'>" + html + "</layout></article>",
				"<article><layout orientation='up' policy='vertical'>" + html + "</layout></article>",
				"<article><layout orientation='portrait' policy='vertical'><tile src='t.png' x='0' y='0'/></layout></article>",
				"<article><layout orientation='portrait' policy='vertical'>" + html + "<audio id='a'/></layout></article>" }) {
			// A new article is used for each case, so the check below proves that a failed read
			// leaves that article unloaded.
			Article article = new Article("a", uri("a/Article.xml"));
			assertThrows(xml, FolioReaderException.class, () -> _reader.readArticleXml(stream(xml), article));
			assertFalse(article.isArticleManifestLoaded());
		}
	}

	@Test
	public void aRereadFolioTakesOverTheStateStoredInTheDatabase() throws Exception {
		ModificationKey key = new ModificationKey();
		Folio first = read(_reader, SAMPLE, "Folio-right.xml");
		first.setScrollPosition(new ScrollPosition(768, 1, 1, 1), this, true);
		first.getArticles().get(1).setScrollPosition(new ScrollPosition(1024, 1, 1, 1), this, true);
		first.getArticles().get(1).setInstalled(key, true);
		// Writes the folio's changed state to the database before it is dropped from memory.
		first.persist();
		// As after a restart: neither the library nor the DAO cache still holds the folio.
		_library.removeFolios(key, Collections.singletonList(first));
		// Clearing the DAO's object cache forces the second read to load its state from the
		// database, not from a cached object.
		Folio.getDao().clearObjectCache();

		Folio second = read(_reader, SAMPLE, "Folio-right.xml");
		assertNotSame(first, second);
		assertEquals(new ScrollPosition(768, 1, 1, 1), second.getScrollPosition());
		assertEquals(new ScrollPosition(1024, 1, 1, 1), second.getArticles().get(1).getScrollPosition());
		assertTrue(second.getArticles().get(1).isInstalled());
		// An article never marked installed stays uninstalled, so the stored state is applied per
		// article.
		assertFalse(second.getArticles().get(0).isInstalled());
	}

	private static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes());
	}
}
