/*
 * Abstract operation base for folio downloads; like the parse operations, it passes true to
 * Operation.
 */
package com.talnonor.archeo.library.operation;

/**
 * Base of the operations that download a folio's content; a folio running one reports isDownloading().
 */
public abstract class BaseFolioDownload extends Operation<Void> {
	protected BaseFolioDownload() {
		super(true);
	}
}
