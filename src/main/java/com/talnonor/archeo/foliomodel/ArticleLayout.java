/*
 * Plain holder filled by FolioXmlReader.readLayout. That method sets tiles to null when there are
 * none and rejects layouts that set both html and tiles, or neither.
 */
package com.talnonor.archeo.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's layout in one orientation: its scroll policy and either one HTML asset (tiles null) or image
 * tiles (html null), and its audio overlays (none: empty).
 */
public class ArticleLayout {
	public LayoutType policy;
	public Asset html;
	public List<Tile> tiles;
	/**
	 * Starts empty, so the reader adds overlays without a null check.
	 */
	public List<AudioOverlay> audio = new ArrayList<AudioOverlay>();
}
