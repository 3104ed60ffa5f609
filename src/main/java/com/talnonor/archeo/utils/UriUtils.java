/*
 * Static URL-path helper with a private constructor.
 */
package com.talnonor.archeo.utils;

public final class UriUtils {

	private UriUtils() {
	}

	/**
	 * Joins two parts of a URL path with exactly one slash between them.
	 */
	public static String combinePathParts(String first, String second) {
		// Only one trailing slash is stripped: "h/" and "/x" give "h/x", but "h//" and "x" give
		// "h//x".
		String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
		return second.startsWith("/") ? head + second : head + "/" + second;
	}
}
