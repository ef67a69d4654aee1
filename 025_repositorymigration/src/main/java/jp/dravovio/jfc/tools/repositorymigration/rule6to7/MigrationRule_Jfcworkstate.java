/*
 * Migration rule that, for the processed_layerid item only, sets the item's hasListModel attribute
 * to the x2aj r.selector value; every other item passes through unchanged.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * テーブル：jfcworkstate
 *   カラム：processed_layerid
 * の場合に紐付けモデル指定が必要
 * 
 */
public class MigrationRule_Jfcworkstate implements MigrationRule {

	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");

	private static final Log logger = LogFactory.getLog(MigrationRule_Jfcworkstate.class);

	public MigrationRule_Jfcworkstate() {
	}

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		// A null itemName throws NullPointerException here, before any property is written.
		if(itemName.equals("processed_layerid")) {
			modelItemProp.setProperty("model/modelitem/@hasListModel", x2ajResources.getValue("r.selector"));
		}

	}

}
