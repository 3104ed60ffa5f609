/*
 * Typed map whose add and remove signals each carry a list of the affected values.
 */
package com.talnonor.archeo.signal.collection;

import com.talnonor.archeo.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that reports the values added to or removed from it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {
	Signal<List<V>> getAddSignal();

	Signal<List<V>> getRemoveSignal();
}
