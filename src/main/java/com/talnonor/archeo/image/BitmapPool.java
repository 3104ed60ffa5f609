/*
 * Maps image URIs to decoded bitmaps, with every access synchronized on the pool. clear can
 * recycle each bitmap before dropping every entry, so a recycled bitmap is never handed out again.
 */
package com.talnonor.archeo.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the decoded tile bitmaps by image URI.
 */
@Singleton
public class BitmapPool {
	private final Map<String, Bitmap> _bitmaps = new HashMap<String, Bitmap>();

	@Inject
	public BitmapPool() {
	}

	public synchronized Bitmap get(String uri) {
		return _bitmaps.get(uri);
	}

	public synchronized void put(String uri, Bitmap bitmap) {
		_bitmaps.put(uri, bitmap);
	}

	public synchronized void clear(boolean recycle) {
		if (recycle) {
			for (Bitmap bitmap : _bitmaps.values()) {
				bitmap.recycle();
			}
		}
		_bitmaps.clear();
	}
}
