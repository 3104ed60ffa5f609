/*
 * Base for the native services exposed on the bridge. It tracks the mediators a service is
 * attached to, dispatches incoming actions to add or call, and pushes updates to every attached
 * mediator. activate and deactivate keep _active true while at least one mediator is attached, and
 * sendUpdate does nothing while it is false.
 */
package com.talnonor.archeo.jsapi;

import com.google.common.base.Strings;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {
	protected boolean _active = false;
	/**
	 * Being a set, it adds the same mediator only once. Iteration works on a snapshot, so
	 * attaching or detaching during a send leaves that loop unaffected.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
	
	protected static final String PATH_KEY = "path";
	protected static final String ACTION_KEY = "action";
	protected static final String METHOD_KEY = "method";
	protected static final String DATA_KEY = "data";
	protected static final String UPDATE_KEY = "update";
	protected static final String STATE_KEY = "state";
	protected static final String ADD_KEY = "add";
	protected static final String REMOVE_KEY = "remove";
	
	public abstract String getName();
	
	protected abstract JSONObject getInitJson();
	
	public JSONObject onActivate() {
		return getInitJson();
	}
	
	public void onDeactivate() {
		// Nothing to do
	}
	
	public JSONObject activate(JsApiMediator mediator) {
		_mediators.add(mediator);
		
		// onActivate will get called only once, but initialization will get called for each mediator
		JSONObject json = null;
		// Once every mediator has been removed, _active is false again, so the next activate runs
		// onActivate again.
		if(!_active) {
			_active = true;
			json = onActivate();
		} else {
			json = getInitJson();
		}
		
		return json;
	}
	
	public void deactivate(JsApiMediator mediator) {
		_mediators.remove(mediator);
		
		if(_mediators.isEmpty()) {
			_active = false;
			onDeactivate();
		}
	}
	
	public void processAction(JsApiAction action) {
		if (action.action.equals(ADD_KEY)) {
			add(action);
		} else if (action.action.equals("call")) {
			call(action);
		} else {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
		}
	}
	
	protected void add(JsApiAction action) {
		// Optional method; left empty
	}
	
	protected void call(JsApiAction action) {
		// Optional method; left empty
	}
	
	protected void sendUpdate(JSONObject content) {
		sendUpdate(content, null);
	}
	
	protected void sendUpdate(JSONObject content, String updatePath) {
		if (!_active) {
			return;
		}

		String apiPath = getName();
		if (!Strings.isNullOrEmpty(updatePath)) { 
			// Example: the name 'libraryService' and update path 'folioMap' give
			// 'libraryService.folioMap'; a null or empty path keeps just the name.
			apiPath = getName() + "." + updatePath;
		}
		
		//sendPath: apiName (+ maybe '.' updateSubPath)
		for (JsApiMediator mediator : _mediators) {
			mediator.sendJsonUpdate(content, apiPath);
		}
	}
}
