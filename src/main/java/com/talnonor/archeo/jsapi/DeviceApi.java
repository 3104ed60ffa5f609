/*
 * Declares the JavaScript service named deviceService, with the name-only init NamedApiService
 * builds.
 */
package com.talnonor.archeo.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The 'deviceService' interface in JavaScript.
 */
@Singleton
public class DeviceApi extends NamedApiService {
	@Inject
	DeviceApi() {
		super("deviceService");
	}
}
