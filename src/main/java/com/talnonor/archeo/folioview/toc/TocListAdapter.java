/*
 * Adapts a list of articles to a ListView, one TocListItemView per article at its list index. The
 * list is kept as given, not copied.
 */
package com.talnonor.archeo.folioview.toc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnonor.archeo.model.Article;

import java.util.List;

/**
 * The folio's articles, in folio order, as TocListItemViews.
 */
public class TocListAdapter extends BaseAdapter {
	private final List<Article> _articles;

	public TocListAdapter(List<Article> articles) {
		_articles = articles;
	}

	@Override
	public int getCount() {
		return _articles.size();
	}

	@Override
	public Article getItem(int position) {
		return _articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list's order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when it is a TocListItemView and otherwise builds one; either
		// way its text is reset to this article.
		TocListItemView view = (convertView instanceof TocListItemView) ? (TocListItemView) convertView : new TocListItemView(parent.getContext());
		view.setArticle(getItem(position));
		return view;
	}
}
