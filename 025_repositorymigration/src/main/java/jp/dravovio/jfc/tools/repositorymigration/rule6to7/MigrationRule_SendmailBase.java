/*
 * Converts server-mail settings read from a repository Properties object into Mailmessage objects
 * and writes each one as a jfcmailtemplate XML file. Loading the class creates the output folder
 * chain once and keeps its path in basedir. Subclasses call createMailmessage with a key prefix
 * such as model/sendmail/insert/, set any further fields on the returned object, and then pass it
 * to saveMailmessage. saveMailmessage turns those fields into XML text and hands it, with the path
 * basedir + mid + .xml, to saveMailmessage0. The Mailmessage is the only state carried between the
 * two calls.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.io.File;

import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Header;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * サーバメール機能をmailmessageに落とし込むための基底クラス。<br>
 * 各サブクラス内で共通の処理を継承できます。
 */
public abstract class MigrationRule_SendmailBase extends MigrationRule_Templatefile {

	/** メッセージキーを保持するためのインスタンス */
	private static ResourceManager rman = ResourceManagerFactory
			.getInstance("repositorymigration");

	/** mailmessageテンプレートファイルの出力先となるフォルダのパス名 */
	public static String basedir;

	/** 静的イニシャライザ */
	static {
		// The path is relative to the process's working directory, so the folders are created one
		// level above the directory the tool is started from.
		String filename = ".." + File.separator + "export";

		File f = new File(filename);
		// Each level is created separately because File.mkdir makes only the last path component;
		// its boolean result is ignored, so a level that cannot be created does not stop class
		// loading.
		if (!f.exists()) {
			f.mkdir();
		}

		filename = filename + File.separator + "data_R6template";
		f = new File(filename);
		if (!f.exists()) {
			f.mkdir();
		}

		filename = filename + File.separator + "init";
		f = new File(filename);
		if (!f.exists()) {
			f.mkdir();
		}

		filename = filename + File.separator + "jfcmailtemplate";
		f = new File(filename);
		if (!f.exists()) {
			f.mkdir();
		}

		// 区切り文字も付与しておく
		basedir = filename + File.separator;
	}

	/**
	 * サーバメール機能の設定情報を元に{@link Mailmessage}のインスタンスを生成します。
	 *
	 * @param modelProp repository.xmlのProperties
	 * @param modelId メール送信機能を持つモデルのID文字列
	 * @param header model/sendmail/actionから始まる設定キー
	 * @param mid テンプレートID
	 * @return 生成されたMailmessageのインスタンス
	 */
	public Mailmessage createMailmessage(Properties modelProp, String modelId,
			String header, String mid) {

		Mailmessage mailmessage = new Mailmessage();

		mailmessage.setMid(mid);

		// Every key is the prefix followed by an @ attribute name, e.g. the prefix
		// model/sendmail/insert/ gives model/sendmail/insert/@mailhost; a blank or missing value
		// skips the setter.
		String mailhost = modelProp.getProperty(header + "@mailhost");
		if (StringUtils.isNotBlank(mailhost)) {
			// Mailhost, subject and body are XML-escaped here because saveMailmessage copies field
			// values into the XML text unchanged.
			mailmessage.setMailhost(StringUtil.escapeStringForXML(mailhost));
		}

		String protocol = modelProp.getProperty(header + "@protocol");
		if (StringUtils.isNotBlank(protocol)) {
			// Only these two exact strings are mapped; any other protocol text leaves the protocol
			// unset, and saveMailmessage emits a protocol element only for smtps.
			if ("SMTP".equals(protocol)) {
				mailmessage.setProtocol("smtp");
			} else if ("SMTP over SSL".equals(protocol)) {
				mailmessage.setProtocol("smtps");
			}
		}

		String auth = modelProp.getProperty(header + "@auth");
		if (StringUtils.isNotBlank(auth)) {
			mailmessage.setAuth(Utils.isSelectedValue(auth));
		}

		String auth_user = modelProp.getProperty(header + "@auth_user");
		if (StringUtils.isNotBlank(auth_user)) {
			mailmessage.setAuthUser(auth_user);
		}

		String auth_password = modelProp.getProperty(header
				+ "@auth_password");
		if (StringUtils.isNotBlank(auth_password)) {
			mailmessage.setAuthPassword(auth_password);
		}

		String subject = modelProp.getProperty(header + "@subject");
		if (StringUtils.isNotBlank(subject)) {
			mailmessage
					.setSubject(StringUtil.escapeStringForXML(subject));
		}

		String from = modelProp.getProperty(header + "@from");
		if (StringUtils.isNotBlank(from)) {
			mailmessage.setFrom(from);
		}

		String to = modelProp.getProperty(header + "@to");
		if (StringUtils.isNotBlank(to)) {
			mailmessage.setTo(to);
		}

		String cc = modelProp.getProperty(header + "@cc");
		if (StringUtils.isNotBlank(cc)) {
			mailmessage.setCc(cc);
		}

		String bcc = modelProp.getProperty(header + "@bcc");
		if (StringUtils.isNotBlank(bcc)) {
			mailmessage.setBcc(bcc);
		}

		String strmailtype = modelProp.getProperty(header + "@mailtype");

		if (StringUtils.isNotBlank(strmailtype)) {
			// A mailtype equal to the resource text under rule.SendmailBase.mailtype.html selects
			// text/html; any other non-blank value sets the content type to null, which
			// saveMailmessage writes as mailtype 1 with a body element.
			if ((strmailtype != null)
					&& strmailtype.equals(rman
							.getValue("rule.SendmailBase.mailtype.html"))) {

				mailmessage.setBodycontenttype("text/html");
			} else {
				mailmessage.setBodycontenttype(null);

			}
		}

		String body = modelProp.getProperty(header + "@body");
		if (StringUtils.isNotBlank(body)) {
			mailmessage.setBody(StringUtil.escapeStringForXML(body));
		}

		// ヘッダーは後続処理で設定する

		return mailmessage;
	}

