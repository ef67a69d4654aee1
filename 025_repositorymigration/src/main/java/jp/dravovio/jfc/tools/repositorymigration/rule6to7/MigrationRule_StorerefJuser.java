/*
 * Migrates the storeref relation settings of one model item by rewriting attributes in
 * modelItemProp in place. Items are skipped when their role id is blank, equals the option value,
 * or equals a fixed literal. Otherwise roleid_2, rolepriority, rolecontent, rolevalid and restrict
 * are each checked on their own. Each attribute that changes is logged as a warning that names the
 * model id and item name.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_StorerefJuser implements MigrationRule {
	private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
	private static ResourceManager ropt = ResourceManager.getInstance("options");
	private static final Log logger = LogFactory.getLog(MigrationRule_StorerefJuser.class);

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		// A missing or whitespace-only role id ends processing before any other attribute is read,
		// since StringUtils.isBlank treats null as blank.
		String roleid = modelItemProp.getProperty("model/modelitem/relation_storeref/@roleid");
		if (StringUtils.isBlank(roleid)) {
			return;
		}
		// This check and the next also skip items whose role id is the value configured in the
		// options resource or the fixed literal. Only other role ids reach the rewrites below.
		if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid)) {
			return;
		}
		if ("\u9023\u52d5\u3059\u308b\u9805\u76ee\u540d".equals(roleid)) {
			return;
		}

		String roleid_2 = modelItemProp.getProperty("model/modelitem/relation_storeref/@roleid_2");
		if (StringUtils.isNotBlank(roleid_2)) {
			// Only userid is kept. Any other non-blank roleid_2, such as groupid, is cleared to an
			// empty string and reported together with its old value.
			if ("userid".equals(roleid_2) == false) {
				modelItemProp.setProperty("model/modelitem/relation_storeref/@roleid_2", "");

				String msg = rman.getValue("rule.StorerefJuser.error.1", new Object[]{modelId, itemName, roleid_2});
				logger.warn(msg);
			}
		}

		String rolepriority = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolepriority");
		// A priority of id becomes a sort rule: rolepriority is emptied and sortrule is set to ID.
		if ("id".equals(rolepriority)) {
			modelItemProp.setProperty("model/modelitem/relation_storeref/@rolepriority", "");
			modelItemProp.setProperty("model/modelitem/relation_storeref/@sortrule", "ID");

			String msg = rman.getValue("rule.StorerefJuser.error.2", new Object[]{modelId, itemName});
			logger.warn(msg);
		}

		String rolecontent = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolecontent");
		// The three remaining attributes follow one pattern: an exact, case-sensitive match on id
		// becomes userid and is logged under its own message key. Other values, including null,
		// are left as they are.
		if ("id".equals(rolecontent)) {
			modelItemProp.setProperty("model/modelitem/relation_storeref/@rolecontent", "userid");

			String msg = rman.getValue("rule.StorerefJuser.error.3", new Object[]{modelId, itemName});
			logger.warn(msg);
		}

		String rolevalid = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolevalid");
		if ("id".equals(rolevalid)) {
			modelItemProp.setProperty("model/modelitem/relation_storeref/@rolevalid", "userid");

			String msg = rman.getValue("rule.StorerefJuser.error.4", new Object[]{modelId, itemName});
			logger.warn(msg);
		}

		String restrict = modelItemProp.getProperty("model/modelitem/relation_storeref/@restrict");
		if ("id".equals(restrict)) {
			modelItemProp.setProperty("model/modelitem/relation_storeref/@restrict", "userid");

			String msg = rman.getValue("rule.StorerefJuser.error.5", new Object[]{modelId, itemName});
			logger.warn(msg);
		}
	}
}
