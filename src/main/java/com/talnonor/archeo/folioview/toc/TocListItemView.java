/*
 * A plain text row showing an article's title, or its id when the title is null.
 */
package com.talnonor.archeo.folioview.toc;

import android.content.Context;
import android.widget.TextView;

import com.talnonor.archeo.model.Article;

/**
 * One row of the table of contents: the article's title (its id until its manifest is read).
 */
public class TocListItemView extends TextView {
	public TocListItemView(Context context) {
		super(context);
		// 16 dp on each side, converted by the screen density; e.g. density 2.0 gives 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setTextSize(18);
	}

	public void setArticle(Article article) {
		setText(article.getTitle() != null ? article.getTitle() : article.getId());
	}
}
