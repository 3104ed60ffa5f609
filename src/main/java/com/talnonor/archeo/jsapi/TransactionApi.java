/*
 * Declares the JavaScript service named transactionService, with the name-only init
 * NamedApiService builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'transactionService' interface in JavaScript.
 */
@Singleton
public class TransactionApi extends NamedApiService {
	@Inject
	TransactionApi() {
		super("transactionService");
	}
}
