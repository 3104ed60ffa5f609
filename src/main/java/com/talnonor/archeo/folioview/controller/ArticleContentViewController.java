package com.talnonor.archeo.folioview.controller;

/**
 * Named in ApplicationModule's injects list; nothing else uses it.
 */
public class ArticleContentViewController {
}
