package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds and sends MIME mail with javax.mail. Session settings (mail.smtp.host, port, timeouts,
 * auth, ssl/starttls) are read from MimeMailUtilities.properties on the classpath, the file the
 * application generator writes; the arguments of createMimeMessage override them.
 */
public class MimeMailUtilities {

	private static final Logger logger = LogManager.getLogger(MimeMailUtilities.class);

	/** Charset of the text parts, subjects and attachment names. */
	public static final String CHARSET = "UTF-8";

	/** A plain mail address: local part, '@', and a domain of at least two labels. */
	private static final Pattern MAILADDRESS = Pattern
			.compile("^[A-Za-z0-9.!#$%&'*+/=?^_`{|}~-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	private static Properties loadProperties() {
		Properties props = new Properties();
		try (InputStream in = MimeMailUtilities.class.getClassLoader()
				.getResourceAsStream("MimeMailUtilities.properties")) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			logger.warn("Failed to read MimeMailUtilities.properties", e);
		}
		return props;
	}

	public static InternetAddress getFromAddress(String from) throws MessagingException {
		InternetAddress[] addrs = getToAddress(from);
		if (addrs.length == 0) {
			throw new AddressException("No address", from);
		}
		return addrs[0];
	}

	/**
	 * @param to one address or a comma-separated list
	 */
	public static InternetAddress[] getToAddress(String to) throws MessagingException {
		InternetAddress[] addrs = InternetAddress.parse(to, true);
		for (InternetAddress addr : addrs) {
			addr.validate();
		}
		return addrs;
	}

	/** A single address, with or without a display name, that javax.mail accepts strictly. */
	public static boolean isValidInternetAddress(String address) {
		if (StringUtils.isBlank(address)) {
			return false;
		}
		try {
			new InternetAddress(address, true).validate();
			return true;
		} catch (AddressException e) {
			return false;
		}
	}

	/** A plain mail address such as user@example.com, without a display name. */
	public static boolean isValidMailAddress(String address) {
		return address != null && MAILADDRESS.matcher(address).matches();
	}

	public static MimeBodyPart createTextMimeBodyPart(String text, String contentType) throws MessagingException {
		MimeBodyPart mbp = new MimeBodyPart();
		if (StringUtils.isBlank(contentType)) {
			mbp.setText(text != null ? text : "", CHARSET);
		} else {
			mbp.setContent(text != null ? text : "", contentType);
		}
		return mbp;
	}

	public static MimeBodyPart createFileMimeBodyPart(String filename, File file) throws MessagingException {
		MimeBodyPart mbp = new MimeBodyPart();
		mbp.setDataHandler(new DataHandler(new FileDataSource(file)));
		try {
			mbp.setFileName(MimeUtility.encodeText(filename, CHARSET, "B"));
		} catch (UnsupportedEncodingException e) {
			throw new MessagingException(e.getMessage(), e);
		}
		return mbp;
	}

	private static Session createSession(String mailhost, String protocol, boolean auth, final String auth_user,
			final String auth_password) {
		Properties props = loadProperties();
		String prot = StringUtils.isNotBlank(protocol) ? protocol : "smtp";
		props.setProperty("mail.transport.protocol", prot);
		if (StringUtils.isNotBlank(mailhost)) {
			props.setProperty("mail." + prot + ".host", mailhost);
		}
		if (!"smtp".equals(prot) && props.getProperty("mail.smtp.port") != null) {
			props.setProperty("mail." + prot + ".port", props.getProperty("mail.smtp.port"));
		}
		String user = auth ? auth_user : props.getProperty("mail.smtp.auth.user");
		String password = auth ? auth_password : props.getProperty("mail.smtp.auth.password");
		boolean useAuth = auth || Boolean.parseBoolean(props.getProperty("mail.smtp.auth"));
		if (!useAuth) {
			return Session.getInstance(props);
		}
		props.setProperty("mail." + prot + ".auth", "true");
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}

	/**
	 * A new message for the given SMTP server. When popauth_mailhost is set, the POP server is
	 * logged in to first (POP before SMTP).
	 */
	public static MimeMessage createMimeMessage(String mailhost, String protocol, boolean auth, String auth_user,
			String auth_password, String popauth_mailhost, String popauth_protocol, Boolean popauth_useapop,
			String popauth_user, String popauth_password) throws MessagingException {
		Session session = createSession(mailhost, protocol, auth, auth_user, auth_password);
		if (StringUtils.isNotBlank(popauth_mailhost)) {
			String prot = StringUtils.isNotBlank(popauth_protocol) ? popauth_protocol : "pop3";
			session.getProperties().setProperty("mail." + prot + ".apop.enable",
					String.valueOf(Boolean.TRUE.equals(popauth_useapop)));
			Store store = session.getStore(prot);
			store.connect(popauth_mailhost, popauth_user, popauth_password);
			store.close();
		}
		MimeMessage msg = new MessageIdCareMimeMessage(session);
		msg.setSentDate(new Date());
		return msg;
	}

	/** A message read from an eml stream, to be sent through the given SMTP server. */
	public static MimeMessage createMimeMessage(String mailhost, String protocol, boolean auth, String auth_user,
			String auth_password, InputStream is) throws MessagingException {
		return new MessageIdCareMimeMessage(createSession(mailhost, protocol, auth, auth_user, auth_password), is);
	}

	/**
	 * Sets the body and the parts: the body with the related parts in multipart/related, that with
	 * the alternative parts in multipart/alternative, that with the mixed parts in
	 * multipart/mixed. A null or empty list adds no level.
	 */
	public static void setMimeMessageAttachment(MimeMessage msg, String body, String bodyContentType,
			List<MimeBodyPart> related, List<MimeBodyPart> alternative, List<MimeBodyPart> mixed)
			throws MessagingException {
		MimeBodyPart part = createTextMimeBodyPart(body, bodyContentType);
		setParts(msg, part, related, alternative, mixed);
	}

	/** Adds the parts, by multipart subtype, to the content the message already has. */
	public static void setMimeMessageAttachment(MimeMessage msg, Map<String, List<MimeBodyPart>> multipartSubtype_mbps)
			throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		try {
			part.setContent(msg.getContent(), msg.getContentType());
		} catch (IOException e) {
			throw new MessagingException(e.getMessage(), e);
		}
		setParts(msg, part, multipartSubtype_mbps.get("related"), multipartSubtype_mbps.get("alternative"),
				multipartSubtype_mbps.get("mixed"));
	}

	private static void setParts(MimeMessage msg, MimeBodyPart part, List<MimeBodyPart> related,
			List<MimeBodyPart> alternative, List<MimeBodyPart> mixed) throws MessagingException {
		MimeMultipart mp = null;
		for (String subtype : new String[] { "related", "alternative", "mixed" }) {
			List<MimeBodyPart> parts = "related".equals(subtype) ? related
					: "alternative".equals(subtype) ? alternative : mixed;
			if (parts == null || parts.isEmpty()) {
				continue;
			}
			if (mp != null) {
				part = new MimeBodyPart();
				part.setContent(mp);
			}
			mp = new MimeMultipart(subtype);
			mp.addBodyPart(part);
			for (BodyPart p : parts) {
				mp.addBodyPart(p);
			}
		}
		if (mp != null) {
			msg.setContent(mp);
		} else {
			msg.setDataHandler(part.getDataHandler());
		}
	}

	public static void setMimeMessageHeader(MimeMessage msg, InternetAddress from, Header[] headers, String subject)
			throws MessagingException {
		if (from != null) {
			msg.setFrom(from);
		}
		if (headers != null) {
			for (Header h : headers) {
				msg.setHeader(h.getName(), h.getValue());
			}
		}
		if (subject != null) {
			msg.setSubject(subject, CHARSET);
		}
	}

	public static void setMimeMessageRecipients(MimeMessage msg, InternetAddress[] to, InternetAddress[] cc,
			InternetAddress[] bcc) throws MessagingException {
		// A list that is not given is left out (the message type checks each address it is given).
		msg.setRecipients(Message.RecipientType.TO, to);
		if (cc != null) {
			msg.setRecipients(Message.RecipientType.CC, cc);
		}
		if (bcc != null) {
			msg.setRecipients(Message.RecipientType.BCC, bcc);
		}
	}

	public static void mailsend(MimeMessage msg) throws MessagingException {
		Transport.send(msg);
		logger.info("Mail sent to " + InternetAddress.toString(msg.getAllRecipients()));
	}
}
