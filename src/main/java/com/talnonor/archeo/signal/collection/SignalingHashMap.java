/*
 * HashMap that reports values, never keys, through its add and remove signals after each change. A
 * put that replaces a value reports only the new value as added. The replaced value is never sent
 * as removed.
 */
package com.talnonor.archeo.signal.collection;

import com.talnonor.archeo.signal.Signal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
	private static final long serialVersionUID = 1L;

	private transient Signal<List<V>> _addSignal = new Signal<List<V>>();
	private transient Signal<List<V>> _removeSignal = new Signal<List<V>>();

	public SignalingHashMap() {
	}

	@Override
	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public V put(K key, V value) {
		V old = super.put(key, value);
		_addSignal.dispatch(Collections.singletonList(value));
		return old;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		super.putAll(map);
		if (!map.isEmpty()) {
			_addSignal.dispatch(new ArrayList<V>(map.values()));
		}
	}

	@Override
	public V remove(Object key) {
		// Checked first because super.remove returns null both for an absent key and for a key
		// mapped to null. A key mapped to null therefore still dispatches [null].
		boolean present = containsKey(key);
		V old = super.remove(key);
		if (present) {
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		return old;
	}

	@Override
	public void clear() {
		List<V> removed = new ArrayList<V>(values());
		super.clear();
		if (!removed.isEmpty()) {
			_removeSignal.dispatch(removed);
		}
	}

	/**
	 * A shallow copy with the same entries and signals of its own.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SignalingHashMap<K, V> clone() {
		SignalingHashMap<K, V> copy = (SignalingHashMap<K, V>) super.clone();
		// super.clone copies the signal fields by reference, so without fresh signals the copy
		// would fire the original map's handlers.
		copy._addSignal = new Signal<List<V>>();
		copy._removeSignal = new Signal<List<V>>();
		return copy;
	}
}
