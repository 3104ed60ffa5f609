/*
 * The fixed list of log areas; adding a constant adds a new tag that android.util.Log output can
 * be filtered by.
 */
package com.talnonor.archeo.debug.log;

/**
 * The areas a log line belongs to. The name is used as the android.util.Log tag.
 */
public enum DpsLogCategory {
	ACTIVITY,
	AUDIO,
	AUTHENTICATION,
	DATABASE,
	DISTRIBUTION,
	ENTITLEMENT,
	FOLIO_CONTROLLER,
	FOLIO_VIEW,
	FOLIO_VIEWMODEL,
	JS_BRIDGE,
	LIBRARY_UPDATE,
	NETWORK
}
