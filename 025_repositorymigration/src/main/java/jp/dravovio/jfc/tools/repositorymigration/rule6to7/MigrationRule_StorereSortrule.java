/*
 * Normalises the sort settings of a storage-reference model item, acting only when the item has a
 * relation idref. A priority-based item with no sortrule gets sortrule priority and roleorder
 * descending. In every other case, roleorder is set to descending unless it is exactly ascending.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 格納モデル参照のsortrule/roleorderプロパティを補完することで
 * 意味的な一致を実現します。
 */
public class MigrationRule_StorereSortrule implements
		MigrationRule {

	private static final Log logger = LogFactory.getLog(MigrationRule_StorereSortrule.class);

	@Override
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		String idref = modelItemProp.getProperty("model/modelitem/relation/@idref");

		if (StringUtils.isNotBlank(idref)) {

			boolean override = false;

			// rolepriorityの値がpriority指定されている場合には、sortruleの値を確認する
			String rolepriority = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolepriority");
			// override records that roleorder was just set, so the normalisation below is skipped;
			// a priority item that already has a sortrule still goes through it.
			if (StringUtils.isNotBlank(rolepriority) && "priority".equals(rolepriority)) {
				String sortrule = modelItemProp.getProperty("model/modelitem/relation_storeref/@sortrule");
				if (StringUtils.isBlank(sortrule)) {
					// sortruleの値が空の場合には、priority値で決め打ちする
					modelItemProp.setProperty("model/modelitem/relation_storeref/@sortrule", "priority");
					// roleorderはdescendingで決め打ちする
					modelItemProp.setProperty("model/modelitem/relation_storeref/@roleorder", "descending");
					override = true;
				}
			}

			// roleorderがascending以外の場合はdescendingとする
			if (!override) {
				String roleorder = modelItemProp.getProperty("model/modelitem/relation_storeref/@roleorder");
				// A missing roleorder counts as not ascending, so null becomes descending.
				if (!"ascending".equals(roleorder)) {
					modelItemProp.setProperty("model/modelitem/relation_storeref/@roleorder", "descending");
				}
			}
		}
	}
}
