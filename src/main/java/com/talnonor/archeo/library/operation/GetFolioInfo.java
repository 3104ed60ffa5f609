package com.talnonor.archeo.library.operation;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.talnonor.archeo.LibraryActivity;
import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.R;
import com.talnonor.archeo.ViewerException;
import com.talnonor.archeo.ViewerExceptionCode;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.distribution.DistributionService;
import com.talnonor.archeo.entitlement.Entitlement;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.entitlement.exceptions.EntitlementException;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.library.operation.exceptions.DistributionException;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.FolioFactory;
import com.talnonor.archeo.model.Subscription;
import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.purchasing.Product;
import com.talnonor.archeo.purchasing.PurchasingServiceFactory;
import com.talnonor.archeo.purchasing.Receipt;
import com.talnonor.archeo.utils.HttpUtils;
import com.talnonor.archeo.utils.RenditionUtils;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Operation to retrieve folio information when only the productId
 * of that folio is known.
 */
public class GetFolioInfo extends Operation<Void>
{
	/******************************************************************** 
	 * @construction Variables
	 ********************************************************************/ 
	@Inject PersistenceManager				_persistenceManager;
	@Inject PurchasingServiceFactory 			_purchasingServiceFactory;
	@Inject EntitlementService 				_entitlementService;
	@Inject RenditionUtils 					_renditionUtils;
	@Inject DistributionService 				_distributionService;
	@Inject FolioFactory 					_folioFactory;
	@Inject SettingsService 				_settingsService;

	/******************************************************************** 
	 * @Private Variables
	 ********************************************************************/ 
	private LibraryModel 					_libraryModel;
	private final String 					_productId;
	protected Folio						_existingFolio = null;

	/******************************************************************** 
	 * @Constructor
	 ********************************************************************/ 
	/**
	 * Constructor requires a libraryModel to associate this operation with, and
	 * the productId of the folio to refresh. The productId is used to find an
	 * existing folio.
	 * @param productId
	 */
	public GetFolioInfo(LibraryModel libraryModel, String productId)
	{
		super(true);
		_libraryModel = libraryModel;
		// The checkForInterruption calls in doWork sit between the stages of this operation.
		_isCancelable = true;
		_productId = productId;
	}

	/******************************************************************** 
	 * @Inherit Methods
	 ********************************************************************/
	@Override
	public void postConstruct() 
	{
		super.postConstruct();
		setOwner(_libraryModel);
	}

	/******************************************************************** 
	 * @Method 
	 ********************************************************************/
	/**
	 * Returns the folio associated with the provided productId, or null if
	 * none has been found or created yet.
	 */
	public Folio getFolio()
	{
		// This stays null until doWork finds or creates a folio. After a removal in doWork, it
		// still returns the removed object.
		return _existingFolio;
	}


