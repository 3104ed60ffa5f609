/*
 * Tests of the FolioParse operation built by OperationFactory. The operation runs on NOW, which
 * executes tasks on the calling thread, so start returns only after the parse has ended. Each
 * article's property-changed signal records its id, showing the order in which articles are
 * parsed. The work-done signal fires exactly once, including for a parse cancelled before it
 * starts. A broken article manifest ends the parse with a FolioReaderException kept as its
 * throwable.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.foliomodel.parser.FolioReaderException;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talnonor.archeo.foliomodel.parser.FolioXmlReaderTest.SAMPLE;
import static com.talnonor.archeo.foliomodel.parser.FolioXmlReaderTest.read;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FolioParseTest {
	private static final BackgroundExecutor NOW = new BackgroundExecutor() {
		@Override
		public void execute(Runnable task) {
			task.run();
		}
	};
	private final OperationFactory _factory = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class);
	private final FolioXmlReader _reader = MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class);

	@Test
	public void parsesTheFocusedArticleFirstAndSignalsOnce() throws Exception {
		Folio folio = read(_reader, SAMPLE, "Folio.xml");
		List<String> loaded = new ArrayList<String>();
		for (Article article : folio.getArticles()) {
			article.getPropertyChangedSignal().add(property -> loaded.add(article.getId()));
		}
		// Index 1 is the focused article, so the gallery at index 1 is parsed before the intro at
		// index 0, and each is parsed once.
		FolioParse parse = _factory.createFolioParse(folio, 1);
		List<Operation<?>> done = new ArrayList<Operation<?>>();
		parse.getWorkDoneSignal().add(done::add);
		parse.start(NOW);
		assertEquals(Arrays.asList("gallery", "intro"), loaded);
		assertEquals(Arrays.asList(parse), done);
		assertNull(parse.getThrowable());
		// A finished parse leaves no state-changing operation attached to the folio.
		assertNull(folio.getCurrentStateChangingOperation());
		// A second start throws DoubleStartException and does not fire the done signal again.
		assertThrows(Operation.DoubleStartException.class, () -> parse.start(NOW));
		assertEquals(1, done.size());
	}

	@Test
	public void aBrokenArticleEndsTheParseWithItsThrowableAndACancelledOneEndsWithout() throws Exception {
		// The broken folio sits in the folder next to the sample folder.
		FolioParse broken = _factory.createFolioParse(read(_reader, new File(SAMPLE, "../broken-folio"), "Folio.xml"), 0);
		broken.start(NOW);
		assertTrue(broken.getThrowable() instanceof FolioReaderException);

		Folio folio = read(_reader, SAMPLE, "Folio.xml");
		FolioParse cancelled = _factory.createFolioParse(folio, 0);
		List<Operation<?>> done = new ArrayList<Operation<?>>();
		cancelled.getWorkDoneSignal().add(done::add);
		// A cancel made before start makes start end at once. Done is signalled once, there is no
		// throwable, and no article manifest gets parsed.
		cancelled.cancel();
		cancelled.start(NOW);
		assertEquals(1, done.size());
		assertNull(cancelled.getThrowable());
		assertFalse(folio.getArticles().get(0).isArticleManifestLoaded());
	}
}
