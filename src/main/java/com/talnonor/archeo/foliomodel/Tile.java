/*
 * Filled by FolioXmlReader, which turns x, y, width and height into bounds with right and bottom
 * edges.
 */
package com.talnonor.archeo.foliomodel;

import android.graphics.Rect;

/**
 * One image of a tiled article: its absolute URI and where it sits in the article, in folio pixels.
 */
public class Tile {
	public Rect bounds;
	public String uri;
}
