/*
 * Migration rule that rewrites one model item as an updating user id: string type on model and
 * ref_model, the same options default for the init, insert and update actions, and the display
 * item's readonly attribute set to the x2aj r.selector value.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_FixValueUpdateUserid implements MigrationRule{

	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");
	private static ResourceManager options = ResourceManager.getInstance("options");

	private static final Log logger = LogFactory.getLog(MigrationRule_FixValueUpdateUserid.class);

	public MigrationRule_FixValueUpdateUserid() {
	}

	/**
	 * Runs for every item without checking anything; modelProp, modelId and itemName are ignored.
	 */
	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		modelItemProp.setProperty("model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		modelItemProp.setProperty("ref_model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelItemProp.setProperty("model/modelitem/defaultValue[@action=init]", options.getValue("OPTION_model_modelitem_defaultValue_2_value"));
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=insert]", options.getValue("OPTION_model_modelitem_defaultValue_2_value"));
		// The update-action default is what separates this rule from the create-userid rule, which
		// fills only init and insert.
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=update]", options.getValue("OPTION_model_modelitem_defaultValue_2_value"));

		modelItemProp.setProperty("presentation/displayitem/@readonly", x2ajResources.getValue("r.selector"));
	}


}
