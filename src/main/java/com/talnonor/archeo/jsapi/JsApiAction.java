/*
 * Holds one action decoded from the bridge: its verb, its dotted path and its data. The
 * constructor throws if any of the three is missing, and getDestination returns the first path
 * segment, so 'libraryService.folioMap' routes to 'libraryService'.
 */
package com.talnonor.archeo.jsapi;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApiAction {
	private static final Pattern _pathPattern = Pattern.compile("\\.");
	
	public final String action;
	public final String path;
	public final JSONObject data;
	
	public JsApiAction(JSONObject json) throws JSONException {
		action = json.getString(JsApiService.ACTION_KEY);
		path = json.getString(JsApiService.PATH_KEY);
		data = json.getJSONObject(JsApiService.DATA_KEY);
	}
	
	public String getDestination() {
		return _pathPattern.split(path)[0];
	}
}
