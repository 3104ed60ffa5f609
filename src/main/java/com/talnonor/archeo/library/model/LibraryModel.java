/*
 * Holds every folio by id and every subscription by hash key in signaling maps, filled from the
 * database when the singleton is built. A failed load is logged and keeps whatever was read before
 * the error, possibly nothing. Each add call collapses its list into one putAll. Removes go one
 * key at a time. persist saves each entry through its own persist call.
 */
package com.talnonor.archeo.library.model;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Subscription;
import com.talnonor.archeo.signal.collection.SignalingHashMap;
import com.talnonor.archeo.signal.collection.SignalingMap;
import com.talnonor.archeo.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: folios by id and subscriptions by hash key, loaded from the database when created. Adding or
 * removing dispatches the maps' add/remove signals; persist() writes every folio and subscription back.
 */
@Singleton
public class LibraryModel {
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	private final SignalingHashMap<String, Subscription> _subscriptions = new SignalingHashMap<String, Subscription>();

	@Inject
	public LibraryModel() {
		try {
			// Folios are read before subscriptions, so a failure while reading folios leaves every
			// subscription unread too.
			for (Folio folio : Folio.getDao().queryForAll()) {
				_folios.put(folio.getId(), folio);
			}
			for (Subscription subscription : Subscription.getDao().queryForAll()) {
				_subscriptions.put(subscription.getHashKey(), subscription);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the library");
		}
	}

	public SignalingMap<String, Folio> getFolios() {
		return _folios;
	}

	public SignalingHashMap<String, Subscription> getSubscriptions() {
		return _subscriptions;
	}

	/** Adds (or replaces, by id) the folios; one add signal for all of them. */
	public void addFolios(ModificationKey key, List<Folio> folios) {
		// Collected into a map first, so duplicate ids in the list collapse to the last folio with
		// that id before the single putAll.
		Map<String, Folio> byId = new HashMap<String, Folio>();
		for (Folio folio : folios) {
			byId.put(folio.getId(), folio);
		}
		_folios.putAll(byId);
	}

	public void removeFolios(ModificationKey key, List<Folio> folios) {
		for (Folio folio : folios) {
			// Removal goes by id, so a different Folio object with the same id removes the stored
			// one.
			_folios.remove(folio.getId());
		}
	}

	public void addSubscriptions(ModificationKey key, List<Subscription> subscriptions) {
		Map<String, Subscription> byKey = new HashMap<String, Subscription>();
		for (Subscription subscription : subscriptions) {
			byKey.put(subscription.getHashKey(), subscription);
		}
		_subscriptions.putAll(byKey);
	}

	public void removeSubscriptions(ModificationKey key, List<Subscription> subscriptions) {
		for (Subscription subscription : subscriptions) {
			_subscriptions.remove(subscription.getHashKey());
		}
	}

	public void persist() throws SQLException {
		// Loops over a copy of the values, so the maps may change during the loop. The first
		// SQLException stops the loop and leaves the later entries unsaved.
		for (Folio folio : new ArrayList<Folio>(_folios.values())) {
			folio.persist();
		}
		for (Subscription subscription : new ArrayList<Subscription>(_subscriptions.values())) {
			subscription.persist();
		}
	}
}
