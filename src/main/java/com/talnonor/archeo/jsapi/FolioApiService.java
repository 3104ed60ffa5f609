/*
 * Base for JavaScript services that describe folios. getFolioJson flattens a folio into a JSON
 * object. addFolioSignals hangs one handler on a folio's property-changed signal; the handler
 * rebuilds the JSON and passes it to the subclass's sendFolioUpdate. Handlers are kept in an
 * identity map, so each Folio instance is watched at most once, even if another instance has an
 * equal id. A handler is unhooked by removeFolioSignals, or all at once by init. The map is only
 * touched while holding the service's lock.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.signal.Signal;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JS services that report folios: builds a folio's JSON and sends it again whenever
 * one of the folio's properties changes.
 */
public abstract class FolioApiService extends JsApiService {
	// ============================================================================================
	// Fields
	// ============================================================================================
	private final Map<Folio, Signal.Handler<String>> _folioHandlers = new IdentityHashMap<Folio, Signal.Handler<String>>();

	/**
	 * Called on activation: drops the handlers a previous activation left on folios.
	 */
	protected synchronized void init() {
		for (Map.Entry<Folio, Signal.Handler<String>> entry : _folioHandlers.entrySet()) {
			entry.getKey().getPropertyChangedSignal().remove(entry.getValue());
		}
		_folioHandlers.clear();
	}

	protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;

	protected JSONObject getFolioJson(Folio folio) throws JSONException {
		// A null folio gives null JSON; the handler never passes null, since addFolioSignals skips
		// null folios.
		if (folio == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("productId", folio.getProductId());
		json.put("title", folio.getTitle());
		json.put("entitlementType", folio.getEntitlementType());
		json.put("isFree", folio.isFree());
		json.put("price", folio.getPrice());
		json.put("isInstalled", folio.isInstalled());
		json.put("isViewable", folio.isViewable());
		json.put("numberOfArticles", folio.getArticles().size());
		json.put("isRightBinding", folio.isRightBinding());
		// Only the scroll position's focus index is sent, as the current article.
		json.put("currentArticleIndex", folio.getScrollPosition().getFocusIndex());
		return json;
	}

	protected synchronized void addFolioSignals(final Folio folio) {
		if (folio == null || _folioHandlers.containsKey(folio)) {
			return;
		}
		Signal.Handler<String> handler = new Signal.Handler<String>() {
			@Override
			public void onDispatch(String property) {
				try {
					// Any property change resends the whole folio; the name of the changed
					// property is not used.
					sendFolioUpdate(getFolioJson(folio), folio);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		// Recorded before hooking the handler, so init or removeFolioSignals can always find it
		// again to remove it.
		_folioHandlers.put(folio, handler);
		folio.getPropertyChangedSignal().add(handler);
	}

	protected synchronized void removeFolioSignals(Folio folio) {
		Signal.Handler<String> handler = folio == null ? null : _folioHandlers.remove(folio);
		if (handler != null) {
			folio.getPropertyChangedSignal().remove(handler);
		}
	}
}
