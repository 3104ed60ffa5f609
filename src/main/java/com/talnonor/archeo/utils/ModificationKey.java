package com.talnonor.archeo.utils;

/**
 * A capability token: model setters that change stored state take one, so only code that was handed a key
 * (an operation, the folio reader, FolioActivity through ContentImpl) changes that state.
 */
public class ModificationKey {
}
