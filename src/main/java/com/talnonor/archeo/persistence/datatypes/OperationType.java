/*
 * Maps a folio's Operation field to an ORMLite STRING column. Writing stores the running
 * operation's class name, and reading discards the column and yields null. ORMLite reaches the one
 * shared instance through getSingleton.
 */
package com.talnonor.archeo.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.talnonor.archeo.library.operation.Operation;

/**
 * Stores a folio's state-changing operation as its class name (null when none runs). An operation does not
 * outlive the process, so the stored name only records what was running when the folio was last saved; it
 * reads back as null.
 */
public class OperationType extends StringType {
	private static final OperationType _singleton = new OperationType();

	public static OperationType getSingleton() {
		return _singleton;
	}

	private OperationType() {
		super(SqlType.STRING, new Class<?>[] { Operation.class });
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		// Only the runtime class name is kept, so none of the operation's state survives a save.
		return javaObject.getClass().getName();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
		return null;
	}
}
