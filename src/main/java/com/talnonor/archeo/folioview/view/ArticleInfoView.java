package com.talnonor.archeo.folioview.view;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class ArticleInfoView {
}
