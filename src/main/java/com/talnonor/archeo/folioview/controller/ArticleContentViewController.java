package com.talnonor.archeo.folioview.controller;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class ArticleContentViewController {
}
