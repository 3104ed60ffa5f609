/*
 * Stacks a full-size content view under a fixed-width drawer pinned to the left edge; the drawer
 * starts hidden. Opening and closing only switch the drawer's visibility, and every gravity other
 * than LEFT is ignored. While the drawer is open, touches to its right are intercepted and close
 * it on release. Otherwise, touches a child consumed are also handed to the activity's
 * onTouchEvent.
 */
package com.talnonor.archeo.folioview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The content view with a drawer over its left edge. Only Gravity.LEFT has a drawer.
 */
@SuppressLint({"ViewConstructor", "RtlHardcoded", "ClickableViewAccessibility"})
public class FolioDrawerLayout extends FrameLayout {
	private final View _drawer;

	public FolioDrawerLayout(Context context, View content, View drawer, int drawerWidth) {
		super(context);
		_drawer = drawer;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(drawer, new LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		drawer.setVisibility(View.GONE);
	}

	public boolean isDrawerOpen(int gravity) {
		return gravity == Gravity.LEFT && _drawer.getVisibility() == View.VISIBLE;
	}

	public void openDrawer(int gravity) {
		if (gravity == Gravity.LEFT) {
			_drawer.setVisibility(View.VISIBLE);
		}
	}

	public void closeDrawer(int gravity) {
		if (gravity == Gravity.LEFT) {
			_drawer.setVisibility(View.GONE);
		}
	}

	/**
	 * Touches a child took (e.g. the article's web view) also go to the activity's onTouchEvent, which gets only
	 * the others, so the activity's gesture detector sees every touch once. While the drawer is open, they don't.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Read before dispatch, because the release that closes the drawer would otherwise look
		// closed afterwards and be copied to the activity.
		boolean drawerOpen = isDrawerOpen(Gravity.LEFT);
		boolean handled = super.dispatchTouchEvent(event);
		if (handled && !drawerOpen && getContext() instanceof Activity) {
			((Activity) getContext()).onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * While the drawer is open, a touch beside it closes it and reaches nothing else.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// getX and the drawer's right edge are both in this layout's coordinates, so with a 300 px
		// drawer a touch at x 320 is intercepted and one at x 200 goes to the drawer.
		return isDrawerOpen(Gravity.LEFT) && event.getX() > _drawer.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrawerOpen(Gravity.LEFT)) {
			return false;
		}
		// Down and move events are consumed so the rest of the gesture stays here; only the
		// release closes the drawer.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			closeDrawer(Gravity.LEFT);
		}
		return true;
	}
}
