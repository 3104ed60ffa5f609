/*
 * Combines two kinds of data. The first is what setManifest takes from the folio manifest
 * (binding, orientations, target sizes, articles), which is kept only in memory. The second is
 * store, entitlement and part state, stored through ORMLite. A folio loaded from the table
 * therefore has no articles, BOTH orientations and no target sizes until setManifest runs; the
 * reader then calls takeStateFrom with the stored copy so the fresh manifest parts get their old
 * state back. Setters and updateWith dispatch property names only for values that changed, while
 * setManifest and takeStateFrom dispatch nothing.
 */
package com.talnonor.archeo.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.foliomodel.Dimension;
import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.library.operation.BaseFolioDownload;
import com.talnonor.archeo.library.operation.Operation;
import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.persistence.Persistable;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.persistence.datatypes.FolioPartType;
import com.talnonor.archeo.persistence.datatypes.OperationType;
import com.talnonor.archeo.signal.collection.SignalingArrayList;
import com.talnonor.archeo.signal.collection.SignalingList;
import com.talnonor.archeo.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A folio: what its manifest declares (binding, orientation, target sizes, articles; not stored) and its state
 * (store data, entitlement, installed/viewable, scroll position, the state of its parts), stored in the "folio"
 * table.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl implements Persistable {
	/**
	 * These are the strings updateWith and setViewable dispatch on the property signal when a
	 * value changes.
	 */
	public static final String PROPERTY_VIEWABLE = "viewable";
	public static final String PROPERTY_PRODUCT_ID = "productId";
	public static final String PROPERTY_PRICE = "price";
	public static final String PROPERTY_STORE_DESCRIPTION = "storeDescription";
	public static final String PROPERTY_ENTITLEMENT_TYPE = "entitlementType";
	public static final String PROPERTY_SUBSCRIBER_ID = "subscriberId";
	public static final String PROPERTY_SUBSCRIBER_TYPE = "subscriberType";
	public static final String PROPERTY_IS_FREE = "isFree";

	// ===========================================================
	// Fields
	// ===========================================================

	@DatabaseField(columnName = "productId")
	private String _productId;
	@DatabaseField(columnName = "viewable")
	private volatile boolean _viewable;
	@DatabaseField(columnName = "price")
	private String _price;
	@DatabaseField(columnName = "storeDescription")
	private String _storeDescription;
	@DatabaseField(columnName = "entitlementType")
	private String _entitlementType;
	@DatabaseField(columnName = "subscriberId")
	private String _subscriberId;
	@DatabaseField(columnName = "subscriberType")
	private String _subscriberType;
	@DatabaseField(columnName = "isFree")
	private boolean _isFree;
	/** The articles (and any other parts) by id, with their stored state. */
	@DatabaseField(columnName = "parts", persisterClass = FolioPartType.class)
	private Map<String, ContentImpl> _parts = new LinkedHashMap<String, ContentImpl>();
	/**
	 * Stored through OperationType; volatile so a reader on another thread sees the operation a
	 * worker set.
	 */
	@DatabaseField(columnName = "stateChangingOperation", persisterClass = OperationType.class)
	private volatile Operation<?> _currentStateChangingOperation;

	/**
	 * Not a database column: it is filled only by setManifest.
	 */
	private final SignalingArrayList<Article> _articles = new SignalingArrayList<Article>();
	private boolean _rightBinding;
	private SupportedOrientations _orientation = SupportedOrientations.BOTH;
	private Map<Orientation, Dimension> _targetDimensions = Collections.emptyMap();

	/** For ORMLite. */
	Folio() {
		// ORMLite builds the folio with a null id and then fills the id column from the row.
		this(null);
	}

	public Folio(String id) {
		super(id);
	}

	public static Dao<Folio, String> getDao() throws SQLException {
		// Each call looks up PersistenceManager in the application graph and asks it for a DAO
		// keyed by the string id.
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).createDao(Folio.class);
	}

	// ===========================================================
	// Manifest data
	// ===========================================================

	/**
	 * Takes what the folio manifest declares; the articles also become the parts map. Called by the reader.
	 */
	public void setManifest(String productId, String title, boolean rightBinding, SupportedOrientations orientation,
			Map<Orientation, Dimension> targetDimensions, List<Article> articles) {
		_productId = productId;
		// Nothing in setManifest dispatches on the property signal.
		_title = title;
		_rightBinding = rightBinding;
		_orientation = orientation;
		_targetDimensions = targetDimensions;
		// Clearing and refilling keeps the same list object, so anyone holding getArticles() sees
		// the new articles.
		_articles.clear();
		_articles.addAll(articles);
		// A new map replaces the stored parts, so their state is lost unless takeStateFrom runs
		// after this. Called the other way round, the restored state would be thrown away here.
		_parts = new LinkedHashMap<String, ContentImpl>();
		for (Article article : articles) {
			_parts.put(article.getId(), article);
		}
	}

	public SignalingList<Article> getArticles() {
		return _articles;
	}

	public Map<String, ContentImpl> getPartsMap() {
		return _parts;
	}

	public boolean isRightBinding() {
		return _rightBinding;
	}

	/** The orientations the folio manifest allows. */
	public SupportedOrientations getOrientation() {
		return _orientation;
	}

	/** The folio's page size in an orientation, or null when it declares none for it. */
	public Dimension getTargetDimension(Orientation orientation) {
		return _targetDimensions.get(orientation);
	}

	// ===========================================================
	// State
	// ===========================================================

	public String getProductId() {
		return _productId;
	}

	public boolean isViewable() {
		return _viewable;
	}

	public void setViewable(ModificationKey key, boolean viewable) {
		// Dispatches only on a real change.
		if (_viewable != viewable) {
			_viewable = viewable;
			dispatchPropertyChanged(PROPERTY_VIEWABLE);
		}
	}

	public boolean isFree() {
		return _isFree;
	}

	public String getPrice() {
		return _price;
	}

	public String getEntitlementType() {
		return _entitlementType;
	}

	public Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	/** The operation now changing this folio (a download, a parse), or null. */
	public void setCurrentStateChangingOperation(ModificationKey key, Operation<?> operation) {
		// No property is dispatched, and null clears the operation.
		_currentStateChangingOperation = operation;
	}

	public boolean isDownloading() {
		// False for null and for any operation that is not a BaseFolioDownload or a subclass of
		// it.
		return _currentStateChangingOperation instanceof BaseFolioDownload;
	}

	/**
	 * Copies the descriptor's non-null fields and dispatches the name of each one that changed. isFree is only
	 * copied from a full store descriptor (one with a productId); partial ones, like SignOut's, leave it.
	 * Returns true if anything changed.
	 */
	public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
		// Names are gathered first and dispatched only after every field is assigned, so a
		// listener sees the whole update rather than half of it.
		List<String> changed = new ArrayList<String>();
		_productId = update(changed, PROPERTY_PRODUCT_ID, _productId, descriptor.productId);
		_price = update(changed, PROPERTY_PRICE, _price, descriptor.price);
		_storeDescription = update(changed, PROPERTY_STORE_DESCRIPTION, _storeDescription, descriptor.storeDescription);
		_entitlementType = update(changed, PROPERTY_ENTITLEMENT_TYPE, _entitlementType, descriptor.entitlementType);
		_subscriberId = update(changed, PROPERTY_SUBSCRIBER_ID, _subscriberId, descriptor.subscriberId);
		_subscriberType = update(changed, PROPERTY_SUBSCRIBER_TYPE, _subscriberType, descriptor.subscriberType);
		// Example: a descriptor with productId null and isFree false leaves a free folio free.
		// With a productId set, false would clear the flag and add PROPERTY_IS_FREE.
		if (descriptor.productId != null && descriptor.isFree != _isFree) {
			_isFree = descriptor.isFree;
			changed.add(PROPERTY_IS_FREE);
		}
		for (String property : changed) {
			dispatchPropertyChanged(property);
		}
		return !changed.isEmpty();
	}

	private static String update(List<String> changed, String property, String oldValue, String newValue) {
		// Null means unknown, so a descriptor can never clear a value to null; an equal value is
		// not recorded as a change.
		if (newValue == null || newValue.equals(oldValue)) {
			return oldValue;
		}
		changed.add(property);
		return newValue;
	}

	/**
	 * Takes over the stored state of an earlier copy of this folio, including the state of parts with the same
	 * id. The product id from the manifest wins when it declares one.
	 */
	@Override
	public void takeStateFrom(ContentImpl stored) {
		super.takeStateFrom(stored);
		Folio folio = (Folio) stored;
		_viewable = folio._viewable;
		// Example: a manifest that declared product id P keeps P, while one that declared none
		// takes the stored id.
		_productId = _productId != null ? _productId : folio._productId;
		_price = folio._price;
		_storeDescription = folio._storeDescription;
		_entitlementType = folio._entitlementType;
		_subscriberId = folio._subscriberId;
		_subscriberType = folio._subscriberType;
		_isFree = folio._isFree;
		// Parts are matched by id: stored parts missing from the new manifest are dropped, and new
		// parts with no stored twin keep their defaults.
		for (ContentImpl part : folio._parts.values()) {
			ContentImpl mine = _parts.get(part.getId());
			if (mine != null) {
				mine.takeStateFrom(part);
			}
		}
	}

	// ===========================================================
	// Persistable
	// ===========================================================

	@Override
	public void persist() throws SQLException {
		// Inserts or updates by id, writing the parts map through FolioPartType.
		getDao().createOrUpdate(this);
	}

	@Override
	public void unpersist() throws SQLException {
		// Deletes by id alone, so the instance need not match the stored row field for field.
		getDao().deleteById(getId());
	}
}
