/*
 * Immutable pair of a property's old and new values, set once and read through the two getters.
 */
package com.talnonor.archeo.signal;

/**
 * The value a change signal carries: what a property held before and after the change.
 */
public class ChangeSignalMessage<T> {
	private final T _oldValue;
	private final T _newValue;

	public ChangeSignalMessage(T oldValue, T newValue) {
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public T getOldValue() {
		return _oldValue;
	}

	public T getNewValue() {
		return _newValue;
	}
}