	/**
	 * Main operation work method. Grabs existing folio object to refresh, if it exists.
	 * Uses distributionService to get information for provided productId.
	 */
	@Override
	public void doWork() throws Throwable 
	{
		// If we do not already have a folio to work against, we should attempt to get
		// a folio for the provided productId. If we cannot find an existing folio,
		// then we will create and add a new folio to the library below.
		if(_existingFolio == null)
		{
			// The lookup runs only when no folio was set beforehand, since the field is protected
			// and may already be filled.
			try
			{
				// If several rows share the productId, only the first is used.
				List<Folio> folios = Folio.getDao().queryForEq("productId", _productId);
				if(folios != null && folios.size() > 0)
				{
					_existingFolio = folios.get(0);
				}
				else
				{		
					_existingFolio = null;
				}
			}
			catch(SQLException e)
			{
				// A database failure is logged and fails the operation, so no second folio is
				// created for a product that may already be stored.
				DpsLog.e(DpsLogCategory.DATABASE, e, "Failure reading from Folio table");
				throw e;
			}
		}

		// get info for this productId from the distributionService
		DistributionService.GetFoliosResponse response = _distributionService.getFolio(_productId);
		try {
			// A 304 Not Modified passes this check. It also fails the success test below, so
			// newFolio stays null and the IllegalArgumentException further down is thrown.
			checkResponse(response);
		} catch (DistributionException e)
		{
			handleException(e, response);
			// handleException only reports the failure. The rethrow still fails the operation.
			throw e;
		}

		DpsLog.d(DpsLogCategory.LIBRARY_UPDATE, "[After 1] GetfolioInfo: checkForInterruption()");
		checkForInterruption();

		// if we received a response, get the first folio descriptor that matches the renditions
		FolioDescriptor newFolio = null;
		if(response != null && response.descriptors != null && HttpUtils.isHttpSuccessful(response.responseCode))
		{
			if(response.descriptors.size() > 0)
			{
				// Only the first descriptor that survives rendition filtering is used. If none does,
				// the folio is unavailable.
				List<FolioDescriptor> fds = _renditionUtils.filterFolioByRenditions(response.descriptors);
				newFolio = fds.isEmpty() ? null : fds.get(0);
			}

			// if we requested info on a folio that is no longer available at the distribution
			// service level, then remove the existing folio from the library
			if(newFolio == null && _existingFolio != null)
			{
				_libraryModel.removeFolios(_key, Lists.newArrayList(_existingFolio));
				_existingFolio.unpersist();
				return;
			}
		}

		DpsLog.d(DpsLogCategory.LIBRARY_UPDATE, "[After 1A] GetfolioInfo: checkForInterruption()");
		checkForInterruption();

		boolean updatePersistedModel = false;

		// get entitlements information
		if(newFolio != null && !Strings.isNullOrEmpty(newFolio.productId))
		{
			// If the existing folio was not free but the new descriptor is free,
			// then set the price to empty for now.
			if(_existingFolio != null && !_existingFolio.isFree() && newFolio.isFree)
			{
				// The store lookup below may still overwrite this blank price, but only when
				// receipts were available.
				newFolio.price = "";
			}

			// Clone the list of subscriptions to detect deletions
			Map<String, Subscription> newSubscriptions = _libraryModel.getSubscriptions().clone();

			List<Receipt> receipts = null;
			try				
			{
				// With no purchasing service, receipts stay null. Then all receipt, entitlement
				// and store updates are skipped and updatePersistedModel stays false.
				if (_purchasingServiceFactory.getPurchasingService() != null)
				{
					receipts = _purchasingServiceFactory.getPurchasingService().getReceipts();
				}
			} 
			catch (InterruptedException e) 
			{
				// An interruption is logged and not rethrown. receipts stays null, with the same
				// effect as having no purchasing service.
				DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Got an interrupted exception while attempting to retrieve receipts from purchasing store.");
			}

			if(receipts != null)
			{
				for(Receipt receipt : receipts)
				{
					// For single receipts
					if(receipt.type == Product.Type.SINGLE)
					{
						// Check if we have a receipt that matches the folio's product id
						if(receipt.productId.equals(newFolio.productId))
						{
							String entitlementType = null;

							// First determine if we should pull the entitlement type from an existing folio
							// or just rely on the newly requested folio object.
							if(_existingFolio != null)
							{
								entitlementType = _existingFolio.getEntitlementType();
							}

							// If we are not aware the folio is entitled, then register it at this point
							if(Strings.isNullOrEmpty(entitlementType) || entitlementType.equals("UNSYNCED"))
							{
								try
								{
									_entitlementService.registerReceipt(newFolio.id, receipt);
									newFolio.entitlementType = "receipt";
								}
								catch (Exception e)
								{
									// These codes mean the receipt was rejected, so
									// entitlementType is left as it was. Any other failure is
									// treated as a possible purchase.
									if(e instanceof ViewerException 	&&
											(((ViewerException) e).getErrorCode() == ViewerExceptionCode.INVALID_PURCHASE ||
											((ViewerException) e).getErrorCode() == ViewerExceptionCode.PUBLICATION_CONFIGURATION ||
											((ViewerException) e).getErrorCode() == ViewerExceptionCode.NOT_FOUND))
									{
										DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Receipt validation for %s failed. Folio not marked entitled.", newFolio.productId);
									}
									else
									{
										// In the case of an exception, we can't determine if the folio was
										// purchased, so assume it was purchased and mark the entitlement
										// type as UNSYNCED. This will trigger re-attempts to register
										// the entitlement.
										newFolio.entitlementType = "UNSYNCED";
										DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Receipt validation for %s failed. Folio marked as unsynced.", newFolio.productId);
									}
								}
							}
						}
					}

					// For subscription receipts
					else if(receipt.type == Product.Type.SUBSCRIPTION)
					{
						Subscription subscription = _folioFactory.createSubscription(receipt);

						// If registration fails, the subscription is not added. It is still
						// removed from newSubscriptions below, so it is not treated as rejected
						// either.
						if(!_libraryModel.getSubscriptions().containsKey(subscription.getHashKey()))
						{
							try
							{
								_entitlementService.registerSubscriptionReceipt(receipt);
								_libraryModel.addSubscriptions(_key, Arrays.asList(subscription));
								updatePersistedModel = true;
							}
							catch (Exception e)
							{
								DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Receipt validation for subscription %s failed. Not added to subscription list", receipt.productId);
							}
						}
						else
						{
							// The flag is only ever raised here, never cleared.
							updatePersistedModel = _libraryModel.getSubscriptions().get(subscription.getHashKey()).updateWith(_key, receipt) ? true : updatePersistedModel;
						}

						// Remove the subscription from the list of subscriptions we want to keep.
						newSubscriptions.remove(subscription.getHashKey());

					}

				}

				// If there are remaining subscriptions in our clone, we now can treat those as
				// rejected subscriptions, so we will remove them from the library
				if(newSubscriptions.size() > 0)
				{
					ArrayList<Subscription> rejectedSubscriptions = new ArrayList<Subscription>(newSubscriptions.values());
					_libraryModel.removeSubscriptions(_key, rejectedSubscriptions);
					for(Subscription rejectedSubscription : rejectedSubscriptions)
					{
						rejectedSubscription.unpersist();
					}
				}

				DpsLog.d(DpsLogCategory.LIBRARY_UPDATE, "[After 2] " + GetFolioInfo.class.getSimpleName() + ": checkForInterruption()");
				checkForInterruption();

				// Update entitlements for this folio
				try
				{
					// Entitlements from the service override any entitlementType set from receipts
					// above. On EntitlementException or a null list, the receipt-derived value is
					// kept.
					List<Entitlement> entitlements = _entitlementService.getEntitlements();
					if(entitlements != null)
					{
						// Keep track of whether or not a matching entitlement is found
						boolean entitlementFound = false;

						for(Entitlement entitlement : entitlements)
						{
							// Does an entitlement exist for this folio?
							if(entitlement.productId.equals(newFolio.productId))
							{
								entitlementFound = true;

								// Update the folio with the entitlement type and subscriber id
								newFolio.entitlementType = Strings.nullToEmpty(entitlement.type);
								newFolio.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
								newFolio.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
							}
						}

						// If no entitlement was found, the folio is unentitled. We should
						// make sure everything is cleared up here.
						if(!entitlementFound)
						{
							// This clears "receipt" or "UNSYNCED" set above whenever the service
							// does not list the folio.
							newFolio.entitlementType = "";
						}

					}
				}
				catch(EntitlementException e)
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "exception while trying to get entitlements.");
				}

				DpsLog.d(DpsLogCategory.LIBRARY_UPDATE, "[After 3] " + GetFolioInfo.class.getSimpleName() + ": checkForInterruption()");
				checkForInterruption();

				// Update store information
				List<Product> products = getProductInfo(_productId);
				DpsLog.d(DpsLogCategory.LIBRARY_UPDATE, "[After 4] " + GetFolioInfo.class.getSimpleName() + ": checkForInterruption()");
				checkForInterruption();

				if(products !=null) 
				{
					// With several products the price and description are left unchanged. With
					// none, only the price is cleared. With null, nothing changes.
					if(products.size() > 1)
					{
						DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, "More then one productInfo returned for a single productId");
					}
					else if(products.size() == 1)
					{
						Product product = products.get(0);
						updatePrice(newFolio, product.price);
						updateStoreDescription(newFolio, product.description);
					}
					else
					{
						updatePrice(newFolio, null);
					}
				}

