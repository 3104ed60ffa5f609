/*
 * Runs one piece of work at most once per start. start() claims the single start with an atomic
 * flag and queues run() on the executor. run() checks for cancellation, calls the subclass's
 * doWork and records any failure, and its finally block then dispatches the work-done signal.
 * Cancellation is cooperative: cancel() only raises a volatile flag, and doWork stops only where
 * it calls checkForInterruption(). _cancelled and _throwable are volatile so a listener on another
 * thread sees what the worker wrote.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.ModificationKey;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A piece of work run once in the background. Create it through OperationFactory (which injects it and calls
 * postConstruct), then start it; the work-done signal fires once when doWork has ended, on the worker thread,
 * with getThrowable() null on success. A cancelled operation ends without a throwable.
 *
 * @param <T> the progress type the operation reports (none of the current ones report progress)
 */
public abstract class Operation<T> {
	public static class DoubleStartException extends Exception {
		private static final long serialVersionUID = 1L;

		DoubleStartException(String message) {
			super(message);
		}
	}

	// ===========================================================
	// Fields
	// ===========================================================

	/** The key the operation changes model state with. */
	protected final ModificationKey _key = new ModificationKey();
	/** Whether cancel() has any effect; doWork honours it at each checkForInterruption(). */
	protected boolean _isCancelable;

	private final Signal<Operation<T>> _workDoneSignal = new Signal<Operation<T>>();
	private final AtomicBoolean _started = new AtomicBoolean(false);
	private volatile boolean _cancelled = false;
	private volatile Throwable _throwable;
	private LibraryModel _owner;

	protected Operation(boolean isCancelable) {
		_isCancelable = isCancelable;
	}

	/** Called after injection; subclasses use their injected members here. */
	public void postConstruct() {
	}

	/** The library whose model this operation changes. */
	void setOwner(LibraryModel owner) {
		_owner = owner;
	}

	public void start(BackgroundExecutor executor) throws DoubleStartException {
		// compareAndSet lets exactly one of two racing start() calls through; the other gets
		// DoubleStartException. It does not guard run(), which code in this package may call
		// directly.
		if (!_started.compareAndSet(false, true)) {
			throw new DoubleStartException(getClass().getSimpleName() + " was already started");
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Operation.this.run();
			}
		});
	}

	/**
	 * On an operation built with isCancelable false, such as SignIn, the call changes nothing.
	 */
	public void cancel() {
		if (_isCancelable) {
			_cancelled = true;
		}
	}

	/** Throws a CancellationException once the operation has been cancelled. */
	protected void checkForInterruption() {
		if (_cancelled) {
			throw new CancellationException(getClass().getSimpleName() + " cancelled");
		}
	}

	public Signal<Operation<T>> getWorkDoneSignal() {
		return _workDoneSignal;
	}

	public Throwable getThrowable() {
		return _throwable;
	}

	protected abstract void doWork() throws Throwable;

	/** Runs the work on the calling thread: start() runs it on the executor, FolioParse runs ArticleParses with it. */
	final void run() {
		try {
			// An operation cancelled before its worker picked it up skips doWork entirely, yet
			// still dispatches the signal.
			checkForInterruption();
			doWork();
		} catch (Throwable t) {
			// Once cancelled, any throwable, the CancellationException or another, is dropped
			// unlogged, so _throwable stays null.
			if (!_cancelled) {
				DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, t, "%s failed", getClass().getSimpleName());
				_throwable = t;
			}
		} finally {
			// Being in finally, the signal fires even when doWork throws, so listeners always
			// learn that the work ended.
			_workDoneSignal.dispatch(this);
		}
	}
}
