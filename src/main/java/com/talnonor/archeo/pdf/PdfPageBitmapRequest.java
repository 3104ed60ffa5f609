package com.talnonor.archeo.pdf;

import android.graphics.Rect;

import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.HorizontalJustification;
import com.talnonor.archeo.foliomodel.ScalingBehavior;
import com.talnonor.archeo.foliomodel.VerticalJustification;

/**
 * Represents a request for a bitmap of a PDF page
 */
public class PdfPageBitmapRequest {
	/**
	 * Fields start unset (null or -1); the caller fills them in before submitting the request.
	 */
	public String filePath = null;
	/**
	 * -1 means no page chosen yet.
	 */
	public int pageNum = -1;
	/**
	 * 1.0 is unscaled.
	 */
	public double zoomLevel = 1.0;
	public double anchorZoomLevel = 1.0;
	public Rect srcRect = null; //Unscaled rectangle for original bitmap; sizes specified in points
	public Dimension declaredSize = null;
	public Dimension windowSize = null;
	public Rect viewportRect = null; //Viewport rect in original physical pixels
	public boolean isOverlay = false; //true if this is an overlay request
	public ScalingBehavior scalingBehavior = null;
	public HorizontalJustification horizontalJustification = HorizontalJustification.LEFT;
	public VerticalJustification verticalJustification = VerticalJustification.TOP;
}
