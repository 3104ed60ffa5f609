/*
 * Holds the folio view's current folio and orientation in volatile fields, so readers on any
 * thread see the latest value. Changing the folio dispatches a message with the old and new folio;
 * changing the orientation dispatches nothing. getOrientationToRequest combines the current
 * folio's declared orientations with its loaded articles' layouts.
 */
package com.talnonor.archeo.folioview.model;

import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;
import com.talnonor.archeo.signal.ChangeSignalMessage;
import com.talnonor.archeo.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the folio view shows: the current folio and the orientation its content was built for.
 */
@Singleton
public class FolioViewModel {
	private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal = new Signal<ChangeSignalMessage<Folio>>();
	private volatile Folio _currentFolio;
	private volatile Orientation _currentOrientation;

	@Inject
	public FolioViewModel() {
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio) {
		Folio old = _currentFolio;
		_currentFolio = folio;
		// Compared by identity, so setting the same folio again, or null twice, dispatches
		// nothing.
		if (old != folio) {
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
		}
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}

	public Orientation getCurrentOrientation() {
		return _currentOrientation;
	}

	public void setCurrentOrientation(Orientation orientation) {
		_currentOrientation = orientation;
	}

	/**
	 * The orientations the current folio can be shown in: those its manifest allows in which every article has
	 * a layout. An article whose manifest is not read yet counts as having both. NONE without a folio, without
	 * articles, or when no orientation suits them all.
	 */
	public SupportedOrientations getOrientationToRequest() {
		// Read once into a local, so a concurrent setCurrentFolio cannot swap the folio in the
		// middle of the computation.
		Folio folio = _currentFolio;
		if (folio == null || folio.getArticles().isEmpty()) {
			return SupportedOrientations.NONE;
		}
		SupportedOrientations declared = folio.getOrientation();
		boolean portrait = declared == SupportedOrientations.BOTH || declared == SupportedOrientations.PORTRAIT_ONLY;
		boolean landscape = declared == SupportedOrientations.BOTH || declared == SupportedOrientations.LANDSCAPE_ONLY;
		for (Article article : folio.getArticles()) {
			// Articles whose manifest is not loaded are skipped, so the result can narrow as more
			// manifests are read.
			if (article.isArticleManifestLoaded()) {
				portrait &= article.getLayout(Orientation.PORTRAIT) != null;
				landscape &= article.getLayout(Orientation.LANDSCAPE) != null;
			}
		}
		// E.g. a folio declared BOTH with one loaded article that has no landscape layout gives
		// PORTRAIT_ONLY.
		return portrait && landscape ? SupportedOrientations.BOTH : portrait ? SupportedOrientations.PORTRAIT_ONLY
				: landscape ? SupportedOrientations.LANDSCAPE_ONLY : SupportedOrientations.NONE;
	}
}
