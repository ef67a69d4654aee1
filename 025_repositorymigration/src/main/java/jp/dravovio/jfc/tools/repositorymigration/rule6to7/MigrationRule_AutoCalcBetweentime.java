/*
 * Migration rule that turns an old two-item setting into an explicit BETWEENTIME formula.
 * autocalc_2 must hold exactly two comma-separated item names; on success autocalc takes the
 * options value OPTION_model_modelitem_autocalc_1_value, otherwise both properties are set to null
 * after a warning naming the model, item and raw value.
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

public class MigrationRule_AutoCalcBetweentime implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_AutoCalcBetweentime.class);

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String itemnames = modelItemProp.getProperty("model/modelitem/autocalc_2");
	// StringUtils.split returns null for a null value and drops empty tokens, so "a,,b" still
	// yields two items, while "a" or "a,b,c" fall into the reset branch.
	String[] items = StringUtils.split(itemnames, ",");
	if (ArrayUtils.isEmpty(items) || items.length != 2) {
	    // 設定内容をログに上げつつ、リセットして次へ
	    logger.warn(rman.getValue("rule.AutoCalcBetweentime.error", new Object[] { modelId, itemName, itemnames }));
	    modelItemProp.setProperty("model/modelitem/autocalc", null);
	    modelItemProp.setProperty("model/modelitem/autocalc_2", null);
	} else {
	    modelItemProp.setProperty("model/modelitem/autocalc", ropt.getValue("OPTION_model_modelitem_autocalc_1_value"));
	    // Example: "start, end" becomes BETWEENTIME(${start},${end}), with each name trimmed.
	    modelItemProp.setProperty("model/modelitem/autocalc_2", "BETWEENTIME(${" + items[0].trim() + "},${" + items[1].trim() + "})");
	}
    }
}
