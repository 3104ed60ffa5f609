/*
 * Holds what every folio and part shares and announces changes by dispatching the property's name
 * on its signal. Setters dispatch only when the value really changes (Article's named anchor is
 * the exception), while takeStateFrom copies stored state silently onto a freshly built copy. The
 * installed flag and scroll position are volatile so writes from one thread are seen by readers on
 * others.
 */
package com.talnonor.archeo.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.ModificationKey;

/**
 * Base of the folio and its parts: id, title, installed flag and scroll position (the columns it declares are
 * stored by the Folio table), and a signal that names each property after it changed.
 */
public class ContentImpl {
	public static final String PROPERTY_SCROLL_POSITION = "scrollPosition";
	public static final String PROPERTY_NAMED_ANCHOR = "namedAnchor";
	public static final String PROPERTY_INSTALLED = "installed";

	// ===========================================================
	// Fields
	// ===========================================================

	/** Read by FolioActivity through reflection under exactly this name. */
	private ModificationKey modificationKey = new ModificationKey();

	private final Signal<String> _propertyChangedSignal = new Signal<String>();

	@DatabaseField(id = true, columnName = "id")
	private String _id;

	@DatabaseField(columnName = "title")
	String _title;

	@DatabaseField(columnName = "installed")
	private volatile boolean _installed;

	@DatabaseField(columnName = "scrollPosition", dataType = DataType.SERIALIZABLE)
	private volatile ScrollPosition _scrollPosition = ScrollPosition.BEGINNING;

	protected ContentImpl(String id) {
		_id = id;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public String getId() {
		return _id;
	}

	public String getLocalStorageId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		// Setting the same value again dispatches nothing.
		if (_installed != installed) {
			_installed = installed;
			dispatchPropertyChanged(PROPERTY_INSTALLED);
		}
	}

	public ScrollPosition getScrollPosition() {
		return _scrollPosition;
	}

	/**
	 * Stores the position; when it differs from the old one and dispatch is set, dispatches
	 * PROPERTY_SCROLL_POSITION. source names the caller (e.g. NavigationController) and is not kept; a view that
	 * reports its own scrolling passes dispatch=false so it does not hear itself.
	 */
	public void setScrollPosition(ScrollPosition scrollPosition, Object source, boolean dispatch) {
		// scrollPosition must not be null, because equals is called on it. Positions that differ
		// only in their options count as unchanged.
		boolean changed = !scrollPosition.equals(_scrollPosition);
		// Stored even when equal, so the new object's options replace the old ones.
		_scrollPosition = scrollPosition;
		if (changed && dispatch) {
			dispatchPropertyChanged(PROPERTY_SCROLL_POSITION);
		}
	}

	public Signal<String> getPropertyChangedSignal() {
		return _propertyChangedSignal;
	}

	/**
	 * Takes over the stored state (installed flag and scroll position) of an earlier copy of the same content.
	 */
	public void takeStateFrom(ContentImpl stored) {
		// Fields are copied directly, with no dispatch; the title is not carried over.
		_installed = stored._installed;
		_scrollPosition = stored._scrollPosition;
	}

	protected void dispatchPropertyChanged(String property) {
		_propertyChangedSignal.dispatch(property);
	}
}
