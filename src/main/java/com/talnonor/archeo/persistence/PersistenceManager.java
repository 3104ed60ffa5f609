/*
 * Builds ORMLite DAOs on the single helper's connection source. Each entity's table is created
 * first if it is absent, and every returned DAO gets the shared ModelObjectCache.
 */
package com.talnonor.archeo.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager {
    @Inject
    ModelObjectCache _modelObjectCache;

    @Inject
    ApplicationOpenHelper _helper;

    @Inject
    public PersistenceManager() {

    }

    public <T, ID> Dao<T, ID> createDao(Class<T> clazz, Class<ID> idClass) throws SQLException {
        ConnectionSource connection = _helper.getConnectionSource();
        // Tables are created here because the helper's onCreate does nothing.
        TableUtils.createTableIfNotExists(connection, clazz);
        Dao<T, ID> dao = DaoManager.createDao(connection, clazz);
        // Sharing one cache across all DAOs keeps a single object per class and id, and runs
        // cached objects through the post-construct logic in ModelObjectCache.put.
        dao.setObjectCache(_modelObjectCache);

        return dao;
    }

    /**
     * Convenience overload for entities keyed by String ids.
     */
    public <T> Dao<T, String> createDao(Class<T> clazz) throws SQLException {
        return createDao(clazz, String.class);
    }
}
