/*
 * Handlers live in a copy-on-write list. Once-handlers are also tracked in a second list, which
 * dispatch consults before each call.
 */
package com.talnonor.archeo.signal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of handlers that dispatch() calls, in the order they were added, on the dispatching thread. A handler added
 * with addOnce is removed before its first call.
 */
public class Signal<T> {
	public interface Handler<T> {
		void onDispatch(T value);
	}

	private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
	private final List<Handler<T>> _onceHandlers = new CopyOnWriteArrayList<Handler<T>>();

	public void add(Handler<T> handler) {
		// Equal handlers are kept only once, so adding the same handler twice still gives one call
		// per dispatch.
		if (!_handlers.contains(handler)) {
			_handlers.add(handler);
		}
	}

	public void addOnce(Handler<T> handler) {
		add(handler);
		_onceHandlers.add(handler);
	}

	public void remove(Handler<T> handler) {
		_handlers.remove(handler);
		_onceHandlers.remove(handler);
	}

	public void dispatch(T value) {
		// Iterates a snapshot, so a handler removed by an earlier handler in the same dispatch is
		// still called this time, and a newly added one is not.
		for (Handler<T> handler : new ArrayList<Handler<T>>(_handlers)) {
			if (_onceHandlers.remove(handler)) {
				_handlers.remove(handler);
			}
			handler.onDispatch(value);
		}
	}
}
