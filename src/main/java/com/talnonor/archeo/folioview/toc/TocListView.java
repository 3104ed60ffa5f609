/*
 * A white list of the given folio's articles, shown through a TocListAdapter over the folio's
 * article list.
 */
package com.talnonor.archeo.folioview.toc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.talnonor.archeo.model.Folio;

/**
 * The table of contents: a list of the folio's article titles.
 */
@SuppressLint("ViewConstructor")
public class TocListView extends ListView {
	public TocListView(Context context, Folio folio) {
		super(context);
		setBackgroundColor(Color.WHITE);
		setAdapter(new TocListAdapter(folio.getArticles()));
	}
}
