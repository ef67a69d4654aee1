/*
 * Migration rule that, for the userid item only, sets the primaryKey attribute on both model and
 * ref_model to the x2aj r.selector value and writes an empty type_ext for its display item; other
 * items are left untouched.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * テーブル：juser
 *   カラム：userid
 * のプライマリキー設定と紐付け設定を変更
 *   主キー設定フラグ：ON
 *   ユーザ：禁止
 * 
 */
public class MigrationRule_Juser implements MigrationRule {

	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");

	private static final Log logger = LogFactory.getLog(MigrationRule_Juser.class);

	public MigrationRule_Juser() {
	}

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		// The match is exact and case-sensitive, and a null itemName throws NullPointerException.
		if (itemName.equals("userid")) {
			modelItemProp.setProperty("model/modelitem/@primaryKey", x2ajResources.getValue("r.selector"));
			modelItemProp.setProperty("ref_model/modelitem/@primaryKey", x2ajResources.getValue("r.selector"));
			// type_ext is set to an empty string rather than removed from the properties.
			modelItemProp.setProperty("presentation/displayitem/@type_ext", "");
		}
	}
}
