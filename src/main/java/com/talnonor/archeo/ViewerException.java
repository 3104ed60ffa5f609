/*
 * Checked exception that carries a ViewerExceptionCode alongside its message, read back with
 * getErrorCode.
 */
package com.talnonor.archeo;

/**
 * A failure the viewer can name with a ViewerExceptionCode.
 */
public class ViewerException extends Exception {
	private static final long serialVersionUID = 1L;

	private final ViewerExceptionCode _errorCode;

	public ViewerException(ViewerExceptionCode errorCode, String message) {
		super(message);
		_errorCode = errorCode;
	}

	public ViewerExceptionCode getErrorCode() {
		return _errorCode;
	}
}
