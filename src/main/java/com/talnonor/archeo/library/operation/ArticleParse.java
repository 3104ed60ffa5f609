/*
 * Operation that opens the article's manifest URI through the application's content resolver and
 * hands the stream to the FolioXmlReader, which fills in the article. Any failure is thrown out of
 * doWork; FolioParse runs this operation in line and rethrows its throwable.
 */
package com.talnonor.archeo.library.operation;

import android.net.Uri;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.model.Article;

import java.io.InputStream;

/**
 * Reads one article's own manifest into the article.
 */
public class ArticleParse extends Operation<Void> {
	private final FolioXmlReader _reader;
	private final Article _article;

	ArticleParse(FolioXmlReader reader, Article article) {
		super(true);
		_reader = reader;
		_article = article;
	}

	@Override
	protected void doWork() throws Throwable {
		InputStream in = MainApplication.getAppContext().getContentResolver().openInputStream(Uri.parse(_article.getManifestUri()));
		_reader.readArticleXml(in, _article);
	}
}
