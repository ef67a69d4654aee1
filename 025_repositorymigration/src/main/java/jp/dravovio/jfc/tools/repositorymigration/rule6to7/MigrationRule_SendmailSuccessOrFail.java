/*
 * Walks every property name in the model; for keys under model/sendmail/ that end in @success or
 * @fail, it removes the exact text SKIPUPDATETIME() from the value and writes the result back into
 * modelProp.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.util.Iterator;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * メール送信機能のsuccess/failプロパティ値から、旧式の内部オプション値を除去します。
 */
public class MigrationRule_SendmailSuccessOrFail implements
		MigrationRule {

	private static final Log logger = LogFactory.getLog(MigrationRule_SendmailSuccessOrFail.class);

	@Override
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		// model/sendmail/ で始まり @success または @fail で終わるプロパティを抜き出し、プロパティ値を処理してmodelPropを改変します。

		Iterator<String> it = modelProp.stringPropertyNames().iterator();
		while (it.hasNext()) {
			String key = it.next();

			if (key.startsWith("model/sendmail/") &&
					(key.endsWith("@success") || key.endsWith("@fail"))) {
				String value = modelProp.getProperty(key);
				if (value != null && StringUtils.isNotBlank(value)) {
					// Every occurrence of the exact text SKIPUPDATETIME() is removed, e.g.
					// X()SKIPUPDATETIME() becomes X().
					if (value.indexOf("SKIPUPDATETIME") >= 0) {
						value = value.replace("SKIPUPDATETIME()", "");

						modelProp.setProperty(key, value);
					}
				}

			}
		}
	}

}
