/*
 * Builds a drawer layout that holds a frame for the current article and a TOC list, and keeps the
 * frame in step with the folio. Folio scroll-position changes and each article's property changes
 * arrive through signal handlers that hop onto the UI thread. showFocusedArticle swaps in a view
 * for the article at the folio's focus index, and onArticleChanged rebuilds that view, scrolls it
 * or jumps to an anchor in it. The constructor registers the handlers, and onDestroy must be
 * called to remove them and unload the view.
 */
package com.talnonor.archeo.folioview.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.talnonor.archeo.content.ContentFactory;
import com.talnonor.archeo.content.HtmlAssetView;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.folioview.toc.TocListAdapter;
import com.talnonor.archeo.folioview.toc.TocListView;
import com.talnonor.archeo.folioview.view.FolioDrawerLayout;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.ContentImpl;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folio view: the article the folio's scroll position names, and the table of contents in a left drawer.
 */
@SuppressLint("RtlHardcoded")
public class FolioViewController implements ViewController {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Folio _folio;
	private final Activity _activity;
	private final ContentFactory _contentFactory;
	private final ThreadUtils _threadUtils;
	private final MediaPlaybackManager _mediaPlaybackManager;
	private final FrameLayout _contentFrame;
	private final FolioDrawerLayout _layout;
	private final TocListAdapter _tocAdapter;
	/**
	 * The exact handler instances are kept so onDestroy can remove them; only articles present at
	 * construction are followed.
	 */
	private final Map<Article, Signal.Handler<String>> _articleHandlers = new HashMap<Article, Signal.Handler<String>>();
	/**
	 * This is the article whose view is in the frame. It is null before the first show, after
	 * onDestroy, and briefly when a rebuild is forced.
	 */
	private Article _article;
	private View _articleView;

	private final Signal.Handler<String> _folioHandler = new Signal.Handler<String>() {
		@Override
		public void onDispatch(String property) {
			if (ContentImpl.PROPERTY_SCROLL_POSITION.equals(property)) {
				// The view is changed only on the UI thread, whichever thread dispatched the
				// change.
				_threadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showFocusedArticle();
					}
				});
			}
		}
	};

	// ===========================================================
	// Constructors
	// ===========================================================

	FolioViewController(Folio folio, Activity activity, ContentFactory contentFactory, final NavigationController navigationController, ThreadUtils threadUtils, MediaPlaybackManager mediaPlaybackManager) {
		_folio = folio;
		_activity = activity;
		_contentFactory = contentFactory;
		_threadUtils = threadUtils;
		_mediaPlaybackManager = mediaPlaybackManager;
		_contentFrame = new FrameLayout(activity);
		TocListView toc = new TocListView(activity, folio);
		// The drawer width is 300 density-independent pixels converted to pixels; for example, a
		// density of 2.0 gives 600.
		int tocWidth = (int) (300 * activity.getResources().getDisplayMetrics().density);
		_layout = new FolioDrawerLayout(activity, _contentFrame, toc, tocWidth);
		_tocAdapter = (TocListAdapter) toc.getAdapter();
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				_layout.closeDrawer(Gravity.LEFT);
				// The view does not change here: it switches when the folio reports a new scroll
				// position to _folioHandler.
				navigationController.setFolioPosition(position);
			}
		});
		folio.getPropertyChangedSignal().add(_folioHandler);
		for (final Article article : folio.getArticles()) {
			Signal.Handler<String> handler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(final String property) {
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onArticleChanged(article, property);
						}
					});
				}
			};
			// Each handler captures its own article, so onArticleChanged knows which article
			// changed.
			article.getPropertyChangedSignal().add(handler);
			_articleHandlers.put(article, handler);
		}
		// Shows the article at the folio's current position right away, without waiting for a
		// change.
		showFocusedArticle();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public View getView() {
		return _layout;
	}

	/**
	 * Stops following the folio and unloads the article shown.
	 */
	public void onDestroy() {
		_folio.getPropertyChangedSignal().remove(_folioHandler);
		for (Map.Entry<Article, Signal.Handler<String>> entry : _articleHandlers.entrySet()) {
			entry.getKey().getPropertyChangedSignal().remove(entry.getValue());
		}
		_articleHandlers.clear();
		releaseArticleView();
		_article = null;
	}

	private void showFocusedArticle() {
		List<Article> articles = _folio.getArticles();
		int index = _folio.getScrollPosition().getFocusIndex();
		// Nothing happens for an out-of-range index or when the focused article is already shown,
		// so repeated position changes within one article don't rebuild its view.
		if (index < 0 || index >= articles.size() || articles.get(index) == _article) {
			return;
		}
		// The media manager is not told on the first show or on a forced rebuild, where _article
		// was set to null.
		if (_article != null) {
			// the media of the article left behind stops
			_mediaPlaybackManager.onFocusArticleChanged();
		}
		// The old view is unloaded and removed before the new one is created, so the frame never
		// holds two article views.
		releaseArticleView();
		_article = articles.get(index);
		_articleView = _contentFactory.createArticleView(_activity, _article);
		_contentFrame.addView(_articleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		_contentFactory.addAudioButtons(_contentFrame, _article);
		// The new view opens at the article's saved offset.
		_contentFactory.scrollContentTo(_articleView, _article.getScrollPosition().getOffset());
	}

	/**
	 * An article's manifest arrives after the folio view starts (FolioParse): then its title shows in the TOC and, if
	 * it is the focused one, its view is made again.
	 */
	private void onArticleChanged(Article article, String property) {
		if (Article.PROPERTY_MANIFEST_LOADED.equals(property)) {
			_tocAdapter.notifyDataSetChanged();
			if (article == _article) {
				// Clearing _article defeats the same-article check in showFocusedArticle, so the
				// view is rebuilt from the newly loaded manifest.
				_article = null;
				showFocusedArticle();
			}
		}
		// Changes to articles that are not shown are ignored, apart from the TOC refresh above.
		if (article != _article) {
			return;
		}
		if (ContentImpl.PROPERTY_SCROLL_POSITION.equals(property)) {
			_contentFactory.scrollContentTo(_articleView, article.getScrollPosition().getOffset());
		} else if (ContentImpl.PROPERTY_NAMED_ANCHOR.equals(property) && _articleView instanceof HtmlAssetView) {
			((HtmlAssetView) _articleView).navToNamedAnchor(article.getNamedAnchor());
		}
	}

	private void releaseArticleView() {
		// An HTML view is unloaded before removal; other views are only removed from the frame.
		if (_articleView instanceof HtmlAssetView) {
			((HtmlAssetView) _articleView).getLifecycleDelegate().unload();
		}
		_contentFrame.removeAllViews();
		_articleView = null;
	}
}
