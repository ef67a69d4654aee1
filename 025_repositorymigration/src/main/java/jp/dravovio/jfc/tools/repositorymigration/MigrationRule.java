package jp.dravovio.jfc.tools.repositorymigration;

import jp.dravovio.jfc.tools.repository.Properties;

/**
 * One conversion rule of a migration: rewrites the settings of a model (modelProp) or of one of
 * its items (modelItemProp, null for a model-level rule) in place.
 */
public interface MigrationRule {

	void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName);
}
