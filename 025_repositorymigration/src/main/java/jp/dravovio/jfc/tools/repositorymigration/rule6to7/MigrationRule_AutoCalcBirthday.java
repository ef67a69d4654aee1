/*
 * Migration rule that rewrites an autocalc setting whose autocalc_2 holds one item name into a
 * DATEDIF formula counting years up to TODAY(). A blank name is logged with the model and item,
 * and both autocalc properties are set to null.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_AutoCalcBirthday implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_AutoCalcBirthday.class);

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String itemname = modelItemProp.getProperty("model/modelitem/autocalc_2");
	if (StringUtils.isBlank(itemname)) {
	    logger.warn(rman.getValue("rule.AutoCalcBirthday.error", new Object[] { modelId, itemName }));
	    modelItemProp.setProperty("model/modelitem/autocalc", null);
	    modelItemProp.setProperty("model/modelitem/autocalc_2", null);
	} else {
	    modelItemProp.setProperty("model/modelitem/autocalc", ropt.getValue("OPTION_model_modelitem_autocalc_1_value"));
	    // The name is used as stored, without trimming: "birth" gives DATEDIF(${birth}, TODAY()
	    // ,"Y").
	    modelItemProp.setProperty("model/modelitem/autocalc_2", "DATEDIF(${" + itemname + "}, TODAY() ,\"Y\")");
	}
    }
}
