/*
 * Sends one-way plain-text mail over SMTP using settings read from the ConfigManager document. A
 * static initializer builds one instance for each MailSend element whose ToAddress parses, keyed
 * by its name attribute, and getInstance looks instances up by that key. The string-based mailsend
 * overloads all follow the same path. They fill any null sender, recipients, host, subject or body
 * from the configured values and can fill placeholders in the subject and body. createMimeMessage
 * then builds a MessageIdCareMimeMessage, and mailsend(MimeMessage) sends it with Transport.send
 * and logs the outcome. Only loadConfig writes the instance fields, so after loading they act as
 * fixed defaults for every send.
 */
package jp.dravovio.util;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * メールを一方向に送信するためのクラスです
 *
 * <p>設定ファイルにて次のような形で指定して使用してください。
 * <blockquote><pre>
 * &lt;MailSend&gt;
 *   &lt;SMTPHostname&gt;localhost&lt;/SMTPHostname&gt;
 *   &lt;FromAddress&gt;&lt;/FromAddress&gt;
 *   &lt;ToAddress&gt;&lt;/ToAddress&gt;
 *   &lt;Subject&gt;Message Subject&lt;/Subject&gt;
 *   &lt;Message&gt;Message&lt;/Message&gt;
 * &lt;/MailSend&gt;
 * </pre></blockquote>
 *
 * @see ConfigManager
 */
@Deprecated
public class MailSend {
	static final boolean debug = false;

	/**
	 * Shared by every instance for configuration errors and for the success or failure line of
	 * each send.
	 */
	protected static Category logcat = Category.getInstance(MailSend.class.getName());

	// ---------------------- 文字列リソース関係 ----------------------
	private static final String FromAddressFailedMessage =
			"設定ファイル内のConfig/MailSend/FromAddressに記述されている送信元のE-Mailアドレス {0} が不正です。";
	/**
	 * These templates go through MessageFormat, where {0} becomes the rejected address text or the
	 * comma-joined recipient list.
	 */
	private static final String ToAddressFailedMessage =
			"設定ファイル内のConfig/MailSend/ToAddressに記述されている送信先のE-Mailアドレス {0} が不正です。";
	private static final String NothingHostnameErrorMessage =
			"ホスト名が設定されていません。";
	private static final String NothingToAddressErrorMessage =
			"メ?ルの送信先が設定されていません。";
	private static final String SendFailedMessage =
			"アドレス {0} へのメールの送信に失敗しました。";
	private static final String SendSuccessMessage =
			"アドレス {0} へのメールの送信に成功しました。";

	// 設定ファイルの要素名
	protected static final String	MailSendElementName ="MailSend";
	/**
	 * Child element names are compared with getNodeName in loadConfig, so they must match exactly,
	 * including case.
	 */
	protected static final String	SMTPHostnameElementName ="SMTPHostname";
	protected static final String	FromAddressElementName ="FromAddress";
	protected static final String	ToAddressElementName ="ToAddress";
	protected static final String	SubjectElementName ="Subject";
	protected static final String	MessageElementName ="Message";

	/**
	 * Used for both the encoded subject and the text body, so non-ASCII text in either is encoded
	 * with this charset.
	 */
	private static final String charset = "iso-2022-jp";

	/**
	 * Filled only by the static initializer during class loading and read afterwards by the
	 * getInstance methods. Its key is the name attribute of each MailSend element.
	 */
	private static final HashMap _instanceMap = new HashMap();

	/**
	 * Key of this instance in _instanceMap. It stays null if loadConfig was handed a node that is
	 * not an Element.
	 */
	private String name;
	/**
	 * Stays null when SMTPHostname is missing or empty, and createMimeMessage then requires a host
	 * argument.
	 */
	private String host;
	/**
	 * Default recipients, used whenever a caller passes null for the recipient list. They stay
	 * null when ToAddress is absent or empty.
	 */
	private InternetAddress toAddress[];
	/**
	 * Stays null when FromAddress is absent, empty or unparsable, and messages are then built
	 * without a From header.
	 */
	private InternetAddress fromAddress;
	/**
	 * Subject and body default to empty strings, so the fallbacks in the send methods never leave
	 * them null.
	 */
	private String subject = "";
	private String message = "";

