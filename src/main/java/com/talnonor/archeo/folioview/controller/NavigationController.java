/*
 * Turns navigation requests into scroll positions on the current folio and its articles, and into
 * activity launches; the requests are article and page positions, navto URIs and goto URIs.
 * setCurrentFolio must be called first, since verifyInitialized throws while no folio is set, and
 * that call also builds the back stack manager that the last-view methods delegate to. Folio
 * positions are article indexes scaled by the folio width. Article positions are tile offsets
 * taken from the tile bounds for the current layout, with indexes and page numbers mirrored when
 * the folio is right-bound. handleNavToUri resolves a target article, applies any fragment to that
 * article's position, then scrolls the folio to it.
 */
package com.talnonor.archeo.folioview.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.talnonor.archeo.LibraryActivity;
import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.foliomodel.Tile;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.signal.collection.SignalingList;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Entry point to navigation commands from the UI or tap sources.
 */
@Singleton
public class NavigationController {

	// ===========================================================
	// Classes
	// ===========================================================

	public enum ArticleBoundary
	{
		/**
		 * setArticlePosition maps FIRST to tile 0 and LAST to the last tile; handleFragments swaps
		 * them on right-bound horizontal articles so FIRST stays the entry page in reading order.
		 */
		FIRST,
		LAST
	}
	
	public enum SetFolioPositionOptions
	{
		/**
		 * NONE only scrolls the folio and leaves the target article's own scroll position as it
		 * is.
		 */
		NONE,
		// Only resets an article with a flattened (horizontal) layout back to its natural entry position.
		RESET_ARTICLE_POSITION_IF_FLATTENED,
	}

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String PATH_TO_LIBRARY = "/library";
	/**
	 * These two keep the leading slash because handleGoToUri compares them with the whole Uri
	 * path, while the PATH_TO constants below are compared with single path segments or fragments.
	 */
	private static final String PATH_TO_LASTVIEW = "/lastview";

	/**
	 * relative is matched case-insensitively in handleNavToUri; the other two are matched
	 * case-sensitively with compareTo in handleGoToUri.
	 */
	private static final String AUTHORITY_RELATIVE = "relative";
	private static final String AUTHORITY_FOLIO_NAVIGATION = "FolioNavigation";
	private static final String AUTHORITY_APPLICATION_VIEW_STATE = "ApplicationViewState";

	private static final String PATH_TO_NEXT = "next";
	private static final String PATH_TO_PREVIOUS = "previous";
	private static final String PATH_TO_FIRST = "first";
	private static final String PATH_TO_LAST = "last";
	private static final String PATH_TO_RESET = "reset";
	private static final String PATH_TO_CURRENT = "current";
	// ===========================================================
	// Fields
	// ===========================================================

	@Inject
	FolioViewUtils _folioViewUtils;

	@Inject
	FolioViewModel _folioViewModel;

	@Inject
	ViewControllerFactory _controllerFactory;

	/**
	 * volatile gives every thread the latest folio; null until setCurrentFolio, which is what
	 * verifyInitialized checks.
	 */
	private volatile Folio _folio = null;

