/*
 * Exposes the library's folio collection to JavaScript as 'libraryService'. Activation creates
 * signal handlers, subscribes them to the folio map's add and remove signals and to each folio,
 * and returns the full folio list. Later additions and removals are pushed as add and remove
 * updates on the folioMap path, while per-folio changes go to folioMap['id']. deactivate detaches
 * the handlers again.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.signal.collection.SignalingMap;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles 'libraryService' interface in JavaScript
 * 
 */
@Singleton
public class LibraryApi extends FolioApiService {
	protected static final String API_NAME = "libraryService";
	protected static final String FOLIO_MAP_KEY = "folioMap";
	
	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;
	private LibraryModel _libraryModel = null;
	
	@Inject
	LibraryApi(LibraryModel model) {
		_libraryModel = model;
	}

	@Override
	public String getName() {
		return API_NAME;
	}
	
	@Override
	public JSONObject onActivate() {
		// init must run first: it creates the handlers, and subscribing before it would register
		// null.
		init();
		
		SignalingMap<String, Folio> folios = _libraryModel.getFolios();
		if (folios != null) {
			folios.getAddSignal().add(_folioAddedHandler);
			folios.getRemoveSignal().add(_folioRemovedHandler);
			
			for (Folio folio : folios.values()) {
				addFolioSignals(folio);
			}
		}
		// Returns getInitJson through the base class, after the subscriptions are in place.
		return super.onActivate();
	}
	
	@Override
	public void deactivate(JsApiMediator mediator) {
		// The handler removal below runs on every call, not only when the last mediator is
		// removed.
		super.deactivate(mediator);
		
		SignalingMap<String, Folio> folios = _libraryModel.getFolios();
		if (folios != null) {
			folios.getAddSignal().remove(_folioAddedHandler);
			folios.getRemoveSignal().remove(_folioRemovedHandler);
			
			for (Folio folio : folios.values()) {
				removeFolioSignals(folio);
			}
		}
	}
	

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		
		try {
			initJson = new JSONObject();
			initJson.put(JsApiService.PATH_KEY, this.getName());
			
			JSONObject json = new JSONObject();
			JSONArray folios = new JSONArray();
			// A null folio map gives an empty folioMap array rather than an error.
			if (_libraryModel.getFolios() != null) {
				for (Folio folio : _libraryModel.getFolios().values()) {
					folios.put(getFolioJson(folio));				
				}
			}
			
				
			json.put(FOLIO_MAP_KEY, folios);
			
			initJson.put(JsApiService.UPDATE_KEY, json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			initJson = null;
		}
		
		return initJson;
	}
	
	@Override
	protected void init() {
		super.init();
		
		_folioAddedHandler =  new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> value) {
				onFolioAdded(value);
			}
		};
		
		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> value) {
				onFolioRemoved(value);
			}
		};
	}
	
	@Override
	protected void sendFolioUpdate(JSONObject content, Folio folio) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(UPDATE_KEY, content);
		// Example: folio id 'abc' sends to "libraryService.folioMap['abc']", with the content
		// wrapped under the update key.
		sendUpdate(json, FOLIO_MAP_KEY + "['" + folio.getId() + "']");
	}
	
	private void sendFolioMapUpdate(JSONObject content) throws JSONException {
		// Unlike sendFolioUpdate, the content is sent unwrapped, with the add or remove key at its
		// top level.
		sendUpdate(content, FOLIO_MAP_KEY);
	}

	private void onFolioAdded(List<Folio> folios) {
		try {
			JSONObject updateJson = new JSONObject();
			JSONArray addJson = new JSONArray();
			for (Folio folio : folios) {
				// Each new folio is subscribed before its JSON is queued. If building the JSON
				// throws, earlier folios stay subscribed but no update is sent.
				addFolioSignals(folio);
				addJson.put(getFolioJson(folio));
			}
			updateJson.put(ADD_KEY, addJson);
			sendFolioMapUpdate(updateJson);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	private void onFolioRemoved(List<Folio> folios) {
		try {
			JSONObject updateJson = new JSONObject();
			JSONArray removeJson = new JSONArray();
			for (Folio folio : folios) {
				removeFolioSignals(folio);
				// Only the ids of removed folios are sent.
				removeJson.put(folio.getId());
			}
			updateJson.put(REMOVE_KEY, removeJson);
			sendFolioMapUpdate(updateJson);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