	static {
		// Runs once, when the class is first used. With no configuration document, no instances
		// exist and every getInstance call returns null.
		Document doc = ConfigManager.getInstance().getDocument();
		if (doc != null) {
			Element elem = doc.getDocumentElement();
			NodeList list = elem.getElementsByTagName(MailSendElementName);
			int len = list.getLength();
			for(int i=0; i < len; i++) {
				try {
					Node node = list.item(i);
					MailSend mailsend = new MailSend(node);
					// If two elements share a name, the later one replaces the earlier one. An
					// element whose ToAddress fails to parse is not stored, so looking up its name
					// returns null.
					_instanceMap.put(mailsend.name, mailsend);
				} catch (IllegalStateException e) {
					// アドレスの設定ミス
				}
			}
		}
	}

	/**
	 * 設定ファイル上に名前なしで指定されたシングルトンを取得します
	 *
	 * @return MailSendインスタンスオブジェクトを取得する
	 */
	public static MailSend getInstance() {
		// Looks up the instance stored under the empty key, the one whose MailSend element has no
		// name attribute. It returns null when there is none.
		return (MailSend)_instanceMap.get("");
	}


	/**
	 * 設定ファイル上に指定された設定キーからシングルトンを取得します
	 *
	 * @param name 設定キー
	 * @return MailSendインスタンスオブジェクトを取得する
	 */
	public static MailSend getInstance(final String name) {
		// Returns null for an unknown name or for an element that was dropped during loading.
		return (MailSend) _instanceMap.get(name);
	}


	/**
	 * 設定ファイル上に指定された設定ノードからインスタンスを生成します
	 *
	 * @param node MailSendノード本体
	 */
	protected MailSend(Node node) throws IllegalStateException {
		// A ToAddress parse failure escapes from here as IllegalStateException, and the static
		// initializer catches it and skips the element.
		loadConfig(node);
	}

	private void loadConfig(Node node) throws IllegalStateException {
		// Leaves every field at its default and name null.
		if (! (node instanceof Element))
			return;

		//ハッシュマップに格納するときのキーを取得
		name = ((Element)node).getAttribute("name");

		// Only the first child node of each setting element is read. Unknown element names are
		// ignored.
		for (Node child = ((Element)node).getFirstChild(); child != null;
			child = child.getNextSibling())
		{
			if (child instanceof Element) {
				Element childelem = (Element)child;
				Node child2node = childelem.getFirstChild();
				if (child2node != null) {
					String value = child2node.getNodeValue();
					// An empty element is treated like a missing one, so the field keeps its
					// default.
					if ((value != null) && !(value.equals(""))) {
						if (child.getNodeName().equals(SMTPHostnameElementName)) {
							host = value;
						} else if (child.getNodeName().equals(FromAddressElementName)) {
							try {
								// A bad sender address is only logged. The instance is still
								// created and sends mail without a From header.
								fromAddress = new InternetAddress(value);
							} catch (AddressException e) {
								Object [] oa = {value};
								MessageFormat format = new MessageFormat(
										FromAddressFailedMessage);
								String msg = format.format(oa);
								logcat.error(msg);
							}
						} else if (child.getNodeName().equals(ToAddressElementName)) {
							try {
								// Accepts a comma-separated list, so "a@x, b@y" yields two
								// recipients.
								toAddress = InternetAddress.parse(value);
							} catch (AddressException e) {
								Object [] oa = {value};
								MessageFormat format = new MessageFormat(
										ToAddressFailedMessage);
								String msg = format.format(oa);
								logcat.error(msg);
								// A bad recipient address aborts construction, unlike a bad
								// sender, and the instance is never registered.
								throw new IllegalStateException(msg);
							}
						} else if (child.getNodeName().equals(SubjectElementName)) {
							// Stored raw, and MessageFormat or ReplaceProcessor placeholders are
							// filled only when a send call supplies parameters.
							subject = value;
						} else if (child.getNodeName().equals(MessageElementName)) {
							message = value;
						}
					}
				}
			}
		}
	}

