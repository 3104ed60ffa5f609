/*
 * Answers layout questions about articles and folios. It reads the ArticleLayout an article holds
 * for an orientation, and uses DeviceUtils' current orientation when none is given.
 * getCurrentFolioDimensions and isCurrentArticleHTML take no orientation and always use the
 * current one.
 */
package com.talnonor.archeo.folioview.controller;

import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.foliomodel.Tile;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;
import com.talnonor.archeo.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Article and folio layout queries for an orientation; a null orientation means the device's current one.
 */
@Singleton
public class FolioViewUtils {
	private final DeviceUtils _deviceUtils;

	@Inject
	FolioViewUtils(DeviceUtils deviceUtils) {
		_deviceUtils = deviceUtils;
	}

	/** The tiles, or null when the article is HTML or has no layout there. */
	public List<Tile> getCurrentArticleTiles(Article article, Orientation orientation) {
		ArticleLayout layout = getLayout(article, orientation);
		return layout == null ? null : layout.tiles;
	}

	/** The layout policy, or null when the article has no layout there (or is not loaded). */
	public LayoutType getCurrentArticleLayoutPolicy(Article article, Orientation orientation) {
		ArticleLayout layout = getLayout(article, orientation);
		return layout == null ? null : layout.policy;
	}

	/** One page per tile; an HTML article is one page; 0 without a layout. */
	public int getCurrentArticleNumberOfPages(Article article, Orientation orientation) {
		ArticleLayout layout = getLayout(article, orientation);
		// Example: an article with 5 tiles has 5 pages, an HTML layout has 1, and no layout for
		// that orientation gives 0.
		return layout == null ? 0 : layout.tiles != null ? layout.tiles.size() : 1;
	}

	public Dimension getCurrentFolioDimensions(Folio folio) {
		return folio.getTargetDimension(_deviceUtils.getCurrentOrientation());
	}

	public boolean isCurrentArticleHTML(Article article) {
		return article.getHtmlAsset(_deviceUtils.getCurrentOrientation()) != null;
	}

	private ArticleLayout getLayout(Article article, Orientation orientation) {
		// A null orientation is replaced by the device's current one before the lookup.
		return article.getLayout(orientation != null ? orientation : _deviceUtils.getCurrentOrientation());
	}
}
