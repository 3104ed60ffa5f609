package com.talnonor.archeo.foliomodel;

import java.util.List;

/**
 * An article's layout in one orientation: its scroll policy and either one HTML asset (tiles null) or image
 * tiles (html null).
 */
public class ArticleLayout {
	public LayoutType policy;
	public Asset html;
	public List<Tile> tiles;
}