	/**
	 * 指定された複数の送信先(*,@)に、指定したメッセージパラメータを使用して
	 * 設定ファイル内に指定されている差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param toaddrs 送信先アドレス
	 * @param oa 送信するメッセージのパラメータです。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(String toaddrs, Object [] oa)
		throws MessagingException
	{
		// A null toaddrs falls back to the configured recipients. The configured subject and body
		// are run through MessageFormat with oa, so {0} takes oa[0].
		mailsend(null, getToAddress(toaddrs), null, null, oa);
	}

	/**
	 * 指定された複数の送信先(*,@)に、指定したメッセージパラメータを使用して
	 * 設定ファイル内に指定されている差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param toaddrs 送信先アドレス
	 * @param params 送信するメッセージのパラメータです。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(String toaddrs, Map params)
		throws MessagingException
	{
		// Same as the array overload, except that substitution goes through
		// ReplaceProcessor.replaceString with the map.
		mailsend(null, getToAddress(toaddrs), null, null, params);
	}


	/**
	 * 指定された送信先に、設定ファイル上で指定された差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(String toaddrs)
		throws MessagingException
	{
		// No parameters are given, so the configured subject and body are sent exactly as written,
		// with any braces left as they are.
		mailsend(null, getToAddress(toaddrs), null, null);
	}

	/**
	 * 指定された送信先に、設定ファイル上で指定された差出人のアドレス(FROM)、標題(SUBJECT)と
	 * 指定されたメッセージでメ?ルを送信します
	 *
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(String toaddrs, String msgText)
		throws MessagingException
	{
		// msgText replaces the configured body and is sent without placeholder substitution. The
		// subject comes from the configuration.
		mailsend(null, getToAddress(toaddrs), null, msgText);
	}

	/**
	 * 設定ファイルに記述された送信先アドレスを取得します
	 *
	 * @return InternetAddress配列
	 */
	public InternetAddress [] getToAddress()
	{
		// Returns the field itself, so changes a caller makes to the array affect later sends that
		// use the configured recipients.
		return toAddress;
	}


	/**
	 * 指定されたアドレスリスト、またはnullの場合は設定ファイルのアドレスリストから
	 * InternetAddressの配列を作成します。
	 *
	 * @param to 単一|カンマ区切りのアドレスの指定
	 * @exception MessagingException メールサーバに関する問題
	 * @return InternetAddress配列
	 */
	public InternetAddress [] getToAddress(String to)
			throws MessagingException
	{
		// The configured list may itself be null, in which case createMimeMessage later throws for
		// having no recipients.
		if (to == null) return toAddress;
		try {
			InternetAddress[] toaddrs = InternetAddress.parse(to);
			return toaddrs;
		} catch (AddressException e) {
			logcat.error("送信元のE-Mailアドレス " +to + " "
							+ "が不正です。");
			// AddressException is a subclass of MessagingException, so it matches the declared
			// throws clause after being logged.
			throw e;
		}
	}

	/**
	 * 設定ファイルに記述されている送信元アドレスを取得します
	 *
	 * @return 設定ファイルに書かれたメール配送元アドレスを取得します
	 */
	public InternetAddress getFromAddress()
	{
		return fromAddress;
	}

	/**
	 * 指定|設定ファイルでのアドレスリストから単一のアドレスを取得します
	 *
	 * @param from 単一のメールアドレス
	 */
	public InternetAddress getFromAddress(String from)
		throws MessagingException
	{
		// A null argument returns the configured sender, which may itself be null.
		if (from == null) return fromAddress;

		InternetAddress[] fromaddrs;

		try {
			fromaddrs = InternetAddress.parse(from);
		} catch (AddressException e) {
			logcat.error("送信先のE-Mailアドレス " +from + " "
							+ "が不正です。");
			throw e;
		}

		// Only the first parsed address is used, so "a@x, b@y" gives a@x. A parse that yields no
		// address is reported as a MessagingException.
		if (fromaddrs.length > 0) {
			return fromaddrs[0];
		} else {
			logcat.error("送信先のE-Mailアドレス " +from + " "
							+ "が不正です。");
			throw new MessagingException();
		}
	}


