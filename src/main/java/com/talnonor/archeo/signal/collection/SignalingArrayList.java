/*
 * ArrayList that dispatches the affected items after each change, so every handler sees the list
 * already changed. Single adds and removes send a one-item list, while addAll and clear send all
 * their items in one dispatch.
 */
package com.talnonor.archeo.signal.collection;

import com.talnonor.archeo.signal.Signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SignalingArrayList<E> extends ArrayList<E> implements SignalingList<E> {
	private static final long serialVersionUID = 1L;

	private transient Signal<List<E>> _addSignal = new Signal<List<E>>();
	private transient Signal<List<E>> _removeSignal = new Signal<List<E>>();

	public SignalingArrayList() {
	}

	@Override
	public Signal<List<E>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<E>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public boolean add(E item) {
		super.add(item);
		_addSignal.dispatch(Collections.singletonList(item));
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends E> items) {
		boolean changed = super.addAll(items);
		if (changed) {
			// A copy is dispatched so handlers get a list that does not depend on the caller's
			// collection.
			_addSignal.dispatch(new ArrayList<E>(items));
		}
		return changed;
	}

	@Override
	public E remove(int index) {
		E item = super.remove(index);
		_removeSignal.dispatch(Collections.singletonList(item));
		return item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean remove(Object item) {
		boolean removed = super.remove(item);
		if (removed) {
			// The argument itself is reported; it equals the removed element but need not be the
			// same instance.
			_removeSignal.dispatch(Collections.singletonList((E) item));
		}
		return removed;
	}

	@Override
	public void clear() {
		// The items are copied before super.clear() empties the list, because afterwards there
		// would be nothing left to report.
		List<E> removed = new ArrayList<E>(this);
		super.clear();
		if (!removed.isEmpty()) {
			_removeSignal.dispatch(removed);
		}
	}
}
