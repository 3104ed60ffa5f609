/*
 * Operation that makes sure every article of a folio has its own manifest read, starting at a
 * focus index and working outward. For the whole run it marks itself as the folio's state-changing
 * operation, and it clears that mark even on failure.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the own manifests of a folio's articles that are not loaded yet: the focused one first, then outward
 * from it (focus+1, focus-1, focus+2, ...). The first article that cannot be read ends the operation with its
 * throwable.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
	/** Only a type argument: the parse reports no progress besides its work-done signal. */
	public static final class Progress {
		private Progress() {
		}
	}

	@Inject
	FolioXmlReader _reader;

	private final Folio _folio;
	private final int _focusIndex;

	FolioParse(Folio folio, int focusIndex) {
		super(true);
		_folio = folio;
		_focusIndex = focusIndex;
	}

	public String getFolioId() {
		return _folio.getId();
	}

	@Override
	protected void doWork() throws Throwable {
		_folio.setCurrentStateChangingOperation(_key, this);
		try {
			// A snapshot, so the walk is not disturbed if the folio's article list changes
			// meanwhile.
			List<Article> articles = new ArrayList<Article>(_folio.getArticles());
			int count = articles.size();
			// Clamped into range: a focus of 9 with 5 articles starts at 4 and a negative focus at
			// 0. With no articles the focus is 0 and the loop does not run.
			int focus = Math.max(0, Math.min(_focusIndex, count - 1));
			for (int distance = 0; distance < count; distance++) {
				if (focus + distance < count) {
					parse(articles.get(focus + distance));
				}
				// distance > 0 keeps the focus from being parsed twice; e.g. focus 2 of 5 visits
				// 2, 3, 1, 4, 0.
				if (distance > 0 && focus - distance >= 0) {
					parse(articles.get(focus - distance));
				}
			}
		} finally {
			_folio.setCurrentStateChangingOperation(_key, null);
		}
	}

	private void parse(Article article) throws Throwable {
		// Checked before each article, so an interruption stops the walk between articles.
		checkForInterruption();
		if (!article.isArticleManifestLoaded()) {
			DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Parsing article %s of folio %s", article.getId(), _folio.getId());
			ArticleParse parse = new ArticleParse(_reader, article);
			parse.run();
			if (parse.getThrowable() != null) {
				throw parse.getThrowable();
			}
		}
	}
}
