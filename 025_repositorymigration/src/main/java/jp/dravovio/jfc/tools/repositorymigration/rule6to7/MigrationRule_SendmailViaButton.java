/*
 * Migrates the sendmail setting of one button action, read under model/sendmail/<action>/, into a
 * mailmessage template. process starts from createMailmessage and adds the individual-send flag,
 * the attachment size limit, the attachment names and the shared Message-ID and In-Reply-To
 * settings. It then saves the template under an action-specific title. After a successful save,
 * the action's @to is rewritten to TEMPLATE with the new template ID.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * サーバメール送信機能(sendmail)をmailmessage形式のファイルに変換するためのクラス。
 */
public class MigrationRule_SendmailViaButton
                    extends MigrationRule_SendmailBase {

	/**
	 * このクラスで用いるメッセージキーを保持するためのインスタンス。
	 */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
	/**
	 * A second resource bundle supplies the action titles used in the status and error messages.
	 */
	private static ResourceManager rman_x2aj = ResourceManagerFactory
			.getInstance("x2aj");

	/**
	 * このクラスで用いるログを保持するためのインスタンス。
	 */
	private static final Log logger = LogFactory.getLog(MigrationRule_SendmailViaButton.class);

	/**
	 * メール送信を伴うボタンのアクションを表す定数
	 */
	public static final String[] sendmailActions =
			new String[]{ "insert", "update", "delete", "show", "showlist", "download" };

	private static Map<String, String> sendmailDescMap = new HashMap<String, String>();
	static {
		// Keys are taken from sendmailActions by index, so the two lists must stay in the same
		// order; showlist uses an .alt resource key. An action missing from this map yields a null
		// title in the messages.
		sendmailDescMap.put(sendmailActions[0],
					rman_x2aj.getValue("r.project.message.title.insert.defaultValue"));
		sendmailDescMap.put(sendmailActions[1],
					rman_x2aj.getValue("r.project.message.title.update.defaultValue"));
		sendmailDescMap.put(sendmailActions[2],
					rman_x2aj.getValue("r.project.message.title.delete.defaultValue"));
		sendmailDescMap.put(sendmailActions[3],
					rman_x2aj.getValue("r.project.message.title.show.defaultValue"));
		sendmailDescMap.put(sendmailActions[4],
					rman_x2aj.getValue("r.project.message.title.showlist.defaultValue.alt"));
		sendmailDescMap.put(sendmailActions[5],
					rman_x2aj.getValue("r.project.message.title.download.defaultValue"));
	}

	/**
	 * このインスタンスが処理するボタンのアクション名
	 */
	private String sendmailAction;

	/**
	 * 指定されたアクションのサーバーメール送信機能を処理するためのインスタンスを生成します。
	 *
	 * @param sendmailAction
	 *            対象となるサーバーメール送信のアクション名
	 */
	public MigrationRule_SendmailViaButton(String sendmailAction) {
		this.sendmailAction = sendmailAction;
	}

	@Override
	public Log getLogger() {
		return logger;
	}

	@Override
	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		String header = "model/sendmail/" + sendmailAction + "/";
		// テンプレートIDを自動生成する
		String mid = modelId + "_" + sendmailAction + "_tmpl";

		// 宛先がTEMPLATE指定の場合には、mailmessageのテンプレートIDも調整する
		String to = StringUtil
				.removePreAndPostWhitespace(modelProp
						.getProperty(header + "@to"));
		// The template ID is derived as in MigrationRule_SendmailJob: modelId_action_tmpl, e.g.
		// m1_insert_tmpl, unless @to has the TEMPLATE form.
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

		// 個別送信フラグの有無をチェックする
		boolean individualSend = Utils.isSelectedValue(modelProp
				.getProperty(header + "@individualSend"));
		// The flag is only ever set to true here; a false or missing setting skips the call.
		if (individualSend) {
			mailmessage.setIndividualSend(individualSend);
		}

		// 添付ファイルの最大サイズ指定をプロパティから読込む
		String attachmentMaxSize = modelProp.getProperty(header
				+ "@attachmentMaxSize");
		// 設定された値を整数に変換する
		if (StringUtils.isNotBlank(attachmentMaxSize)) {
			try {
				// A value such as 1024 becomes 1024; a non-numeric value such as 10MB is logged as
				// a warning, the limit stays unset, and the migration continues.
				int i_attachementMaxSize = Integer
						.parseInt(attachmentMaxSize);

				mailmessage.setAttachmentMaxSize(i_attachementMaxSize);

			} catch (NumberFormatException e) {
				logger.warn(rman.getValue("rule.SendmailViaButton.error.1"));
			}
		}

		// 添付ファイル指定がある場合、登録する
		String attachFilenames = modelProp
				.getProperty(header + "@attachFilenames");
		if (StringUtils.isNotBlank(attachFilenames)) {
			// Names are split on commas and trimmed, e.g. a.txt, b.pdf gives a.txt and b.pdf;
			// String.split drops trailing empty pieces, but an empty middle piece still becomes an
			// attachment with an empty name.
			String[] attachFilename_arr = attachFilenames.split(",");

			for (String attachFilename : attachFilename_arr) {
				Attachment attachment = new Attachment();

				attachFilename = attachFilename.trim();

				attachment.setFilename(attachFilename);
				mailmessage.addAttachment(attachment);
			}
		}

		// メール送信機能の共通設定から
		// Message-ID/In-Reply-Toの設定を取り込む
		String messageid = modelProp.getProperty("model/sendmail/common/@messageid");
		// These come from model/sendmail/common rather than the action prefix, so every button
		// template of a model gets the same values; saveMailmessage writes them as mheader
		// elements.
		if (StringUtils.isNotBlank(messageid)) {
			mailmessage.setMessageid(messageid);
		}
		String inreplyto = modelProp.getProperty("model/sendmail/common/@inreplyto");
		if (StringUtils.isNotBlank(inreplyto)) {
			mailmessage.setInreplyto(inreplyto);
		}

		// mailmessageのテンプレートとして定義ファイルの退避を試みる
		StringBuilder sb = new StringBuilder();
		sb.append(rman.getValue("rule.SendmailViaButton.status",
				new Object[] {modelId, sendmailDescMap.get(sendmailAction)}));
		boolean status = saveMailmessage(modelProp, modelId, mailmessage,
				sb.toString());

		if (!status) {
			logger.error(rman.getValue("rule.SendmailViaButton.error.2",
								new Object[] {modelId, sendmailDescMap.get(sendmailAction)}));
		} else {
			// @to is rewritten only on success, e.g. to TEMPLATE("m1_insert_tmpl"); a failed save
			// leaves the original recipients in place.
			modelProp.setProperty("model/sendmail/" + sendmailAction + "/@to", "TEMPLATE(\"" + mid + "\")");
		}

	}
}