	/**
	 * Rebuilt for each folio by setCurrentFolio or replaced through setBackStackManager; the
	 * last-view and signal methods delegate to it.
	 */
	private volatile FolioBackStackManager _backStackManager = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	@Inject
	public NavigationController()
	{
		// left blank
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setCurrentFolio(Folio folio)
	{
		// The folio is stored before the manager is built from it, and a later call replaces both.
		_folio = folio;
		_backStackManager = _controllerFactory.createBackStackManager(_folio);
	}
	
	/**
	 * Scrolls an article to its first or last tile for the current layout, naming this controller
	 * as the source of the change; null arguments throw, missing tiles only log.
	 */
	public void setArticlePosition(Article article, ArticleBoundary boundary, ScrollPosition.ScrollPositionOptions options)
	{
		verifyInitialized();

		if (boundary == null)
		{
			throw new IllegalArgumentException("boundary argument should not be null.");
		}
		
		if (article == null)
		{
			throw new IllegalArgumentException("article argument should not be null.");
		}

		List<Tile> tiles = _folioViewUtils.getCurrentArticleTiles(article, null);
		if (tiles == null)
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Unable to navigate to find tiles for current orientation in article %s.", article.getId());
			return;
		}
		
		// With 6 tiles LAST gives index 5; an empty list gives -1, which getOffsetForTileIndex
		// answers with -1, so the method returns without scrolling.
		int tileIndex = (boundary == ArticleBoundary.FIRST) ? 0 : tiles.size() - 1;
		int targetOffset = getOffsetForTileIndex(article, tileIndex);
		if (targetOffset < 0)
		{
			return;
		}
		
		// Going to a boundary puts you at the beginning or end of the article,
		// therefore the focus and settled pos are the same.
		ScrollPosition scrollPosition = new ScrollPosition(targetOffset, tileIndex, tileIndex, tileIndex);
		scrollPosition.setOptions(options);

		article.setScrollPosition(scrollPosition, this, true);
	}

	/**
	 * Uses ScrollPositionOptions.NONE, unlike the reset paths, which pass
	 * PROHIBIT_LIFECYCLE_UPDATE.
	 */
	public void setArticlePosition(Article article, ArticleBoundary boundary)
	{
		setArticlePosition(article, boundary, ScrollPosition.ScrollPositionOptions.NONE);
	}

	public void setArticlePosition(int articleIndex, ArticleBoundary boundary)
	{
		verifyInitialized();

		// Unlike the Article overload, a bad index is logged and ignored rather than thrown.
		if (!isArticleIndexValid(articleIndex))
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Ignoring request to navigate to %s page of unknown article index %s.", boundary.toString(), articleIndex);
			return;
		}

