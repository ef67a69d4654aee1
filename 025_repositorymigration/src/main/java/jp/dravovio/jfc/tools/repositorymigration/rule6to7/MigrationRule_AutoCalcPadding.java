/*
 * Migration rule that turns an old "char,digits" padding setting held in autocalc_2 into a PADDING
 * formula over the item itself. Three checks run in order, and each failure logs its own message,
 * clears both autocalc properties and returns. The value must hold exactly two tokens, the first
 * token must be one character after trimming, and the second must be digits only.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_AutoCalcPadding implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_AutoCalcPadding.class);

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String itemnames = modelItemProp.getProperty("model/modelitem/autocalc_2");
	String[] items = StringUtils.split(itemnames, ",");
	if (ArrayUtils.isEmpty(items) || items.length != 2) {
	    logger.warn(rman.getValue("rule.AutoCalcPadding.error.1", new Object[] { modelId, itemName, itemnames }));
	    reset(modelItemProp);
	    return;
	}

	String char1 = items[0].trim();
	if (char1.length() != 1) {
	    logger.warn(rman.getValue("rule.AutoCalcPadding.error.2", new Object[] { modelId, itemName, char1 }));
	    reset(modelItemProp);
	    return;
	}

	String keta = items[1].trim();
	// isNumeric accepts only digits, so signs, decimal points and inner spaces are rejected, while
	// " 5 " passes because it was already trimmed.
	if (StringUtils.isBlank(keta) || !StringUtils.isNumeric(keta)) {
	    logger.warn(rman.getValue("rule.AutoCalcPadding.error.3", new Object[] { modelId, itemName, keta }));
	    reset(modelItemProp);
	    return;
	}

	modelItemProp.setProperty("model/modelitem/autocalc", ropt.getValue("OPTION_model_modelitem_autocalc_1_value"));
	// Example: "0, 5" on item code gives PADDING("0",5,${code}).
	modelItemProp.setProperty("model/modelitem/autocalc_2", "PADDING(\"" + char1 + "\"," + keta + ",${" + itemName + "})");
    }

    /**
     * Sets both autocalc properties to null, the same reset the Betweentime and Birthday rules
     * apply inline.
     */
    private void reset(Properties prop) {
	prop.setProperty("model/modelitem/autocalc", null);
	prop.setProperty("model/modelitem/autocalc_2", null);
    }
}
