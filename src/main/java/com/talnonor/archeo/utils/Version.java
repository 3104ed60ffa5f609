/*
 * Immutable version value ordered by major and then by minor, each compared as an integer.
 */
package com.talnonor.archeo.utils;

/**
 * A major.minor version, as the JavaScript bridge announces it ("2.0").
 */
public class Version implements Comparable<Version> {
	private final int _major;
	private final int _minor;

	public Version(int major, int minor) {
		_major = major;
		_minor = minor;
	}

	/**
	 * Reads "major" or "major.minor"; anything after the minor part is ignored.
	 */
	public static Version fromString(String version) {
		String[] parts = version.trim().split("\\.");
		// "2.0.1" reads as 2.0 and "3" as 3.0; a non-numeric part throws NumberFormatException.
		return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public int compareTo(Version other) {
		// Because parts compare as integers, 2.10 ranks above 2.9.
		return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
	}

	@Override
	public String toString() {
		return _major + "." + _minor;
	}
}
