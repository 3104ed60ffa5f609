/*
 * Declares the JavaScript service named configurationService, with the name-only init
 * NamedApiService builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'configurationService' interface in JavaScript.
 */
@Singleton
public class ConfigurationApi extends NamedApiService {
	@Inject
	ConfigurationApi() {
		super("configurationService");
	}
}
