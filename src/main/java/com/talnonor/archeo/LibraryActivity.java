/*
 * Library screen that injects its operation factory and background executor from the application
 * graph, then shows an HtmlLibraryView as its whole content. Each options-menu choice builds an
 * operation from the factory and passes it to start, which runs it on the executor. Sign-in and
 * folio info first collect their input in a small form dialog. Only sign-in watches its result,
 * through a handler that turns a failure into an alert on the UI thread.
 */
package com.talnonor.archeo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.library.HtmlLibraryView;
import com.talnonor.archeo.library.operation.Operation;
import com.talnonor.archeo.library.operation.OperationFactory;
import com.talnonor.archeo.library.operation.SignIn;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.DpsActivity;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * The launcher screen, and the screen the folio view's home button returns to. It shows the library page and offers
 * sign-in, folio info and sign-out in its options menu.
 */
public class LibraryActivity extends DpsActivity {
	/**
	 * Filled by the inject call in onCreate, so this field and the executor stay null until then.
	 */
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	private HtmlLibraryView _libraryView;

	/** Shows why a sign-in failed; runs on the operation's thread. */
	private final Signal.Handler<Operation<Void>> _signInHandler = new Signal.Handler<Operation<Void>>() {
		@Override
		public void onDispatch(final Operation<Void> operation) {
			// A null throwable means the sign-in finished without error, and nothing is shown.
			if (operation.getThrowable() != null) {
				// The dialog must be built on the UI thread, so the handler posts the work there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(LibraryActivity.this).setMessage(operation.getThrowable().getMessage())
								.setNegativeButton(R.string.ok, null).create().show();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to happen before any menu action, because the menu handlers and start read
		// the injected fields.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		setContentView(_libraryView = new HtmlLibraryView(this));
	}

	@Override
	protected void onDestroy() {
		// The library view is released before the activity itself is torn down.
		_libraryView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_library, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sign_in_button:
				final View credentials = getLayoutInflater().inflate(R.layout.dialog_sign_in, null);
				showForm(R.string.sign_in, credentials, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SignIn signIn = _operationFactory.createSignIn(text(credentials, R.id.email), text(credentials, R.id.password));
						// The handler is attached before start, so a result dispatched as soon as
						// the operation runs still reaches it.
						signIn.getWorkDoneSignal().addOnce(_signInHandler);
						start(signIn);
					}
				});
				return true;
			case R.id.folio_info_button:
				final View productId = getLayoutInflater().inflate(R.layout.dialog_folio_info, null);
				showForm(R.string.folio_info, productId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						start(_operationFactory.createGetFolioInfo(text(productId, R.id.product_id)));
					}
				});
				return true;
			case R.id.sign_out_button:
				start(_operationFactory.createSignOut());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * False: errors raised while this screen is in front are shown in the native alert dialog.
	 */
	public boolean shouldDisableNativeAlert() {
		return false;
	}

	/**
	 * The positive button reuses the title text, so a sign-in form is confirmed with a button that
	 * also reads sign in.
	 */
	private void showForm(int titleId, View form, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(this).setTitle(titleId).setView(form).setPositiveButton(titleId, onOk)
				.setNegativeButton(android.R.string.cancel, null).create().show();
	}

	/**
	 * Reads one text field of an inflated form; id must name a TextView inside that form, or the
	 * lookup or cast fails.
	 */
	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Starting the same operation twice throws DoubleStartException; it is logged and not
	 * rethrown, so the menu action still returns normally.
	 */
	private void start(Operation<?> operation) {
		try {
			operation.start(_executor);
		} catch (Operation.DoubleStartException e) {
			DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e);
		}
	}
}
