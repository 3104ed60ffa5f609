/*
 * Wraps Android's GestureDetector so that two-finger pinch events go only to a companion scale
 * detector, while all other events reach the base detector; both report to the same listener. It
 * also tracks two flags. One says a touch sequence is active: it is set on down and cleared on up,
 * on cancel or through the setter. The other records scaling and stays true for 100 ms after the
 * finger lifts, so code checking isScaling right after a pinch ends still sees it. Long press is
 * turned off.
 */
package com.talnonor.archeo.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector extends GestureDetector {

  // DPS Pointer handling
  private boolean _dpsHandlingPointer = false;
  private boolean _isScaling = false;
  /**
   * Posted on the main looper after ACTION_UP to clear the scaling flag once the delay has passed.
   */
  private Runnable _resetIsScaling = new Runnable() {
    @Override
    public void run() {
      _isScaling = false;
    }
  };

  // Shared so that removeCallbacks can cancel a previously posted _resetIsScaling
  private final Handler _handler = new Handler(Looper.getMainLooper());

  private FolioViewGestureListener _gestureListener;
  private FolioViewScaleGestureDetector _scaleGestureDetector;

  @Inject
  public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
    super(context, listener);
    // The null check has to come after super, because Java requires the super call first.
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null.");
    }
    setIsLongpressEnabled(false);
    _gestureListener = listener;
    _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    boolean ret = false;

    // Every event goes to the scale detector before the routing decision, so it sees the full
    // pointer stream and can tell when a pinch starts.
    _scaleGestureDetector.onTouchEvent(event);

    // During a pinch with exactly two pointers, the base detector is skipped, so no scroll or
    // fling fires. With three pointers the event still falls through to it.
    if (_scaleGestureDetector.isInProgress() && (event.getPointerCount() == 2)) {
      ret = true;
      this._isScaling = true;
    } else {
      ret |= super.onTouchEvent(event);
    }

    int action = event.getActionMasked();

    if (action == MotionEvent.ACTION_DOWN) {
      this._dpsHandlingPointer = true;
      this._isScaling = false;
      // Cancels the pending reset from the previous gesture. Without this, a new pinch that starts
      // within 100 ms of the last lift would have its flag cleared partway through.
      _handler.removeCallbacks(_resetIsScaling);
    } else if (action == MotionEvent.ACTION_UP) {
      // Call _gestureListener.onUp manually
      ret |= _gestureListener.onUp(event);
      this._dpsHandlingPointer = false;
      // For example, if a pinch ends at this ACTION_UP, isScaling keeps returning true until 100
      // ms later.
      _handler.postDelayed(_resetIsScaling, 100);

    } else if (action == MotionEvent.ACTION_CANCEL) {
      // No reset is posted on cancel, so _isScaling keeps its value until the next ACTION_DOWN
      // clears it.
      this._dpsHandlingPointer = false;
    }

    return ret;
  }

  // Pointer / touch handling

  public boolean isDpsHandlingPointer() {
    return _dpsHandlingPointer;
  }

  public void setDpsHandlingPointer(boolean _dpsHandlingPointer) {
    this._dpsHandlingPointer = _dpsHandlingPointer;
  }

  public boolean isScaling() {
    return _isScaling;
  }
}
