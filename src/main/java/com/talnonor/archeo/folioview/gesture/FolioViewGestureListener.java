/*
 * Receives the folio view's tap and pinch callbacks. Only confirmed single taps are forwarded, to
 * a separately set listener, and only while the root view is set and shown. Both setters must be
 * called before any tap gets through, and every pinch is declined.
 */
package com.talnonor.archeo.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gestures on the folio view. Nothing in the view takes them, so a confirmed single tap goes to the unhandled
 * listener; pinches are not used.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	private View _root;
	private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;

	@Inject
	public FolioViewGestureListener() {
	}

	/**
	 * The view whose taps are reported; until it is set (or while it is not shown) taps are dropped.
	 */
	public void setRoot(View root) {
		_root = root;
	}

	public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		_unhandledOnDoubleTapListener = listener;
	}

	public boolean onUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// Each check short-circuits, so a missing root, a hidden root or a missing listener gives
		// false without calling the listener; otherwise the listener's own answer is returned.
		return _root != null && _root.isShown() && _unhandledOnDoubleTapListener != null
				&& _unhandledOnDoubleTapListener.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false makes the detector drop the pinch, so onScale and onScaleEnd are not
		// called for it.
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
