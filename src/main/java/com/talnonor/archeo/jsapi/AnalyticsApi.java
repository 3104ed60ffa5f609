/*
 * Declares the JavaScript service named analyticsService, with the name-only init that
 * NamedApiService builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'analyticsService' interface in JavaScript.
 */
@Singleton
public class AnalyticsApi extends NamedApiService {
	@Inject
	AnalyticsApi() {
		super("analyticsService");
	}
}
