/*
 * Migration rule that rewrites one model item's properties: it sets the model and ref_model type
 * to the string type taken from the options resource, sets the init and insert default values from
 * another options value, and sets the display item's readonly attribute to the x2aj r.selector
 * value.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_FixValueCreateUserid implements MigrationRule{

	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");
	private static ResourceManager options = ResourceManager.getInstance("options");

	private static final Log logger = LogFactory.getLog(MigrationRule_FixValueCreateUserid.class);

	public MigrationRule_FixValueCreateUserid() {
	}

	/**
	 * Runs for every item it is given without checking anything; modelProp, modelId and itemName
	 * are never read, so the same values are written each time.
	 */
	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		// Both the model and ref_model keys get the same type, which keeps the two views of the
		// item in step.
		modelItemProp.setProperty("model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		modelItemProp.setProperty("ref_model/modelitem/@type", options.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelItemProp.setProperty("model/modelitem/defaultValue[@action=init]", options.getValue("OPTION_model_modelitem_defaultValue_2_value"));
		modelItemProp.setProperty("model/modelitem/defaultValue[@action=insert]", options.getValue("OPTION_model_modelitem_defaultValue_2_value"));

		modelItemProp.setProperty("presentation/displayitem/@readonly", x2ajResources.getValue("r.selector"));
	}


}
