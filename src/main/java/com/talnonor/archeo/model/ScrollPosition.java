/*
 * Holds four fixed ints plus a mutable options hint. toString and fromString round-trip the ints
 * as comma-separated text, which FolioPartType uses to store each part's position.
 */
package com.talnonor.archeo.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Where a folio (offset across articles) or an article (offset across its pages) is scrolled to. Equality is by
 * value (offset and the three indices); the options are a hint for the view and take no part in it.
 */
public class ScrollPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum ScrollPositionOptions {
		NONE,
		PROHIBIT_LIFECYCLE_UPDATE
	}

	/**
	 * The default position of every content object, one instance shared by all of them.
	 */
	public static final ScrollPosition BEGINNING = new ScrollPosition(0, 0, 0, 0);

	// ===========================================================
	// Fields
	// ===========================================================

	private final int _offset;
	private final int _focusIndex;
	private final int _settledIndex;
	private final int _targetIndex;
	/**
	 * Not part of toString, so the options are lost when FolioPartType writes a position and come
	 * back as NONE.
	 */
	private ScrollPositionOptions _options = ScrollPositionOptions.NONE;

	public ScrollPosition(int offset, int focusIndex, int settledIndex, int targetIndex) {
		_offset = offset;
		_focusIndex = focusIndex;
		_settledIndex = settledIndex;
		_targetIndex = targetIndex;
	}

	/**
	 * Parses the form toString writes, "offset,focus,settled,target".
	 */
	public static ScrollPosition fromString(String value) {
		// Example: "12,3,3,4" gives offset 12, focus 3, settled 3 and target 4. Fewer than four
		// fields throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException.
		String[] v = value.split(",");
		return new ScrollPosition(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
	}

	public int getOffset() {
		return _offset;
	}

	public int getFocusIndex() {
		return _focusIndex;
	}

	public ScrollPositionOptions getOptions() {
		return _options;
	}

	public void setOptions(ScrollPositionOptions options) {
		_options = options;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScrollPosition)) {
			return false;
		}
		ScrollPosition p = (ScrollPosition) o;
		return _offset == p._offset && _focusIndex == p._focusIndex && _settledIndex == p._settledIndex && _targetIndex == p._targetIndex;
	}

	@Override
	public int hashCode() {
		// Hashes the same four ints that equals compares, keeping the two consistent.
		return Arrays.hashCode(new int[] { _offset, _focusIndex, _settledIndex, _targetIndex });
	}

	@Override
	public String toString() {
		return _offset + "," + _focusIndex + "," + _settledIndex + "," + _targetIndex;
	}
}
