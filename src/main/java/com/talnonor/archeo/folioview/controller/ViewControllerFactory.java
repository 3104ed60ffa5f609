/*
 * Creates the folio view's controllers and hands each the shared services this factory was
 * injected with. The NavigationController is fetched from its provider only when a
 * FolioViewController is built. The factory also owns the current FolioBackStackManager: each
 * createBackStackManager call releases the previous manager before building the next, so at most
 * one manager follows a folio at a time.
 */
package com.talnonor.archeo.folioview.controller;

import android.app.Activity;

import com.talnonor.archeo.content.ContentFactory;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Builds the folio view's controllers.
 */
@Singleton
public class ViewControllerFactory {
	private final ContentFactory _contentFactory;
	private final FolioViewUtils _folioViewUtils;
	private final ThreadUtils _threadUtils;
	private final MediaPlaybackManager _mediaPlaybackManager;
	/** A Provider, because NavigationController itself is injected with this factory. */
	private final Provider<NavigationController> _navigationController;
	/**
	 * The manager returned by the last createBackStackManager call; null until the first call.
	 */
	private FolioBackStackManager _backStackManager;

	@Inject
	public ViewControllerFactory(ContentFactory contentFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, MediaPlaybackManager mediaPlaybackManager, Provider<NavigationController> navigationController) {
		_contentFactory = contentFactory;
		_folioViewUtils = folioViewUtils;
		_threadUtils = threadUtils;
		_mediaPlaybackManager = mediaPlaybackManager;
		_navigationController = navigationController;
	}

	public HudViewController createHudViewController(Activity activity, Folio folio) {
		return new HudViewController(activity, folio);
	}

	public FolioViewController createFolioController(Folio folio, Activity activity) {
		return new FolioViewController(folio, activity, _contentFactory, _navigationController.get(), _threadUtils, _mediaPlaybackManager);
	}

	/**
	 * Called when NavigationController gets its folio, i.e. when a folio view starts: a right-bound folio still at
	 * BEGINNING is first moved to its last article (where its reading starts), so that move is not a jump to go back
	 * from. The previous manager stops following its folio.
	 */
	public FolioBackStackManager createBackStackManager(Folio folio) {
		if (_backStackManager != null) {
			_backStackManager.release();
		}
		// Index of the last article: -1 for a folio without articles and 0 for a single one, so
		// the move below happens only with two or more articles.
		int last = folio.getArticles().size() - 1;
		if (folio.isRightBinding() && last > 0 && folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
			int width = _folioViewUtils.getCurrentFolioDimensions(folio).width;
			// The first argument is width times last and the other three are last; e.g. 4 articles
			// at width 768 give 2304, 3, 3, 3.
			folio.setScrollPosition(new ScrollPosition(width * last, last, last, last), this, true);
		}
		// Built after the move, so the new manager starts from the last-article position.
		_backStackManager = new FolioBackStackManager(folio);
		return _backStackManager;
	}
}
