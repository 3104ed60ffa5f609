/*
 * An ORMLite persister for the parts map. javaToSqlArg writes the map's values in iteration order,
 * and sqlArgToJava reads them back into a LinkedHashMap, so part order survives a round trip. Only
 * the type, id, installed flag and the four scroll ints are kept.
 */
package com.talnonor.archeo.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.ContentImpl;
import com.talnonor.archeo.model.OtherFolioPart;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.model.Section;
import com.talnonor.archeo.utils.ModificationKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores a folio's parts map (the Folio "parts" column) as text, one part a line: its type (class name), id,
 * installed flag and scroll position, tab-separated. Read back, each part is rebuilt with the stored type and
 * state, which the folio reader hands to the parts of the freshly read manifest.
 */
public class FolioPartType extends StringType {
	private static final FolioPartType _singleton = new FolioPartType();
	/**
	 * One key is shared by all parts rebuilt here.
	 */
	private static final ModificationKey _key = new ModificationKey();

	public static FolioPartType getSingleton() {
		return _singleton;
	}

	private FolioPartType() {
		super(SqlType.LONG_STRING, new Class<?>[] { Map.class });
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		StringBuilder text = new StringBuilder();
		for (ContentImpl part : ((Map<String, ContentImpl>) javaObject).values()) {
			// Example: an installed article a1 at the start is written as "Article", tab, "a1",
			// tab, "true", tab, "0,0,0,0", then a newline; scroll options are not written.
			text.append(part.getClass().getSimpleName()).append('\t').append(part.getId()).append('\t')
					.append(part.isInstalled()).append('\t').append(part.getScrollPosition()).append('\n');
		}
		return text.toString();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
		Map<String, ContentImpl> parts = new LinkedHashMap<String, ContentImpl>();
		// An empty column splits into one empty line, which fails the field-count check, so it
		// yields an empty map.
		for (String line : ((String) sqlArg).split("\n")) {
			String[] f = line.split("\t");
			if (f.length == 4) {
				// Any type name other than Section or OtherFolioPart, Article included, becomes an
				// Article with a null manifest URI.
				ContentImpl part = "Section".equals(f[0]) ? new Section(f[1])
						: "OtherFolioPart".equals(f[0]) ? new OtherFolioPart(f[1]) : new Article(f[1], null);
				part.setInstalled(_key, Boolean.parseBoolean(f[2]));
				// dispatch=false, so restoring stored state announces nothing.
				part.setScrollPosition(ScrollPosition.fromString(f[3]), this, false);
				parts.put(part.getId(), part);
			}
		}
		return parts;
	}
}
