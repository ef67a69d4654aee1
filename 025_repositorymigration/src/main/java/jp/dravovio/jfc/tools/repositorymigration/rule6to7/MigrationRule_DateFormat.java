/*
 * Rewrites an item's date format value from the old notation to its new equivalent, using a fixed
 * table of old-to-new pairs taken from the options resources. Values that are blank, or that are
 * not in the table, are left unchanged.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日付の表記ルールが変わったので、旧リポジトリ設定と新リポジトリ設定をチェックして同じ意味のものを新リポジトリのリソースキーに変換する.
 */
public class MigrationRule_DateFormat implements MigrationRule {
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    private static final Log logger = LogFactory.getLog(MigrationRule_DateFormat.class);
    /**
     * Keys and values hold the resolved options text, not the resource keys, so matching compares
     * the stored format text directly. If two old keys resolve to the same text, the later put
     * wins.
     */
    private static Map<String, String> convMap = new HashMap<String, String>();

    static {
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_1_value"), ropt.getValue("OPTION_model_modelitem_format_2_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_3_value"), ropt.getValue("OPTION_model_modelitem_format_4_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_6_value"), ropt.getValue("OPTION_model_modelitem_format_7_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_8_value"), ropt.getValue("OPTION_model_modelitem_format_9_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_12_value"), ropt.getValue("OPTION_model_modelitem_format_13_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_14_value"), ropt.getValue("OPTION_model_modelitem_format_15_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_16_value"), ropt.getValue("OPTION_model_modelitem_format_17_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_20_value"), ropt.getValue("OPTION_model_modelitem_format_21_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_18_value"), ropt.getValue("OPTION_model_modelitem_format_19_value"));
	convMap.put(ropt.getValue("OPTION_model_modelitem_format_22_value"), ropt.getValue("OPTION_model_modelitem_format_23_value"));
    }

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String dformat = modelItemProp.getProperty("model/modelitem/format");
	// Missing or blank formats are skipped before any lookup.
	if (StringUtils.isBlank(dformat)) {
	    return;
	}

	// Scanning keySet with equals gives the same result as convMap.get(dformat). The first match
	// is written and the loop stops.
	for (String candidate : convMap.keySet()) {
	    if (dformat.equals(candidate)) {
		String n_dformat = convMap.get(dformat);
		modelItemProp.setProperty("model/modelitem/format", n_dformat);
		break;
	    }
	}
    }
}
