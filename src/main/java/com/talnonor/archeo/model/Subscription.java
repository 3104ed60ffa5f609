/*
 * Keeps one row per product id in the subscription table, through a DAO the PersistenceManager
 * creates on each call. The product id is both its only value and its primary key.
 */
package com.talnonor.archeo.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.persistence.Persistable;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.purchasing.Receipt;
import com.talnonor.archeo.utils.ModificationKey;

import java.sql.SQLException;

/**
 * A subscription the user bought, known from its store receipt. One per subscription product.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription implements Persistable {

	@DatabaseField(id = true, columnName = "productId")
	private String _productId;

	/** For ORMLite. */
	Subscription() {
	}

	public Subscription(String productId) {
		_productId = productId;
	}

	public static Dao<Subscription, String> getDao() throws SQLException {
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class)
				.createDao(Subscription.class);
	}

	public String getHashKey() {
		return _productId;
	}

	/**
	 * Takes the receipt's values; returns true if any changed.
	 */
	public boolean updateWith(ModificationKey key, Receipt receipt) {
		// receipt.productId must not be null. A different product id changes the key, so a later
		// persist writes a row under the new id.
		boolean changed = !receipt.productId.equals(_productId);
		_productId = receipt.productId;
		return changed;
	}

	@Override
	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	@Override
	public void unpersist() throws SQLException {
		// Deletes the row whose id equals this object's product id.
		getDao().delete(this);
	}
}