				// The library is persisted whenever receipts were available, even if nothing
				// changed.
				updatePersistedModel = true;
			}

		}

		if(newFolio == null)
		{
			// Reached on a 304, or when no descriptor was found and no folio existed to remove.
			throw new IllegalArgumentException("No folio found with the provided productId");
		}

		// Update the folio or add if it doesn't exist
		if(_existingFolio != null)
		{
			_existingFolio.updateWith(_key, newFolio);
		}
		else
		{
			Folio folio = _folioFactory.createFolio(newFolio);
			_libraryModel.addFolios(_key, Lists.newArrayList(folio));
			// Stored so that getFolio returns the newly added folio.
			_existingFolio = folio;
		}

		if(updatePersistedModel)
		{
			_libraryModel.persist();
		}
	}

	/**
	 * Retrieves the pricing and store information from the appropriate purchasing service.
	 * @param productId the product id to look up
	 */
	private List<Product> getProductInfo(String productId) 
	{
		List<Product> productInfo = null;

		try 
		{
			if (_purchasingServiceFactory.getPurchasingService() != null)
			{
				productInfo = _purchasingServiceFactory.getPurchasingService().getProducts(Lists.newArrayList(productId));
			}
		} 
		catch (InterruptedException e) 
		{
			DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Got an interrupted exception while attempting to retrieve products from purchasing store.");
		}

		return productInfo;
	}

	/**
	 * Helper method to check for an invalid or empty response from the distribution server
	 * @param response
	 * @throws DistributionException
	 */
	private void checkResponse(DistributionService.GetFoliosResponse response) throws DistributionException
	{
		// Ticket expiry is checked first, whatever the response code or descriptors.
		if (response != null && response.ticketIsExpired)
		{
			throw new DistributionException(ViewerExceptionCode.INVALID_TICKET, "UpdateLibrary failed due to expired ticket", null, null, 0);
		}
		else if (response == null || ((HttpUtils.isHttpSuccessful(response.responseCode)) && (response.descriptors == null)))
		{
			throw new DistributionException(ViewerExceptionCode.UNKNOWN_ERROR, "UpdateLibrary Failed due to null response", null, null, 0);
		}
		else if (!HttpUtils.isHttpSuccessful(response.responseCode) && response.responseCode != HttpURLConnection.HTTP_NOT_MODIFIED)
		{
			throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "UpdateLibrary Failed due to Bad Distribution Response", null, null, response.responseCode);
		}
	}

	/**
	 * Helper method to handle any exceptions thrown within this class while attempting to
	 * get folio information from the distribution server
	 * @param e
	 * @param response
	 */
	private void handleException(final DistributionException e, DistributionService.GetFoliosResponse response)
	{
		DpsLog.e(DpsLogCategory.LIBRARY_UPDATE, e, "Unable to check response code after attempting to get folios from distribution server. Response: %s", response);

		// Only notify the user if they do not already have some content in their library,
		// or if the ticket has expired.
		if (_libraryModel.getFolios().isEmpty() || e.getErrorCode() == ViewerExceptionCode.INVALID_TICKET)
		{
			// Force this on the main thread via runOnUiThread
			final Activity currentActivity = MainApplication.getCurrentActivity();
			// The dialog is shown only when the current activity is a LibraryActivity that allows
			// native alerts.
			if(currentActivity != null && currentActivity instanceof LibraryActivity && !((LibraryActivity) currentActivity).shouldDisableNativeAlert())
			{
				// Dialogs must be created on the UI thread, so it is posted there.
				currentActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						String userFacingErrorMessage = e.getUserFacingErrorMessage();
						AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);

						builder.setMessage(userFacingErrorMessage);
						builder.setNegativeButton(R.string.ok, null);
						builder.create().show();
					}
				});
			}
			else
			{
				DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show exception dialog because the currentActivity is null");
			}
		}
	}

	/**
	 * Updates the folio's price property.
	 * @param price
	 */
	private void updatePrice(FolioDescriptor fd, String price)
	{
		// Null and empty both become "", so the field is never left null by this method.
		if(!Strings.isNullOrEmpty(price))
		{
			fd.price = price;
		}
		else
		{
			fd.price = "";
		}
	}

	/**
	 * Updates the folio's store description property.
	 * @param storeDescription
	 */
	private void updateStoreDescription(FolioDescriptor fd, String storeDescription)
	{
		// Null and empty both become "", as with the price.
		if(!Strings.isNullOrEmpty(storeDescription))
		{
			fd.storeDescription = storeDescription;
		}
		else
		{
			fd.storeDescription = "";
		}
	}
}
