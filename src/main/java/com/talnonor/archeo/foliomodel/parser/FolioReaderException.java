/*
 * Checked exception thrown by FolioXmlReader, wrapping the XML, I/O or argument error that stopped
 * the parse.
 */
package com.talnonor.archeo.foliomodel.parser;

/**
 * A folio or article manifest that cannot be read or does not describe a valid folio.
 */
public class FolioReaderException extends Exception {
	private static final long serialVersionUID = 1L;

	public FolioReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
