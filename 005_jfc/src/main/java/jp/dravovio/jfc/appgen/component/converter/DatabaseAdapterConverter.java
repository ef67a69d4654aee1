/*
 * Wraps each Database description in a DatabaseAdapter, with no filtering or expansion.
 * getTargetComponentType tells the base Converter which adapter type it produces.
 */
package jp.dravovio.jfc.appgen.component.converter;

import jp.dravovio.jfc.appgen.component.DatabaseAdapter;
import jp.dravovio.jfc.core.pattern.Converter;
import jp.dravovio.jfc.gen.appschema.Database;

/**
 * targetType:DatabaseAdapter descriptionType:Database
 */
public class DatabaseAdapterConverter extends
		Converter<Database, DatabaseAdapter> {
	@Override
	public DatabaseAdapter convert(Database source) {
		return new DatabaseAdapter(source);
	}

	protected Class<DatabaseAdapter> getTargetComponentType() {
		return DatabaseAdapter.class;
	}

}
