/*
 * Declares the JavaScript service named dialogService, with the name-only init NamedApiService
 * builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'dialogService' interface in JavaScript.
 */
@Singleton
public class DialogApi extends NamedApiService {
	@Inject
	DialogApi() {
		super("dialogService");
	}
}
