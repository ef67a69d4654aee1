/*
 * Migrates one named sendmail job setting, read under model/sendmail/<id>/, into a mailmessage
 * template file. process first derives the template ID and builds the Mailmessage with the
 * inherited createMailmessage. It then picks a description and saves the template with
 * saveMailmessage; a failed save is only logged.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * サーバメール送信機能(sendmail)をmailmessage形式のファイルに変換するためのクラス。<br>
 * `model/sendmail/<id>/..`の設定内容を元にmailmessage形式のファイルに出力します。
 */
public class MigrationRule_SendmailJob
                    extends MigrationRule_SendmailBase {

	/**
	 * このクラスで用いるメッセージキーを保持するためのインスタンス。
	 */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");

	/**
	 * このクラスで用いるログを保持するためのインスタンス。
	 */
	private static final Log logger = LogFactory.getLog(MigrationRule_SendmailJob.class);

	private String id;

	public MigrationRule_SendmailJob(String id) {
		this.id = id;
	}

	@Override
	public Log getLogger() {
		return logger;
	}

	@Override
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		String header = "model/sendmail/" + id + "/";
		// テンプレートIDを自動生成する
		String mid = modelId + "_" + id + "_tmpl";

		// 宛先がTEMPLATE指定の場合には、mailmessageのテンプレートIDも調整する
		String to = StringUtil.removePreAndPostWhitespace(modelProp.getProperty(header + "@to"));
		// The default ID is modelId_id_tmpl, e.g. m1 and job1 give m1_job1_tmpl. A trimmed @to
		// that starts with TEMPLATE replaces it with the parenthesised content from
		// getContentInParentheses, with surrounding double quotes removed.
		if (to != null && to.startsWith("TEMPLATE")) {
			String cnt = JavaSourceGenerator.getContentInParentheses(to);
			if (cnt.startsWith("\"") && cnt.endsWith("\"")) {
				// 括弧と引用符を除去
				mid = cnt.substring(1, cnt.length() - 1);
			} else {
				// 「TEMPLATE(templateId)」の場合には括弧だけ取り除く
				mid = cnt;
			}
		}

		// メール送信機能の情報を取得
		Mailmessage mailmessage = createMailmessage(modelProp, modelId, header, mid);
		// mailmessageのテンプレートとして定義ファイルの退避を試みる
		String jobdesc = modelProp.getProperty(header + "jobdesc");
		// The description key is the prefix plus jobdesc, without an @; when that value is blank,
		// a resource message formatted with modelId and id is used instead.
		if (StringUtils.isBlank(jobdesc)) {
			jobdesc = rman.getValue("rule.SendmailJob.jobdesc",
										new Object[] { modelId, id });
		}
		boolean status = saveMailmessage(modelProp, modelId, mailmessage, jobdesc);

		// Unlike the button rule, a successful save here leaves @to unchanged.
		if (!status) {
			logger.error(rman.getValue("rule.SendmailJob.error",
										new Object[] { modelId, id }));
		}
	}


}
