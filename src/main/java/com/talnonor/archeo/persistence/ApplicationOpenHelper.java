package com.talnonor.archeo.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.talnonor.archeo.R;
import com.talnonor.archeo.persistence.datatypes.FolioPartType;
import com.talnonor.archeo.persistence.datatypes.OperationType;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A SQLite subclass used as the OrmLite ConnectionSource. This connection is used by all tables.
 */
@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    @Inject
    UpgradeHelper _upgradeHelper;

    /**
     * Raising this makes SQLite call onUpgrade on existing databases with the old and new numbers.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "com.talnonor.archeo.db";

    private static final AtomicInteger _instanceCount = new AtomicInteger(0);

    @Inject
    public ApplicationOpenHelper(Context appContext) {
        // The superclass constructor runs before the guard below, so a rejected second instance
        // has already been built.
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

        // Enforces one helper process-wide. On failure the count is rolled back, so it stays at 1
        // and later extra attempts also fail.
        if (_instanceCount.incrementAndGet() != 1) {
            _instanceCount.decrementAndGet();
            throw new IllegalStateException(
                    "Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
        }

        //Ensure that all of the info in the custom data type handlers is loaded up front
        //when this is created; then the individual data types can be automatically loaded
        //by ORMLite the proper persisters.
        DataPersisterManager.registerDataPersisters(FolioPartType.getSingleton());
        // Both persisters must be registered before any DAO touches tables using these types.
        DataPersisterManager.registerDataPersisters(OperationType.getSingleton());

    }

    /**
     * Tables appear only through PersistenceManager.createDao, never here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //no-op, tables are created on demand by PersistenceManager.createDao
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
            ConnectionSource connectionSource,
            int oldVersion,
            int newVersion) {

        _upgradeHelper.upgradeDatabase(sqLiteDatabase, oldVersion, newVersion);

    }
}
