/*
 * Migration rule that maps an item's numberformatCombo display format to its new form: ###%
 * becomes a default format read from the migration resources, and the two nine-digit grouped
 * patterns gain a three-place fraction. A blank format, or any other one, is left unchanged.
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
 * フォーマット変換<br>
 * ###,###,###=###,###.###<br>
 * 000,000,000=000,000.000<br>
 * 
 */
public class MigrationRule_NumberFormat implements MigrationRule {

	private static ResourceManager migrationResources = ResourceManagerFactory.getInstance("repositorymigration");
	private static final Log logger = LogFactory.getLog(MigrationRule_NumberFormat.class);

	public MigrationRule_NumberFormat() {
	}

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		String dformat = modelItemProp.getProperty("presentation/displayitem/@numberformatCombo");
		// Null, empty or whitespace-only formats return at once.
		if (StringUtils.isBlank(dformat)) {
			return;
		}
		// Matching is exact, so a pattern with extra spaces or a different digit count is not
		// converted; each branch returns after its single write.
		if (dformat.equals("###%")) {
			modelItemProp.setProperty("presentation/displayitem/@numberformatCombo", migrationResources.getValue("rule.NumberFormat.defaultformat"));
			return;
		}
		if (dformat.equals("###,###,###")) {
			modelItemProp.setProperty("presentation/displayitem/@numberformatCombo", "###,###.###");
			return;
		}
		if (dformat.equals("000,000,000")) {
			modelItemProp.setProperty("presentation/displayitem/@numberformatCombo", "000,000.000");
			return;
		}
	}
}
