/*
 * Unchecked exception carrying a message, for calls made on the wrong thread.
 */
package com.talnonor.archeo.utils.concurrent;

public class CalledFromWrongThreadException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CalledFromWrongThreadException(String message) {
		super(message);
	}
}
