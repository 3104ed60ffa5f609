/*
 * STAND-IN: the outside PDF renderer library, which can't be had here. PdfManager builds one per process with the
 * application context; it renders nothing.
 */
package com.adobe.reader;

import android.content.Context;

public class PdfLibrary {
	private final Context _context;

	public PdfLibrary(Context context) {
		_context = context;
	}
}
