package com.talnonor.archeo.pdf;

import android.graphics.Rect;

import com.talnonor.archeo.image.RefCountedPdfBitmap;

/**
 * Response to a PdfPageBitmapRequest
 */
public class PdfPageBitmapResponse {
	/**
	 * -1 in status or pageNum means the response was never filled in.
	 */
	public int status = -1;
	public int pageNum = -1;
	public RefCountedPdfBitmap refPdfBitmap = null;
	//cropBox is not null if some portion of the bitmap was cropped.
	public Rect cropBox = null;
}