	/**
	 * 設定ファイルに指定されたSMTPサーバのホストを取得します
	 *
	 * @return 設定ファイルに書かれたホスト名を取得します
	 */
	public String getSMTPHostname()
	{
		return host;
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param fromaddrs 送信元の単一アドレス
	 * @param toaddrs 送信先アドレス InternetAddressの配列
	 * @param subText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @param oa メッセージで利用するパラメータの値です。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress fromaddrs, InternetAddress [] toaddrs, String subText, String msgText, Object [] oa)
		throws MessagingException
	{
    	// A null hostname makes createMimeMessage use the configured SMTP host.
    	mailsend(fromaddrs, toaddrs, null, subText, msgText, oa);
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param fromaddrs 送信元の単一アドレス
	 * @param toaddrs 送信先アドレス InternetAddressの配列
	 * @param hostname ホスト名の指定。nullを指定すると設定ファイル内に記述されたホスト名適用されます
	 * @param subText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @param oa メッセージで利用するパラメータの値です。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress fromaddrs, InternetAddress [] toaddrs, String hostname, String subText, String msgText, Object [] oa)
		throws MessagingException
	{
		////////サブジェクト
		if (subText == null) subText = subject;
		/////本文
		if (msgText == null) msgText = message;

		// Substitution happens only when oa is non-null. For example, a subject of "Order {0}"
		// with oa {"42"} becomes "Order 42". Single quotes in the templates are MessageFormat
		// quote characters.
		if (oa != null) {
			////////パラメータの挿入
			if (subText != null) {
				MessageFormat format = new MessageFormat(subText);
				subText = format.format(oa);
			}
			if (msgText != null) {
				MessageFormat format = new MessageFormat(msgText);
				msgText = format.format(oa);
			}
		}

		// The strings passed on here are final, and the five-argument overload does no further
		// substitution.
		mailsend(fromaddrs, toaddrs, hostname, subText, msgText);
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param fromaddrs 送信元の単一アドレス
	 * @param toaddrs 送信先アドレス InternetAddressの配列
	 * @param subText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @param params メッセージで利用するパラメータの値です。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress fromaddrs, InternetAddress [] toaddrs, String subText, String msgText, Map params)
		throws MessagingException
	{
    	mailsend(fromaddrs, toaddrs, null, subText, msgText, params);
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 *
	 * @param fromaddrs 送信元の単一アドレス
	 * @param toaddrs 送信先アドレス InternetAddressの配列
	 * @param hostname ホスト名の指定。nullを指定すると設定ファイル内に記述されたホスト名適用されます
	 * @param subText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @param params メッセージで利用するパラメータの値です。
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress fromaddrs, InternetAddress [] toaddrs, String hostname, String subText, String msgText, Map params)
		throws MessagingException
	{
		////////サブジェクト
		if (subText == null) subText = subject;
		/////本文
		if (msgText == null) msgText = message;

		// Same fallbacks as the array version, but the placeholders are filled by ReplaceProcessor
		// from the map.
		if (params != null) {
			////////パラメータの置換
			if (subText != null) {
				subText = ReplaceProcessor.replaceString(subText, params);
			}
			if (msgText != null) {
				msgText = ReplaceProcessor.replaceString(msgText, params);
			}
		}

		mailsend(fromaddrs, toaddrs, hostname, subText, msgText);
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 * パラメータによる置換は行われない
	 *
	 * @param from 送信元の単一アドレス
	 * @param to 送信先アドレス InternetAddressの配列
	 * @param subjectText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress from, InternetAddress [] to, String subjectText,  String msgText)
		throws MessagingException {
		// Sends the texts without substitution, using the configured host.
		mailsend(from, to, null, subjectText, msgText);
	}

	/**
	 * 指定された複数の送信先(*,@)に、差出人のアドレス(FROM)、標題(SUBJECT)、
	 * メッセージ(MESSAGE)でメ?ルを送信します
	 * パラメータによる置換は行われない
	 *
	 * @param from 送信元の単一アドレス
	 * @param to 送信先アドレス InternetAddressの配列
	 * @param hostname ホスト名の指定。nullを指定すると設定ファイル内に記述されたホスト名適用されます
	 * @param subjectText サブジェクトの指定 ( Stringで指定 ) nullを指定すると設定ファイルに記述されたsubjectが適用されます
	 * @param msgText メッセージの本文の指定 ( Stringで指定。改行で複数行の指定が可 ) nullを指定すると設定ファイルに記述されたmessageが適用されます
	 * @exception MessagingException メールサーバに関する問題
	 */
	public void mailsend(InternetAddress from, InternetAddress [] to, String hostname, String subjectText,  String msgText)
		throws MessagingException
	{
		// Building and sending are separate steps, so callers can also get a message from
		// createMimeMessage, change it and send it with mailsend(MimeMessage).
		MimeMessage msg = createMimeMessage(from, to, hostname, subjectText, msgText);
		mailsend(msg);
	}

