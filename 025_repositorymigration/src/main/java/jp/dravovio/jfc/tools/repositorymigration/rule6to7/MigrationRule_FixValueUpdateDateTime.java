/*
 * Migration rule that turns one model item into an update timestamp: it sets the model and
 * ref_model type to a dateTime option value, sets the display format, and writes the literal now
 * as the default for the init, insert and update actions.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_FixValueUpdateDateTime implements MigrationRule{

	private static ResourceManager migrationResources = ResourceManagerFactory.getInstance("repositorymigration");
	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");
	private static ResourceManager options = ResourceManager.getInstance("options");

	private static final Log logger = LogFactory.getLog(MigrationRule_FixValueUpdateDateTime.class);

	public MigrationRule_FixValueUpdateDateTime() {
	}

	/**
	 * Applies unconditionally to any item; only modelItemProp is touched.
	 */
	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		modelItemProp.setProperty("model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"));
		modelItemProp.setProperty("ref_model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"));

		// The format is read from the key named for the create-date-time rule, so both rules share
		// one default format resource.
		modelItemProp.setProperty("model/modelitem/format", migrationResources.getValue("rule.FixValueCreateDateTime.defaultformat"));

		// These default keys end in _2, unlike the userid rules, and hold the literal now rather
		// than an options value.
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=init]_2", "now");
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=insert]_2", "now");
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=update]_2", "now");

		modelItemProp.setProperty("presentation/displayitem/@readonly", x2ajResources.getValue("r.selector"));
	}


}
