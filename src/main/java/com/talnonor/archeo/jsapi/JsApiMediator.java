/*
 * Connects one WebView to the JavaScript bridge and routes messages both ways. Inbound events
 * arrive through out. BridgeInitialized records the bridge object's location, the ready event
 * records the version and id and sends every service's init JSON, and the actions event hands each
 * action to the service named by its first path segment. All outbound traffic goes through
 * sendToBridge, which calls the bridge's input function from the UI thread.
 */
package com.talnonor.archeo.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.utils.Version;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This mediator class handles the communication between JS and Java
 */
public class JsApiMediator {
	/**
	 * Item describing the packet size in bytes
	 */
	public static int MESSAGE_CHUNK_SIZE = 1024*1024; // 1 mb
	
	public static final String JS_NAME = "_adobedps_native_bridge";
	
	@Inject ThreadUtils _threadUtils;
	/**
	 * Looked up by an action's first path segment; insertion order fixes the order of the
	 * initialization array.
	 */
	protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
	
	// Event type constants. By default these are empty strings;
	// subclasses override them with the proper event types.
	protected String getJsApiReadyEventType() {
		return "";
	}
	protected String getJsApiActionsEventType() {
		return "";
	}
	
	private String _bridgeLocation = null;
	private Version _apiVersion = null;
	private String _apiId = null;
	
	private Boolean _canSendPartialInput = null;
	
	private WebView _webView = null;
	
	/**
	 * Unique identifier associated with the current session under use.
	 * @return _apiId
	 */
	public String getId() {
		return _apiId;
	}
	
	public JsApiMediator(WebView webView) {
		_webView = webView;
		// Field injection happens here because the graph only injects mediators and never builds
		// them; _threadUtils is null until this returns.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	/**
	 * Called from JavaScript on a thread other than the UI thread. A JSONException in any entry
	 * stops the rest of the array and is logged with the raw data.
	 */
	@JavascriptInterface
	public void out(String data) {
		try {
			Object json = new JSONTokener(data).nextValue();
			if (json instanceof JSONArray) {
				JSONArray actions = (JSONArray) json;
				int nActions = actions.length();
				
				for (int i = 0; i < nActions; ++i) {
					processJson(actions.getJSONObject(i));
				}
			} else	if(json instanceof JSONObject) {
				processJson((JSONObject)json);
			}
		} catch (JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
		}
	}

	public void sendJsonUpdate(JSONObject content, String apiPath) {
		try {
			// The path is written into the caller's object, and the object is sent as a
			// one-element array with the bridge method '_update'.
			content.put(JsApiService.PATH_KEY, apiPath);
			
			JSONArray actions  = new JSONArray();
			actions.put(content);
			
			sendToBridge(actions, "_update");
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		
	}

	private void initializeServices() {
		JSONArray services = new JSONArray();
		
		for (JsApiService service : _services.values()) {
			// activate returns init JSON for each mediator; null results are left out of the
			// array.
			JSONObject json = service.activate(this);
			if(json != null) {
				services.put(json);
			}
		}
		sendToBridge(services, "_initialize");
	}
	
	public void deactivateServices() {
		for (JsApiService service : _services.values()) {
			service.deactivate(this);
		}
	}
	
	private void processJson(JSONObject json) throws JSONException {
		JSONObject event = json.getJSONObject("event");
		String type = event.getString("type");

		// These items are defines in the subclass
		if (type.equals("BridgeInitialized")) {
			// Saved for sendToBridge, which calls input on the object found at this location.
			_bridgeLocation = event.getString("bridgeLocation");
		} else if (type.equals(getJsApiReadyEventType())) {
			_apiVersion = Version.fromString(event.getString("version"));
			_apiId = event.getString("id");
			
			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
			
			initializeServices();
		} else if (type.equals(getJsApiActionsEventType())) {
			JSONArray actions = event.getJSONArray("actions");
			
			int nActions = actions.length();
			for (int i = 0; i < nActions; ++i) {
				JsApiAction action = new JsApiAction(actions.getJSONObject(i));
				// Actions whose destination has no registered service are dropped without a log.
				if (_services.containsKey(action.getDestination())) {
					_services.get(action.getDestination()).processAction(action);
				}
			}
		}
	}
	
	private boolean canSendPartialInput() {
		if (_canSendPartialInput == null) {
			// Computed once per mediator and true only for versions above 1.0. It dereferences
			// _apiVersion, so it relies on the ready event having set it.
			_canSendPartialInput = _apiVersion.compareTo(new Version(1,0)) > 0;
		}
		
		return _canSendPartialInput;
	}
	
	private void sendToBridge(JSONArray messageContent, final String method) {
		final String messageString = messageContent.toString();
		
		if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
			//TODO: Implement partial input
		}
		/**
		 *	Load the JS bridge url into the webview to send a string. The JS bridge accepts 
		 * 	the string and parses json to compile out an API response
		 */
		_threadUtils.runOnUiThread(new Runnable() {
			public void run() {
				// WebView must be used on the UI thread. Loading a javascript: URL runs the
				// bridge's input function with the message JSON inlined as the first argument and
				// the quoted method name as the second.
				_webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation, messageString, method));
			}
		});
	}
}