	/**
	 * 指定された条件でMIMEメッセージを生成します。
	 * @param from FROM
	 * @param to TO
	 * @param hostname ホスト名、nullの場合はデフォルトのホスト名を使用
	 * @param subjectText 件名
	 * @param msgText 本文
	 * @return MIMEメッセージ
	 * @throws MessagingException
	 */
	public MimeMessage createMimeMessage(InternetAddress from, InternetAddress [] to,
			String hostname, String subjectText,  String msgText) throws MessagingException
	{
		// An explicit hostname wins. Otherwise the configured host is used, and with neither the
		// call fails before any message is built.
		if (hostname == null) {
			if (host == null) {
				logcat.error(NothingHostnameErrorMessage);
				throw new MessagingException(NothingHostnameErrorMessage);
			}
			hostname = host;
		}

		InternetAddress toaddrs[];
		// A null argument means the configured recipients, and if those are also missing the call
		// fails.
		if (to == null)
			toaddrs = toAddress;
		else
			toaddrs = to;

		if (toaddrs == null) {
			logcat.error(NothingToAddressErrorMessage);
			throw new MessagingException(NothingToAddressErrorMessage);
		}

		// The recipient list is formatted before building so that the failure log below can name
		// it.
		Object [] toaddrsoa = {InternetAddress.toString(toaddrs)};
		InternetAddress fromaddrs;
		if (from == null)
			fromaddrs = fromAddress;
		else
			fromaddrs = from;

		// These fallbacks repeat the ones in the parameter overloads because createMimeMessage is
		// public and can be called directly with nulls.
		if (subjectText == null)
			subjectText = subject;

		if (msgText == null)
			msgText = message;

		if (msgText == null)
			msgText = "";

		// セッションの取得
		Properties props = new Properties();
		// Each call creates a fresh Session whose only property is the SMTP host, so different
		// hostnames in different calls do not interfere.
		props.put("mail.smtp.host", hostname);
		Session session = Session.getInstance(props, null);
		session.setDebug(false);

		try {
			// メッセージの生成
			MimeMessage msg = new MessageIdCareMimeMessage(session);
			// With no sender from either the argument or the configuration, the From header is
			// left unset.
			if (fromaddrs != null)
				msg.setFrom(fromaddrs);
			if (subjectText != null)
				msg.setSubject(subjectText, charset);
			msg.setRecipients(Message.RecipientType.TO, toaddrs);
			// The date is stamped when the message is built, not when it is sent.
			msg.setSentDate(new Date());
			// Sets a text/plain body encoded with the same charset as the subject.
			msg.setText(msgText, charset);
			return msg;
		} catch (MessagingException mex) {
			MessageFormat format = new MessageFormat(
				SendFailedMessage);
			msgText = format.format(toaddrsoa);
			logcat.error(msgText);
			throw mex;
		}
	}

	/**
	 * 指定されたMimeMessageを送信します。
	 * @param msg 送信するＭＩＭＥメッセージ
	 * @throws MessagingException
	 */
	public void mailsend(MimeMessage msg)
		throws MessagingException
	{
		// Reads back the TO recipients only to name them in the log lines.
		Address [] toaddrs = msg.getRecipients(Message.RecipientType.TO);
		Object [] toaddrsoa = {InternetAddress.toString(toaddrs)};

		// 送信
		try {
			// Transport.send saves the message's changes and delivers it through the SMTP host
			// stored in the message's session.
			Transport.send(msg);
		} catch (MessagingException mex) {
			MessageFormat format = new MessageFormat(
				SendFailedMessage);
			String msgText = format.format(toaddrsoa);
			logcat.error(msgText);
			throw mex;
		}
		// Success is logged only after Transport.send returns without an exception.
		MessageFormat format = new MessageFormat(
			SendSuccessMessage);
		String msgText = format.format(toaddrsoa);
		logcat.info(msgText);
	}

	//Note that once mex is caught, 
	//capture all chained exceptions 
	private void MessagingExceptionDebug(MessagingException mex)
	{
		logcat.error("\n--Exception handling in msgsendsample.java");

		mex.printStackTrace();
		Exception ex = mex;
		do {
		if (ex instanceof SendFailedException) {
			SendFailedException sfex = (SendFailedException)ex;
			Address [] invalid = sfex.getInvalidAddresses();
			if (invalid != null) {
				logcat.error("    ** Invalid Addresses");
				if (invalid != null) {
					for (int i = 0; i < invalid.length; i++) 
					logcat.error("         " + invalid[i]);
				}
			}
			Address [] validUnsent = sfex.getValidUnsentAddresses();
			if (validUnsent != null) {
				logcat.error("    ** ValidUnsent Addresses");
				if (validUnsent != null) {
					for (int i = 0; i < validUnsent.length; i++) 
					logcat.error("         "+ validUnsent[i]);
				}
			}
			Address [] validSent = sfex.getValidSentAddresses();
			if (validSent != null) {
				logcat.error("    ** ValidSent Addresses");
				if (validSent != null) {
					for (int i = 0; i < validSent.length; i++) 
					logcat.error("         "+ validSent[i]);
				}
			}
		}
		if (ex instanceof MessagingException)
		    ex = ((MessagingException)ex).getNextException();
		else
		    ex = null;
		} while (ex != null);
	}

}