		setArticlePosition(_folio.getArticles().get(articleIndex), boundary, ScrollPosition.ScrollPositionOptions.NONE);
	}
	
	/**
	 * Note that pageNumber may be fractional, which means scrolling to some place within the page indicated by the floor of the pgNum.
	 * Also note on articles with layout policy of HORIZONTAL which are right-bound, the pageNumber is mirrored
	 * relative to the tile 0 position when mirrorForRightBinding is set.
	 * 
	 * @param articleIndex
	 * @param pageNumber
	 * @param mirrorForRightBinding
	 */
	public void setArticlePosition(int articleIndex, double pageNumber, boolean mirrorForRightBinding)
	{
		verifyInitialized();

		// Negative pages and, further down, pages at or past the tile count are logged and
		// ignored, so with 4 tiles 3.9 is accepted and 4.0 is rejected.
		if (pageNumber < 0)
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Ignoring request to navigate to page %f in article index %s.", pageNumber, articleIndex);
			return;
		}
		else if (!isArticleIndexValid(articleIndex))
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Ignoring request to navigate to invalid article index %s.", articleIndex);
			return;
		}

		Article article = _folio.getArticles().get(articleIndex);
		List<Tile> tiles = _folioViewUtils.getCurrentArticleTiles(article, null);
		if (tiles == null)
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Unable to navigate to find tiles for current orientation in article index %s.", articleIndex);
			return;
		}
		else if (pageNumber >= tiles.size())
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Ignoring request to navigate to page %f in article index %s.", pageNumber, articleIndex);
			return;
		}

		// Mirroring with 5 tiles: page 0 becomes tile 4, and page 1.5 becomes 2.5, which is tile 2
		// plus half its extent. Page 4.5 would fall left of tile 0, so it stops at tile 0's start.
		if (mirrorForRightBinding)
		{
			// Only horizontal layouts are mirrored; a vertical article in a right-bound folio
			// keeps the page as given.
			if (_folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL)
			{
				// Specifying page N  means go to the Nth article page TO THE LEFT.  Using 0 means go to the order 0 tile.
				pageNumber = Math.max(0, (tiles.size() - pageNumber) - 1); 
			}
		}
		// Splits the page into a tile index and a fraction, so 2.25 gives tile 2 and 0.25.
		double tilePos = Math.floor(pageNumber);
		double fractionalWithinPage = pageNumber - tilePos;

		
		Rect tileBounds = tiles.get((int)tilePos).bounds;
		
		int targetOffset;
		// Horizontal articles scroll along x, so the fraction is taken of the tile width from its
		// left edge; other layouts use the height from the top. A tile 768 wide at left 1536 with
		// fraction 0.25 gives 1536 + 192 = 1728.
		if (_folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL)
		{
			targetOffset = tileBounds.left + (int)Math.round(tileBounds.width() * fractionalWithinPage);
		}
		else
		{
			targetOffset = tileBounds.top + (int)Math.round(tileBounds.height() * fractionalWithinPage);
		}
		
		// The page is non-negative here, so the int cast equals the floor used for tilePos, and
		// all three index arguments get that tile, as in the boundary overload.
		ScrollPosition scrollPosition = new ScrollPosition(targetOffset, (int)pageNumber, (int)pageNumber, (int)pageNumber);
 
		article.setScrollPosition(scrollPosition, this, true); 
	}

	/**
	 * Requests that the specified article be displayed in a manner suitable for interactive viewing in a user interface.
	 * @param article
	 */
	public void setFolioPosition(Article article)
	{
		setFolioPosition(article, SetFolioPositionOptions.NONE);
	}
	
	public void setFolioPosition(Article article, SetFolioPositionOptions options)
	{
		verifyInitialized();

		// An id not found in the folio yields -1, which the index overload drops.
		int articleIndex = getArticleIndexById(_folio, article.getId());
		setFolioPosition(articleIndex, options);
	}

	/**
	 * Requests that the specified article index be displayed in a manner suitable for interactive viewing in a user interface.
	 * @param articleIndex
	 */
	public void setFolioPosition(int articleIndex)
	{
		setFolioPosition(articleIndex, SetFolioPositionOptions.NONE);
	}
	
	public void setFolioPosition(int articleIndex, SetFolioPositionOptions options)
	{
		verifyInitialized();

		// Out-of-range indexes, including -1 from a failed id lookup, are ignored without logging.
		if (articleIndex < 0 || articleIndex >= _folio.getArticles().size())
		{
			return;
		}

		Article article = _folio.getArticles().get(articleIndex);
		boolean shouldInvalidateArticlePosition = (_folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL);

		// A horizontal article is first moved to its entry page: the last tile when the folio is
		// right-bound, otherwise the first.
		if (options == SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED && shouldInvalidateArticlePosition)
		{
			setArticlePosition(article,
							   _folio.isRightBinding() ? ArticleBoundary.LAST : ArticleBoundary.FIRST,
							   ScrollPosition.ScrollPositionOptions.PROHIBIT_LIFECYCLE_UPDATE);
		}
		Dimension folioInViewDimensions = _folioViewUtils.getCurrentFolioDimensions(_folio);
		// The folio offset is the article index times the current folio width, so index 3 at width
		// 1024 gives 3072.
		ScrollPosition scrollPosition = new ScrollPosition(folioInViewDimensions.width * articleIndex, articleIndex, articleIndex, articleIndex);
		_folio.setScrollPosition(scrollPosition, this, true);
	}

	public void setFolioPosition(String articleId)
	{
		verifyInitialized();

		// This overload never resets the article position.
		int articleIndex = getArticleIndexById(_folio, articleId);
		setFolioPosition(articleIndex, SetFolioPositionOptions.NONE);
	}

	/**
	 * The authority is either an article id or relative. For relative, the single path segment
	 * picks first, last, next, previous, a numeric index, current or reset. The fragment then
	 * places the target article at a boundary, a page or a named anchor.
	 */
	public void handleNavToUri(Uri uri)
	{
		// Only assigned in the relative branch; the article-id branch never reads it.
		int currentFolioPos = 0;
		verifyInitialized();

		if (!"navto".equalsIgnoreCase(uri.getScheme()))
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Not a navto: %s", uri);
			return;
		}

		String articleId = uri.getAuthority();
		// Looked up before the relative check, so for relative URIs this holds the index of an
		// article whose id is relative, and it is not used there.
		int articleIndex = getArticleIndexById(_folio, articleId);
		List<String> qualifierSegments = uri.getPathSegments();
		String fragment = uri.getFragment();

		// A relative authority with no path segments falls through to the else branch and is
		// looked up as an article id.
		if (articleId.equalsIgnoreCase(AUTHORITY_RELATIVE)
			&& qualifierSegments != null && !qualifierSegments.isEmpty())
		{
			DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO ", uri);

			if (qualifierSegments.size() != 1)
			{
				// only a single qualifier is supported
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO qualifierSegments not equals 1", uri,
						 qualifierSegments.size());
				return;
			}

			String qualifier = qualifierSegments.get(0);
			DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO qualifier [%s]", uri, qualifier);

			// The focus index of the folio is taken as the current article. Every case below
			// except current skips navigation when its target equals it.
			currentFolioPos = _folio.getScrollPosition().getFocusIndex();

			if (qualifier.equalsIgnoreCase(PATH_TO_FIRST))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_FIRST [%s]", uri, qualifier);
				int newArticlePos = 0;
				// In a right-bound folio the first article in reading order is the last one in the
				// list.
				if (_folio.isRightBinding())
				{
					newArticlePos = _folio.getArticles().size() - 1;
				}
				if (newArticlePos != currentFolioPos)
				{
					// The fragment is applied before the folio moves. When a fragment is present
					// NONE is passed, so the reset step in setFolioPosition does not overwrite the
					// position the fragment just set.
					handleFragments(fragment, newArticlePos);
					setFolioPosition(newArticlePos, 
									(fragment == null) ?
											SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
											SetFolioPositionOptions.NONE);
				}
			}
			else if (qualifier.equalsIgnoreCase(PATH_TO_LAST))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_LAST [%s]", uri, qualifier);
				int newArticlePos = 0;
				if (!_folio.isRightBinding())
				{
					newArticlePos = _folio.getArticles().size() - 1;
				}
				if (newArticlePos != currentFolioPos)
				{
					handleFragments(fragment, newArticlePos);
					setFolioPosition(newArticlePos, 
									(fragment == null) ?
											SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
											SetFolioPositionOptions.NONE);
				}
			}
			else if (qualifier.equalsIgnoreCase(PATH_TO_NEXT))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_NEXT [%s] currentFolioPos [%s]", uri,
						 qualifier,
						 _folio.getScrollPosition().getFocusIndex());

				int newArticlePos = 1;
				// In a right-bound folio next moves to lower indexes, so from 4 it goes to 3;
				// stepping past either end fails isArticleIndexValid and nothing happens.
				if (_folio.isRightBinding())
				{
					newArticlePos = currentFolioPos - 1;
				}
				else
				{
					newArticlePos = currentFolioPos + 1;
				}

				if (isArticleIndexValid(newArticlePos) && newArticlePos != currentFolioPos)
				{
					handleFragments(fragment, newArticlePos);
					setFolioPosition(newArticlePos, 
									(fragment == null) ?
											SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
											SetFolioPositionOptions.NONE);
				}
			}
			else if (qualifier.equalsIgnoreCase(PATH_TO_PREVIOUS))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_PREVIOUS [%s]", uri, qualifier);

				int newArticlePos = -1;
				if (_folio.isRightBinding())
				{
					newArticlePos = currentFolioPos + 1;
				}
				else
				{
					newArticlePos = currentFolioPos - 1;
				}

				if (isArticleIndexValid(newArticlePos) && newArticlePos != currentFolioPos)
				{
					handleFragments(fragment, newArticlePos);
					setFolioPosition(newArticlePos, 
									(fragment == null) ?
											SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
											SetFolioPositionOptions.NONE);
				}
			}
			else if (isInteger(qualifier))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO path to a number [%s]", uri, qualifier);

				// For right-bound folios the index is counted from the other end.
				int newArticlePos = Integer.parseInt(qualifier);
				// With 10 articles in a right-bound folio, qualifier 2 becomes index 10 - 2 - 1 =
				// 7.
				if (_folio.isRightBinding())
				{
					newArticlePos = _folio.getArticles().size() - newArticlePos - 1;
				}

				if (isArticleIndexValid(newArticlePos) && newArticlePos != currentFolioPos)
				{
					handleFragments(fragment, newArticlePos);
					setFolioPosition(newArticlePos, 
									(fragment == null) ?
											SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
											SetFolioPositionOptions.NONE);
				}
			}
			else if (qualifier.equalsIgnoreCase(PATH_TO_CURRENT))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_CURRENT [%s]", uri, qualifier);
				// allowRelative is set only here, so next and previous fragments page within the
				// current article.
				handleFragments(fragment, currentFolioPos, true);
				setFolioPosition(currentFolioPos, 
								(fragment == null) ?
										SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
										SetFolioPositionOptions.NONE);
			}
			else if (qualifier.equalsIgnoreCase(PATH_TO_RESET))
			{
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO PATH_TO_RESET [%s]", uri, qualifier);
				// reset ignores any fragment.
				resetToBeginningOfFolio();
			}
			else
			{
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, "[%s] NAVTO unrecognized qualifier", uri, qualifier);
			}
		}
		else
		{
			// An unknown article id gives -1; handleFragments logs it and setFolioPosition ignores
			// it.
			handleFragments(fragment, articleIndex);
			setFolioPosition(articleIndex, 
							(fragment == null) ?
									SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED : 
									SetFolioPositionOptions.NONE);
		}
	}

	/**
	 * Only works for the following
	 * goto://ApplicationViewState/library
	 * goto://FolioNavigation/lastview
	 * @param uri
	 */
	public void handleGoToUri(Uri uri)
	{
		verifyInitialized();

		if (!"goto".equalsIgnoreCase(uri.getScheme()))
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Not a goto: %s", uri);
			return;
		}

		String authority = uri.getAuthority();
		String path = uri.getPath();

		// Authority and path must match exactly, including case; any other goto URI is ignored
		// without a log.
		if (authority.compareTo(AUTHORITY_APPLICATION_VIEW_STATE) == 0 && path.compareTo(PATH_TO_LIBRARY) == 0)
		{
			gotoLibrary();
		}
		else if (authority.compareTo(AUTHORITY_FOLIO_NAVIGATION) == 0 && path.compareTo(PATH_TO_LASTVIEW) == 0)
		{
			goToLastSavedPosition();
		}
	}

	public void gotoLibrary()
	{
		// Needs no folio, so this method does not call verifyInitialized.
		Activity currentActivity = MainApplication.getCurrentActivity();
		if (currentActivity != null)
		{
			Intent intent = new Intent(currentActivity, LibraryActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a LibraryActivity already in the task and finishes
			// the activities above it, instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			currentActivity.startActivity(intent);
		}
		else
		{
			DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot goto Library because the currentActivity is null");
		}
	}
	
	public void goToLastSavedPosition()
	{
		verifyInitialized();
		this._backStackManager.goBackToLastSavedLocation();
	}
	
	public boolean canGoToPreviousReadingPosition()
	{
		verifyInitialized();
		return _backStackManager.canGoToPreviousReadingPosition();
	}
	
	public Signal<Void> getNewPositionSavedSignal()
	{
		verifyInitialized();
		return _backStackManager.getNewPositionSavedSignal();
	}
	
	public Signal<Void> getNavigatedBackSignal()
	{
		verifyInitialized();
		return _backStackManager.getNavigatedBackSignal();

	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	private void handleFragments(String fragment, int articleIndex)
	{
		handleFragments(fragment, articleIndex, false);
	}
	
	/**
	 * A null fragment does nothing. HTML articles take the fragment as a named anchor. Other
	 * articles accept first or last, next or previous when allowRelative is set, or else a page
	 * number parsed as a double.
	 */
	private void handleFragments(String fragment, int articleIndex, boolean allowRelative)
	{
		if (fragment != null)
		{
			if (!isArticleIndexValid(articleIndex))
			{
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Ignoring request to handle fragment %s page of unknown article index %s.", fragment, articleIndex);
				return;
			}

			Article article = _folio.getArticles().get(articleIndex);
			if (_folioViewUtils.isCurrentArticleHTML(article))
			{
				article.setNamedAnchor(fragment);
			}
			else
			{
				ArticleBoundary boundary = parseBoundary(fragment);
				if (boundary != null)
				{
					if (isFlattenedAndRightBinding(article))
					{
						// On a right-bound horizontal article the entry page is the last tile, so
						// first and last swap to stay in reading order.
						boundary = (boundary == ArticleBoundary.FIRST) ? ArticleBoundary.LAST : ArticleBoundary.FIRST;
					}

					setArticlePosition(article, boundary, ScrollPosition.ScrollPositionOptions.NONE);
				}
				else if (allowRelative && fragment.equalsIgnoreCase(PATH_TO_NEXT))
				{
					int currentPage = getCurrentFocusedPageNumber(article);
					int pageTo = currentPage + 1;
					// Pages are counted in reading order and the mirror flag is passed on, so
					// setArticlePosition maps them back to tiles; a page equal to the page count
					// passes this check but is then rejected by the tile-count test.
					int numberOfPages = _folioViewUtils.getCurrentArticleNumberOfPages(article, null);
					if (pageTo >= 0 && pageTo <= numberOfPages)
					{		
						setArticlePosition(articleIndex, pageTo, _folio.isRightBinding());
					}
				}
				else if (allowRelative && fragment.equalsIgnoreCase(PATH_TO_PREVIOUS))
				{
					int currentPage = getCurrentFocusedPageNumber(article);
					int pageTo = currentPage - 1;
					int numberOfPages = _folioViewUtils.getCurrentArticleNumberOfPages(article, null);
					if (pageTo >= 0 && pageTo <= numberOfPages)
					{		
						setArticlePosition(articleIndex, pageTo, _folio.isRightBinding());
					}
				}
				else
				{
					try
					{
						// A negative or too-large number is logged and ignored by
						// setArticlePosition; text that is not a number only logs here.
						setArticlePosition(articleIndex, Double.parseDouble(fragment), _folio.isRightBinding());
					}
					catch (NumberFormatException e)
					{
						DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Unable to parse navto fragment.");
					}
				}
			}
		}
	}
	
	/**
	 * Returns the start edge of the tile along the scroll axis, or -1 when tiles are missing or
	 * the index is out of range.
	 */
	private int getOffsetForTileIndex(Article article, int tileIndex)
	{
		List<Tile> tiles = _folioViewUtils.getCurrentArticleTiles(article, null);
		if (tiles == null || tileIndex < 0 || tileIndex >= tiles.size())
		{
			return -1;
		}
		else if (_folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL)
		{
			return tiles.get(tileIndex).bounds.left;
		}
		else
		{
			return tiles.get(tileIndex).bounds.top;
		}
	}

	/**
	 * The id match is case-insensitive, the first match wins, and -1 means no match.
	 */
	private int getArticleIndexById(Folio folio, String articleId)
	{
		SignalingList<Article> articleList = folio.getArticles();
		for (int pos = 0; pos < articleList.size(); pos++)
		{
			Article article = articleList.get(pos);
			if (article.getId().equalsIgnoreCase(articleId))
			{
				return pos;
			}
		}
		return -1;
	}

	private void verifyInitialized()
	{
		if (_folio == null)
		{
			throw new IllegalStateException("Attempted to use NavigationController before setting the folio!");
		}
	}

	/**
	 * Any other segment gives null, which callers read as not a boundary.
	 */
	private static ArticleBoundary parseBoundary(String pathSegment)
	{
		if (pathSegment.equalsIgnoreCase(PATH_TO_FIRST))
		{
			return ArticleBoundary.FIRST;
		}
		else if (pathSegment.equalsIgnoreCase(PATH_TO_LAST))
		{
			return ArticleBoundary.LAST;
		}
		else
		{
			return null;
		}
	}

	// ===========================================================
	// Private
	// ===========================================================

	private boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch(NumberFormatException nfe) { }
		return false;
	}

	private boolean isArticleIndexValid(int articleIndex)
	{
		// Checks _folio itself, so it returns false rather than throwing when no folio is set.
		return _folio != null && articleIndex >= 0 && articleIndex < _folio.getArticles().size();
	}

	/** NOT public, only in this class since this leaves the locator at 0,0 on all entities ready for when leaving the folio view */
	private void resetToBeginningOfFolio()
	{
		// Force the folio to top/entry ...
		if (_folio.isRightBinding())
		{
			// With an empty article list the index here is -1, and setFolioPosition ignores it.
			setFolioPosition(_folio.getArticles().size() - 1, SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED);
		}
		else
		{
			setFolioPosition(0, SetFolioPositionOptions.RESET_ARTICLE_POSITION_IF_FLATTENED);	
		}
		
		
		// For all articles, navigate to the entry page.
		for(Article article : _folio.getArticles())
		{
			// Every article, not only the visible one, goes to its entry tile with
			// PROHIBIT_LIFECYCLE_UPDATE.
			setArticlePosition(article,
							   isFlattenedAndRightBinding(article) ? ArticleBoundary.LAST : ArticleBoundary.FIRST,
							   ScrollPosition.ScrollPositionOptions.PROHIBIT_LIFECYCLE_UPDATE);
		}

		// The activity is restarted only after all positions are set, and the reset flag goes in
		// its extras.
		reopenFolioActivity();
	}

	private void reopenFolioActivity()
	{
		Activity currentActivity = MainApplication.getCurrentActivity();
		if (currentActivity != null)
		{
			Intent intent = new Intent(currentActivity, FolioActivity.class);
			// CLEAR_TOP returns to a FolioActivity already in the task and finishes the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(FolioActivity.ARG_FOLIO_ID, _folio.getId());
			intent.putExtra(FolioActivity.ARG_IS_RESET_ACTIVITY, true);

			currentActivity.startActivity(intent);
		}
		else
		{
			DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot reopen Folio activity because the currentActivity is null");
		}
	}

	/** Returns the location of the beginning of the page, does not factor in scroll offset within the page. */
	private int getCurrentFocusedPageNumber(Article article) 
	{
		ScrollPosition scrollPosition = article.getScrollPosition();
		if (isFlattenedAndRightBinding(article))
		{
			// Starts from the tile 0 which is the last page on the left (right side of the cover!), and increments from there.
			int nPages = _folioViewUtils.getCurrentArticleNumberOfPages(article, null);
			// With 5 pages and focus index 4 this returns page 0.
			return nPages - scrollPosition.getFocusIndex() - 1;
		}
		else
		{
			return scrollPosition.getFocusIndex();
		}
	}
		
	// Just for article RTL flattening.  Not for continuous scroll.
	private boolean isFlattenedAndRightBinding(Article article)
	{
		return _folio.isRightBinding() && 
				_folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL;
	}

	// ===========================================================
	// Setup
	// ===========================================================
	
	void setBackStackManager(FolioBackStackManager backStackManager)
	{
		// Package-private. It replaces the manager built by setCurrentFolio, and a later
		// setCurrentFolio replaces this one in turn.
		this._backStackManager = backStackManager;
	}
}
