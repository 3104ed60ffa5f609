/*
 * Every create method builds the operation from its arguments and passes it through prepare, so
 * each one is returned fully injected and post-constructed, ready to start.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Creates operations, injects them through the application graph and post-constructs them.
 */
@Singleton
public class OperationFactory {
	@Inject
	ObjectGraph _graph;

	@Inject
	LibraryModel _libraryModel;

	@Inject
	OperationFactory() {
	}

	public FolioParse createFolioParse(Folio folio, int focusIndex) {
		return prepare(new FolioParse(folio, focusIndex));
	}

	public SignIn createSignIn(String username, String password) {
		return prepare(new SignIn(username, password));
	}

	public SignOut createSignOut() {
		return prepare(new SignOut());
	}

	public GetFolioInfo createGetFolioInfo(String productId) {
		return prepare(new GetFolioInfo(_libraryModel, productId));
	}

	private <O extends Operation<?>> O prepare(O operation) {
		// Injection comes first because postConstruct relies on the injected members, which the
		// operation's constructor cannot use yet.
		_graph.inject(operation);
		operation.postConstruct();
		return operation;
	}
}
