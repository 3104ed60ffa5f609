/*
 * Pinch detector for the folio view whose callbacks go to a FolioViewGestureListener, which
 * declines each pinch at its start.
 */
package com.talnonor.archeo.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Pinch detection for the folio view, reported to the FolioViewGestureListener.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {
	public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
		super(context, listener);
	}
}
