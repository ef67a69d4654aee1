/*
 * Checks the storage-reference rolecontent of one model item. When it lists several roles joined
 * by +, the rule keeps only the first, logs a warning with the old and new values, and writes the
 * shortened value back to modelItemProp.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 格納モデル参照で複数指定しているロールコンテントをチェックして、ファースト指定だけがサポートされることを注意喚起します。
 */
public class MigrationRule_StorereMultipleRolecontent implements
		MigrationRule {

	/**
	 * このクラスで用いるメッセージキーを保持するためのインスタンス。
	 */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");

	/**
	 * このクラスで用いるログを保持するためのインスタンス。
	 */
	private static final Log logger = LogFactory.getLog(MigrationRule_StorereMultipleRolecontent.class);

	@Override
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		String rolecontent = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolecontent");

		// rolecontentが「+」で複数指定されている場合は、先頭の指定だけを残す
		if (StringUtils.isNotBlank(rolecontent)) {
			// The + must be found above position 0, so a value that starts with + is left as it
			// is; A+B+C becomes A.
			if (rolecontent.indexOf("+") > 0) {
				int ptr = rolecontent.indexOf("+");
				String n_rolecontent = rolecontent.substring(0, ptr);
				String msg = rman.getValue(
						"rule.StorereMultipleRolecontent.error", new Object[] {
								modelId, itemName, rolecontent, n_rolecontent });

				logger.warn(msg);

				modelItemProp.setProperty(
						"model/modelitem/relation_storeref/@rolecontent",
						n_rolecontent);
			}
		}
	}
}
