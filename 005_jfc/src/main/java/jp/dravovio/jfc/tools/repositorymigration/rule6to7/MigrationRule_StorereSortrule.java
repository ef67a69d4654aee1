/*
 * Migration rule that fills in defaults for priority-ordered store references. It acts only when a
 * model item has a non-blank relation idref and its relation_storeref rolepriority is exactly
 * priority. If the sortrule is then blank, it sets sortrule to priority and roleorder to
 * descending; an existing sortrule is left as is.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_StorereSortrule implements MigrationRule {
	/**
	 * logger
	 */
	private static final Log logger = LogFactory
			.getLog(MigrationRule_StorereSortrule.class);

	/**
	 * {@inheritDoc}
	 */
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {

		String idref = modelItemProp
				.getProperty("model/modelitem/relation/@idref");
		if (StringUtils.isNotBlank(idref)) {
			boolean override = false;
			String rolepriority = modelItemProp
					.getProperty("model/modelitem/relation_storeref/@rolepriority");
			// A null, blank or other rolepriority value ends processing with no change.
			if (StringUtils.isBlank(rolepriority)
					|| !"priority".equals(rolepriority)) {
				return;
			}

			String sortrule = modelItemProp
					.getProperty("model/modelitem/relation_storeref/@sortrule");
			// roleorder is overwritten only here, so an item that already has a sortrule keeps its
			// own roleorder.
			if (StringUtils.isBlank(sortrule)) {
				modelItemProp.setProperty(
						"model/modelitem/relation_storeref/@sortrule",
						"priority");
				modelItemProp.setProperty(
						"model/modelitem/relation_storeref/@roleorder",
						"descending");

				override = true;
			}
		}
	}
}
