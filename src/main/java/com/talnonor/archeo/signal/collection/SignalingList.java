/*
 * Typed list whose add and remove signals each carry the list of affected items.
 */
package com.talnonor.archeo.signal.collection;

import com.talnonor.archeo.signal.Signal;

import java.util.List;

/**
 * A list that reports the items added to or removed from it.
 */
public interface SignalingList<E> extends List<E> {
	Signal<List<E>> getAddSignal();

	Signal<List<E>> getRemoveSignal();
}
