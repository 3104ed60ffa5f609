/*
 * Base for JavaScript services that carry no data of their own. The name given at construction is
 * also the init JSON's path, paired with an empty update object. A JSON failure is logged and
 * gives a null init.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JS service known by name only: its init is {"path": name, "update": {}}.
 */
abstract class NamedApiService extends JsApiService {
	private final String _name;

	NamedApiService(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	protected JSONObject getInitJson() {
		try {
			return new JSONObject().put(PATH_KEY, _name).put(UPDATE_KEY, new JSONObject());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}
}
