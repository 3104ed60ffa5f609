/*
 * Signs the user out and brings the locally held folios in line with what they are still entitled
 * to. In one settings mode it cancels every running download and drops folios that are not
 * installed. Otherwise it cancels entitled paid downloads and groups folios by product id. When
 * online, it then applies the entitlement list fetched after logout and clears the entitlement of
 * any folio left unmatched. Offline, or when fetching fails, only folios with the "integrator"
 * entitlement type are cleared. The library model is persisted when a folio reports a change.
 */
package com.talnonor.archeo.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.entitlement.Entitlement;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.entitlement.exceptions.EntitlementException;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

//----------------------------------------------------------------------------------------------------------------------
public class SignOut extends Operation<Void> {
	// CONSTRUCTION ---------------------------------------------------------------------------------------------------
	protected SignOut() {
		super(true);
	}

	// OPERATION ------------------------------------------------------------------------------------------------------
	@Override
	protected void doWork() throws Throwable {
		boolean shouldPersist = false;

		_authenticationProvider.logout();

		if (_settingsService.isAdobeContentViewer()) {
			doWorkForAdobeContentViewer();
		} else {
			// Maps each product id to the folios sharing it; entries are removed as entitlements
			// match them, so what remains afterwards is the folios with no entitlement.
			final Multimap<String, Folio> folios = HashMultimap.create();

			for (Folio folio : _libraryModel.getFolios().values()) {
				if (!Strings.isNullOrEmpty(folio.getProductId())) {
					folios.put(folio.getProductId(), folio);

					// Only paid, downloading folios with a non-null entitlement type have their
					// download cancelled; folios with a null or empty product id never enter the
					// map at all.
					if (!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null) {
						// If the folio is downloading and is entitled, the downloading operation has to be canceled.
						BaseFolioDownload downloadOperation = null;

						Operation stateChangingOperation = folio.getCurrentStateChangingOperation();

						if (stateChangingOperation != null && stateChangingOperation instanceof BaseFolioDownload) {
							downloadOperation = (BaseFolioDownload) stateChangingOperation;

							downloadOperation.cancel();
						}
					}
				}
			}

			if (_networkUtils.isOnline()) {
				boolean folioEntitlementStatusChanged = false;

				try {
					List<Entitlement> entitlements = _entitlementService.getEntitlements();

					if (entitlements != null) {
						for (Entitlement entitlement : entitlements) {
							Collection<Folio> matchingFolios = folios.get(entitlement.productId);

							if (!matchingFolios.isEmpty()) {
								for (Folio folio : matchingFolios) {
									FolioDescriptor descriptor = new FolioDescriptor();
									descriptor.id = folio.getId();
									descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
									descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
									descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);

									// updateWith is on the left of the || so it still runs for
									// every folio after an earlier change, and once the flag is
									// true it stays true.
									if (folio.updateWith(_key, descriptor) || folioEntitlementStatusChanged) {
										folioEntitlementStatusChanged = true;
									}
								}

								// Removing the product id keeps these folios out of the clearing
								// loop below.
								folios.removeAll(entitlement.productId);
							} else {
								DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
										"could not complete because the folio could not be found.", entitlement.productId);
							}
						}

						// For example, with folios for products A and B and an entitlement only
						// for A, the folio for B reaches this loop and gets an empty entitlement
						// type.
						for (Folio folio : folios.values()) {
							FolioDescriptor descriptor = new FolioDescriptor();
							descriptor.id = folio.getId();
							descriptor.entitlementType = "";

							if (folio.updateWith(_key, descriptor) || folioEntitlementStatusChanged) {
								folioEntitlementStatusChanged = true;
							}
						}

						// Persist only if the entitlement status of a folio changed
						if (folioEntitlementStatusChanged) {
							_libraryModel.persist();
						} else {
							shouldPersist = false;
						}
					}
				} catch (EntitlementException e) {
					DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");

					// Entitlements handled before the failure were already removed from the map,
					// so only the remaining folios are checked for the integrator type, while
					// earlier changes still force a persist.
					if (clearIntegratorEntitlements(folios.values()) || folioEntitlementStatusChanged) {
						shouldPersist = true;
					}
				}
			} else {
				if (clearIntegratorEntitlements(folios.values())) {
					shouldPersist = true;
				}
			}

			if (shouldPersist) {
				_libraryModel.persist();
			}
		}
	}

	// PRIVATE --------------------------------------------------------------------------------------------------------
	private void doWorkForAdobeContentViewer() throws Throwable {
		List<Folio> folios = new ArrayList<Folio>();

		for (Folio folio : _libraryModel.getFolios().values()) {
			Operation stateChangingOperation = folio.getCurrentStateChangingOperation();

			// instanceof is false for null, so folios with no running operation are skipped.
			if (stateChangingOperation instanceof BaseFolioDownload) {
				BaseFolioDownload downloadOperation = (BaseFolioDownload) stateChangingOperation;

				downloadOperation.cancel();
			}

			if (!folio.isInstalled()) {
				folios.add(folio);
			}
		}

		if (folios.size() > 0) {
			// The folios leave the model and the model is persisted before each folio's own stored
			// data is dropped with unpersist.
			_libraryModel.removeFolios(_key, folios);

			_libraryModel.persist();

			for (Folio folio : folios) {
				folio.unpersist();
			}
		}
	}

	/**
	 * Sets an empty entitlement type on each folio whose type is exactly "integrator" and returns
	 * true if any of those updates reported a change; an empty collection returns false.
	 */
	private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
		boolean folioEntitlementStatusChanged = false;

		for (Folio folio : folios) {
			if ("integrator".equals(folio.getEntitlementType())) {
				FolioDescriptor descriptor = new FolioDescriptor();
				descriptor.id = folio.getId();
				descriptor.entitlementType = "";

				if (folio.updateWith(_key, descriptor) || folioEntitlementStatusChanged) {
					folioEntitlementStatusChanged = true;
				}
			}
		}

		return folioEntitlementStatusChanged;
	}

	// INJECTED MEMBERS -----------------------------------------------------------------------------------------------
	@Inject
	AuthenticationProvider _authenticationProvider;

	@Inject
	EntitlementService _entitlementService;

	@Inject
	LibraryModel _libraryModel;

	@Inject
	NetworkUtils _networkUtils;

	@Inject
	SettingsService _settingsService;

	@Inject
	PersistenceManager _persistenceManager;

	// overrides Operation --------------------------------------------------------------------------------------------
	@Override
	public void postConstruct() {
		super.postConstruct();
		// Runs after the superclass setup and needs _libraryModel already injected, or the owner
		// would be null.
		setOwner(_libraryModel);
	}
}
//----------------------------------------------------------------------------------------------------------------------
