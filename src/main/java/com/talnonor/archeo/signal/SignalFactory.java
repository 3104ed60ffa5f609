/*
 * Injectable singleton with no state and no methods beyond its constructor.
 */
package com.talnonor.archeo.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
	@Inject
	public SignalFactory() {
	}
}