	/**
	 * 引数で指定されたmailmessageをファイルに書き出します。<br>
	 * ファイルの出力先は、../export の直下の data_R6template/init/jfcmailtemplate です。
	 *
	 * @param modelProp
	 *            repository.xmlのProperties
	 * @param modelId
	 *            対象モデルのID文字列
	 * @param mailmessage
	 *            {@link Mailmessage}のインスタンス
	 * @param desc
	 *            テンプレートの説明文
	 * @return mailmessageの退避に成功した場合はtrue、失敗した場合はfalse
	 */
	public boolean saveMailmessage(Properties modelProp, String modelId,
			Mailmessage mailmessage, String desc) {

		StringBuilder sb = new StringBuilder();
		// The XML is built by string concatenation in a fixed element order, with a line break
		// only after the declaration; values are appended as they are, so any escaping has to
		// happen before this point.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(CR);

		sb.append("<jfcmailtemplate>");

		sb.append("<templateid>");
		sb.append(mailmessage.getMid());
		sb.append("</templateid>");

		sb.append("<createtype>");
		sb.append("2");
		sb.append("</createtype>");

		sb.append("<targetmodel>");
		sb.append(modelId);
		sb.append("</targetmodel>");

		sb.append("<description>");
		sb.append(desc);
		sb.append("</description>");

		if (StringUtils.isNotBlank(mailmessage.getMailhost())) {
			sb.append("<mailhost>");
			sb.append(mailmessage.getMailhost());
			sb.append("</mailhost>");
		}

		// protocol is written only for smtps; auth, auth_user and auth_password only when auth is set.
		boolean isSmtps = false;
		if ("smtps".equals(mailmessage.getProtocol())) {
			isSmtps = true;
		}

		if (isSmtps) {
			sb.append("<protocol>");
			sb.append("2"); // SMTP over SSL
			sb.append("</protocol>");
		}

		if (mailmessage.getAuth()) {
			sb.append("<auth>");
			sb.append("2"); // 認証あり
			sb.append("</auth>");
		}

		if (mailmessage.getAuth()) {
			sb.append("<auth_user>");
			sb.append(mailmessage.getAuthUser());
			sb.append("</auth_user>");

			sb.append("<auth_password>");
			sb.append(mailmessage.getAuthPassword());
			sb.append("</auth_password>");
		}

		if (StringUtils.isNotBlank(mailmessage.getSubject())) {
			sb.append("<subject>");
			sb.append(mailmessage.getSubject());
			sb.append("</subject>");
		}

		if (StringUtils.isNotBlank(mailmessage.getFrom())) {
			sb.append("<from>");
			sb.append(mailmessage.getFrom());
			sb.append("</from>");
		}

		// For to, cc and bcc only element 0 of the Mailmessage's address array is written; any
		// further entries are not carried into the template.
		if (mailmessage.sizeTo() > 0) {
			// 先頭の一件のみ出力する
			sb.append("<to>");
			sb.append(mailmessage.getTo()[0]);
			sb.append("</to>");
		}

		// createMailmessage never sets this flag; MigrationRule_SendmailViaButton sets it before
		// saving.
		if (mailmessage.getIndividualSend()) {
			sb.append("<individualSend>2</individualSend>");
		}

		if (mailmessage.sizeCc() > 0) {
			// 先頭の一件のみ出力する
			sb.append("<cc>");
			sb.append(mailmessage.getCc()[0]);
			sb.append("</cc>");
		}

		if (mailmessage.sizeBcc() > 0) {
			sb.append("<bcc>");
			sb.append(mailmessage.getBcc()[0]);
			sb.append("</bcc>");
		}

		if (mailmessage.sizeAttachment() > 0) {
			sb.append("<attachment>");

			Attachment[] attachments = mailmessage.getAttachment();
			// Filenames are joined with commas and no trailing comma, e.g. a.txt and b.pdf give
			// a.txt,b.pdf.
			for (int i = 0; i < attachments.length; i++) {
				sb.append(attachments[i].getFilename());
				if (i < attachments.length - 1) {
					sb.append(",");
				}
			}

			sb.append("</attachment>");

		}

		if (mailmessage.getAttachmentMaxSize() > 0) {
			sb.append("<attachment_max_size>");
			sb.append(mailmessage.getAttachmentMaxSize());
			sb.append("</attachment_max_size>");
		}

		// ヘッダーは定まった順（および数）でタグの出力を行うのではなく、<mheader/>の繰り返し要素を出力する形とする
		int headerCount = 0;

		// messageid(Message-ID)の値

		if (StringUtils.isNotBlank(mailmessage.getMessageid())) {
			Header n_header = new Header();
			n_header.setName("Message-ID");
			n_header.setValue(mailmessage.getMessageid());
			// headerCount++ passes the current count and then advances it, so the headers that are
			// present get consecutive numbers from 0. With both present, Message-ID gets 0 and
			// In-Reply-To gets 1; In-Reply-To alone gets 0.
			outputMheader(n_header, mailmessage.getMid(), headerCount++, sb);
		}

		// inreplyto(In-Reply-To)の値

		if (StringUtils.isNotBlank(mailmessage.getInreplyto())) {
			Header n_header = new Header();
			n_header.setName("In-Reply-To");
			n_header.setValue(mailmessage.getInreplyto());
			outputMheader(n_header, mailmessage.getMid(), headerCount++, sb);
		}

		sb.append("<mailtype>");

		// The same content-type test chooses both the mailtype code and the body element name, so
		// the two always agree: text/html gives 3 with htmlbodyplain, and anything else gives 1
		// with body.
		if ("text/html".equals(mailmessage.getBodycontenttype())) {
			//3: HTML
			sb.append("3");
		} else {
			//1:TEXT
			sb.append("1");
		}

		sb.append("</mailtype>");
		// bodyかhtmlbodyplainどちらかの出力
		if ("text/html".equals(mailmessage.getBodycontenttype())) {
			sb.append("<htmlbodyplain>");
			sb.append(mailmessage.getBody());
			sb.append("</htmlbodyplain>");
		} else {
			sb.append("<body>");
			sb.append(mailmessage.getBody());
			sb.append("</body>");
		}

		sb.append("</jfcmailtemplate>");

		// basedir already ends with a separator, so mid m1_insert_tmpl gives
		// .../jfcmailtemplate/m1_insert_tmpl.xml; two templates with the same mid target the same
		// file.
		return saveMailmessage0(basedir + mailmessage.getMid() + ".xml", sb
				.toString());
	}

	/**
	 * ヘッダー情報を&lt;mheader&gt;要素として出力します。
	 *
	 * @param header ヘッダー
	 * @param mid 親要素のテンプレートID
	 * @param i ヘッダーの通し番号
	 * @param sb 出力先
	 */
	private void outputMheader(Header header, String mid, int i,
			StringBuilder sb) {
		sb.append("<mheader>");
		// 親要素のmailmessageのテンプレートIDを参照する情報
		sb.append("<templateid>");
		sb.append(mid);
		sb.append("</templateid>");
		// mheaderテーブル向けの情報
		sb.append("<mheaderjshid>").append(i).append("</mheaderjshid>");
		sb.append("<hid>").append(i + 1).append("</hid>");
		// name, value値
		sb.append("<name>").append(header.getName()).append("</name>");
		sb.append("<value>").append(header.getValue()).append("</value>");
		sb.append("</mheader>");
	}
}
