/*
 * Returns tile bitmaps by URI string. The shared BitmapPool is checked first; on a miss, the
 * stream opened through the content resolver is decoded and the result is pooled. A failed read is
 * logged and gives null, which is never pooled, so the next request for that URI tries again.
 * releaseResources empties the pool.
 */
package com.talnonor.archeo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes tile images and keeps them in the BitmapPool.
 */
@Singleton
public class BitmapFactory {
	private final Context _context;
	private final BitmapPool _pool;

	@Inject
	public BitmapFactory(Context context, BitmapPool pool) {
		_context = context;
		_pool = pool;
	}

	/**
	 * Returns the bitmap of the image at uri, decoding it on first use; null if it can't be read.
	 */
	public Bitmap getBitmap(String uri) {
		Bitmap bitmap = _pool.get(uri);
		if (bitmap == null) {
			InputStream in = null;
			try {
				in = _context.getContentResolver().openInputStream(Uri.parse(uri));
				bitmap = android.graphics.BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "Cannot read image %s", uri);
			} finally {
				try {
					// Closed in finally, so the stream is released whether decoding succeeded or
					// threw.
					if (in != null) in.close();
				} catch (IOException ignored) {
				}
			}
			if (bitmap != null) {
				_pool.put(uri, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Drops the kept bitmaps; recycles them too when asked (only when no view shows them any more).
	 */
	public void releaseResources(boolean recycle) {
		_pool.clear(recycle);
	}
}
