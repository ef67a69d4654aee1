/*
 * Migration rule that makes an item a creation timestamp without inspecting its current values.
 * The model and ref_model types become the dateTime options value, and the format takes the
 * default from the repositorymigration resources. Both the init and insert default values become
 * "now", and the display item's @readonly takes the x2aj resource value r.selector.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_FixValueCreateDateTime implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
    private static ResourceManager rman_x2aj = ResourceManagerFactory.getInstance("x2aj");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_FixValueCreateDateTime.class);

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	// Every call writes the same six values, so running the rule twice leaves the same result;
	// which items it applies to is up to the caller.
	modelItemProp.setProperty("model/modelitem/@type", ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"));
	modelItemProp.setProperty("ref_model/modelitem/@type", ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"));
	modelItemProp.setProperty("model/modelitem/format", rman.getValue("rule.FixValueCreateDateTime.defaultformat"));
	modelItemProp.setProperty("model/modelitem/defaultValue[@action=init]_2", "now");
	modelItemProp.setProperty("model/modelitem/defaultValue[@action=insert]_2", "now");
	modelItemProp.setProperty("presentation/displayitem/@readonly", rman_x2aj.getValue("r.selector"));
    }
}
