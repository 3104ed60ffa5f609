/*
 * Keeps a stack of reading locations by listening to the folio's property changes. Each change of
 * the folio's scroll position away from a valid article pushes the previous folio position,
 * together with that article and its own position at that moment. goBackToLastSavedLocation pops
 * the newest entry and restores the article first, then the folio, under a flag that keeps those
 * changes off the stack. Two signals report a push and a go-back. The constructor subscribes, and
 * release must be called to unsubscribe.
 */
package com.talnonor.archeo.folioview.controller;

import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.ContentImpl;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.signal.Signal;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Saves the reading position a jump leaves and goes back to it. Every change of the folio's position counts as a
 * jump (the folio view moves only through NavigationController), except the ones goBackToLastSavedLocation makes.
 */
public class FolioBackStackManager {
	// ===========================================================
	// Classes
	// ===========================================================

	private static class SavedLocation {
		final ScrollPosition folioPosition;
		final Article article;
		final ScrollPosition articlePosition;

		SavedLocation(ScrollPosition folioPosition, Article article, ScrollPosition articlePosition) {
			this.folioPosition = folioPosition;
			this.article = article;
			this.articlePosition = articlePosition;
		}
	}

	// ===========================================================
	// Fields
	// ===========================================================

	private final Folio _folio;
	/**
	 * Used as a stack: push and poll both work at the head, so the newest jump is undone first.
	 */
	private final Deque<SavedLocation> _savedLocations = new ArrayDeque<SavedLocation>();
	private final Signal<Void> _newPositionSavedSignal = new Signal<Void>();
	private final Signal<Void> _navigatedBackSignal = new Signal<Void>();
	/** The folio position before the latest change. */
	private ScrollPosition _folioPosition;
	/**
	 * True only while goBackToLastSavedLocation restores positions.
	 */
	private boolean _goingBack = false;

	private final Signal.Handler<String> _folioChangedHandler = new Signal.Handler<String>() {
		@Override
		public void onDispatch(String property) {
			if (!ContentImpl.PROPERTY_SCROLL_POSITION.equals(property)) {
				return;
			}
			ScrollPosition left = _folioPosition;
			// This is updated before any early return, so the next change is compared with the
			// current position, even after a go-back.
			_folioPosition = _folio.getScrollPosition();
			int index = (left == null) ? -1 : left.getFocusIndex();
			// A null left gives index -1, which returns before left.equals is reached. An index
			// outside the article list, for example 5 in a 3-article folio, or an unchanged
			// position, saves nothing.
			if (_goingBack || index < 0 || index >= _folio.getArticles().size() || left.equals(_folioPosition)) {
				return;
			}
			// The article left behind still has its position: a jump moves only the article it goes to.
			Article article = _folio.getArticles().get(index);
			// This captures the article's own position now, so going back returns to where the
			// reader was inside it.
			_savedLocations.push(new SavedLocation(left, article, article.getScrollPosition()));
			_newPositionSavedSignal.dispatch(null);
		}
	};

	// ===========================================================
	// Constructors
	// ===========================================================

	FolioBackStackManager(Folio folio) {
		_folio = folio;
		// Seeding the field means the very first change already has a position to save.
		_folioPosition = folio.getScrollPosition();
		folio.getPropertyChangedSignal().add(_folioChangedHandler);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public boolean canGoToPreviousReadingPosition() {
		return !_savedLocations.isEmpty();
	}

	/**
	 * Restores the last saved article and folio positions, if any.
	 */
	public void goBackToLastSavedLocation() {
		SavedLocation location = _savedLocations.poll();
		if (location == null) {
			return;
		}
		_goingBack = true;
		try {
			// A null article position is skipped, so only the folio position is restored.
			if (location.articlePosition != null) {
				location.article.setScrollPosition(location.articlePosition, this, true);
			}
			// The folio moves last, after the article it lands on already has its saved position.
			_folio.setScrollPosition(location.folioPosition, this, true);
		} finally {
			// The flag is reset in finally, so a failing setter cannot leave saving switched off.
			_goingBack = false;
		}
		_navigatedBackSignal.dispatch(null);
	}

	public Signal<Void> getNewPositionSavedSignal() {
		return _newPositionSavedSignal;
	}

	public Signal<Void> getNavigatedBackSignal() {
		return _navigatedBackSignal;
	}

	/**
	 * Stops following the folio (a newer manager replaces this one).
	 */
	void release() {
		// After this no new locations are saved, but the stack and the signals stay as they are.
		_folio.getPropertyChangedSignal().remove(_folioChangedHandler);
	}
}
