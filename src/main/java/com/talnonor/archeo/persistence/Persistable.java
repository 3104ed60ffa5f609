/*
 * Contract for objects that can persist and unpersist themselves, each possibly throwing
 * SQLException.
 */
package com.talnonor.archeo.persistence;

import java.sql.SQLException;

public interface Persistable {
    void persist() throws SQLException;

    void unpersist() throws SQLException;
}
