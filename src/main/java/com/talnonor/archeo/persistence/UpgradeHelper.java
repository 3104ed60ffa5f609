/*
 * Given the open SQLite database during an upgrade, wraps it in an ORMLite connection source and
 * drops the folio and subscription tables, logging the version step.
 */
package com.talnonor.archeo.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Subscription;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * No earlier schema is known to migrate from, so an upgrade drops the model tables; PersistenceManager.createDao
 * creates them again with the current columns and the folio reader rebuilds folios from their manifests.
 */
@Singleton
public class UpgradeHelper {
	@Inject
	public UpgradeHelper() {
	}

	public void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		DpsLog.d(DpsLogCategory.DATABASE, "Upgrading database %d -> %d: dropping model tables", oldVersion, newVersion);
		AndroidConnectionSource connection = new AndroidConnectionSource(database);
		try {
			// true tells ORMLite to ignore errors, so a table that is already missing does not
			// stop the upgrade.
			TableUtils.dropTable(connection, Folio.class, true);
			TableUtils.dropTable(connection, Subscription.class, true);
		} catch (SQLException e) {
			// A failure is only logged and the upgrade goes on; if the folio drop threw, the
			// subscription table is kept.
			DpsLog.e(DpsLogCategory.DATABASE, e);
		}
	}
}
