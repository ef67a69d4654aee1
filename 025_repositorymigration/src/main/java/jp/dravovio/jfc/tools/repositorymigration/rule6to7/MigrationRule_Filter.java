/*
 * Migration rule that clears the @filter of a model item whose storeref role is either the options
 * value for roleid_2 or the literal "連動する項目名", but only when the item also has @transient and a
 * filter set. Each cleared item is logged by model and item.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_Filter implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_Filter.class);

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String roleid = modelItemProp.getProperty("model/modelitem/relation_storeref/@roleid");
	String isTransientStr = modelItemProp.getProperty("model/modelitem/@transient");
	String filter = modelItemProp.getProperty("model/modelitem/@filter");

	// && binds tighter than ||, so the literal role is matched without the blank check; the check
	// isn't needed there, because a literal can equal only a non-blank value.
	if (StringUtils.isNotBlank(roleid) && ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid)
		|| "連動する項目名".equals(roleid)) {
	    // @transient counts as set for any non-blank text, whatever that text says.
	    if (StringUtils.isNotBlank(isTransientStr) && StringUtils.isNotBlank(filter)) {
		String msg = rman.getValue("rule.Filter.error", new Object[] { modelId, itemName });
		logger.warn(msg);
		modelItemProp.setProperty("model/modelitem/@filter", "");
	    }
	}
    }

}
