/*
 * The kinds of failure a ViewerException can carry.
 */
package com.talnonor.archeo;

public enum ViewerExceptionCode {
	BAD_RESPONSE,
	INVALID_PURCHASE,
	INVALID_TICKET,
	NOT_FOUND,
	PUBLICATION_CONFIGURATION,
	UNKNOWN_ERROR
}
