/*
 * Plain unit test of FolioViewModel.getOrientationToRequest. request builds a folio that declares
 * some supported orientations and holds the given articles, makes it current, and reads the
 * answer. The cases show how the answer is built. An article whose manifest is not parsed adds no
 * constraint, while each parsed article narrows the result to the orientations it has layouts for,
 * intersected with what the folio declares. The result is NONE when there is no folio, no
 * articles, or an empty intersection.
 */
package com.talnonor.archeo.folioview.model;

import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import static com.talnonor.archeo.foliomodel.SupportedOrientations.*;
import static com.talnonor.archeo.model.Orientation.LANDSCAPE;
import static com.talnonor.archeo.model.Orientation.PORTRAIT;
import static org.junit.Assert.assertEquals;

public class FolioViewModelTest {
	private final FolioViewModel _viewModel = new FolioViewModel();

	@Test
	public void orientationToRequestFollowsTheFolioAndItsArticlesLayouts() {
		// With no current folio set, the answer is NONE.
		assertEquals(NONE, _viewModel.getOrientationToRequest());
		// No articles at all gives NONE, even when both orientations are declared.
		assertEquals(NONE, request(BOTH));
		assertEquals(BOTH, request(BOTH, new Article("unparsed", null)));
		assertEquals(PORTRAIT_ONLY, request(PORTRAIT_ONLY, parsed(PORTRAIT, LANDSCAPE), new Article("unparsed", null)));
		// BOTH declared, with one article laid out for both orientations and one for landscape
		// only, intersects to LANDSCAPE_ONLY.
		assertEquals(LANDSCAPE_ONLY, request(BOTH, parsed(PORTRAIT, LANDSCAPE), parsed(LANDSCAPE)));
		// Two articles that share no orientation leave nothing in common, so the result is NONE.
		assertEquals(NONE, request(BOTH, parsed(PORTRAIT), parsed(LANDSCAPE)));
		assertEquals(NONE, request(PORTRAIT_ONLY, parsed(LANDSCAPE)));
	}

	private SupportedOrientations request(SupportedOrientations declared, Article... articles) {
		Folio folio = new Folio("folio");
		folio.setManifest(null, null, false, declared, Collections.emptyMap(), Arrays.asList(articles));
		_viewModel.setCurrentFolio(folio);
		return _viewModel.getOrientationToRequest();
	}

	/**
	 * Builds an article whose manifest has an empty ArticleLayout for exactly the given
	 * orientations. An Article made with the same constructor but no setManifest counts as
	 * unparsed.
	 */
	private static Article parsed(Orientation... orientations) {
		Map<Orientation, ArticleLayout> layouts = new EnumMap<Orientation, ArticleLayout>(Orientation.class);
		for (Orientation orientation : orientations) {
			layouts.put(orientation, new ArticleLayout());
		}
		Article article = new Article("parsed", null);
		article.setManifest(null, null, null, null, null, layouts);
		return article;
	}
}
