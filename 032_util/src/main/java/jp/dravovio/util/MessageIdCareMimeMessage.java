/*
 * Used by MailSend.createMimeMessage, this MimeMessage strips CR and LF characters from header
 * names, header values and the personal names of addresses before they reach the standard
 * MimeMessage setters. It also keeps any Message-ID header already present when the message is
 * saved. Each overriding setter cleans its arguments with checkHeaderString or checkAddress and
 * then calls the superclass version, so the library's own encoding and checks still run, on the
 * cleaned values.
 */
package jp.dravovio.util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * ヘッダー値から改行を除去し、既存のMessage-IDを上書きしないMimeMessageです。
 */
class MessageIdCareMimeMessage extends MimeMessage {
	private static Logger logger = Logger.getLogger(MessageIdCareMimeMessage.class);
	
	MessageIdCareMimeMessage(Session session) {
		super(session);
	}
	MessageIdCareMimeMessage(Session session, InputStream is) throws MessagingException {
		super(session, is);
	}
	
	private void checkAddresses(Address[] addresses) {
		// A mail without Cc or Bcc sets those recipients to null.
		if (addresses == null)
			return;
		// Each address is cleaned in place, so the caller's Address objects are changed too.
		for (Address addr : addresses) {
			checkAddress(addr);
		}
	}
	
	private void checkAddress(Address address) {
		// Only InternetAddress personal names are cleaned, and the address part itself is left as
		// it is.
		if (address instanceof InternetAddress) {
			InternetAddress iaddr = (InternetAddress)address;
			String personal = iaddr.getPersonal();
			if (personal == null) {
				return;
			}
			String newPersonal = checkHeaderString(personal);
			// setPersonal is called only when cleaning changed the name. If it throws
			// UnsupportedEncodingException, the old personal name stays.
			if (! personal.equals(newPersonal)) {
				try {
					iaddr.setPersonal(newPersonal);
				} catch (UnsupportedEncodingException e){}
			}
		}
	}
	
	private void checkHeaderStringArray(String[] s) {
		// Overwrites the caller's array in place, and s must not be null.
		for (int i=0; i<s.length; i++) {
			s[i] = checkHeaderString(s[i]);
		}
	}
	
	/**
	 * 改行を除去するメソッド。
	 * @param s 除去対象文字列
	 * @return 改行除去後の文字列
	 */
	static String checkHeaderString(String s) {
		// A null value passes through unchanged so that the setters keep their own null handling.
		if (s == null) {
			return s;
		}
		String s1 = s;
		// Line breaks are removed, not replaced with spaces, so "a\r\nb" becomes "ab" and words on
		// either side of a break run together.
		if (s1.indexOf('\n') >= 0) {
			s1 = s.replace("\n", "");
		}
		if (s1.indexOf('\r') >= 0) {
			s1 = s1.replace("\r", "");
		}
		return s1;
	}
	
	// Message-IDが無い場合か取得に失敗した場合のみ既定の処理で設定する
	@Override
	protected void updateMessageID() throws MessagingException {
		// saveChanges, which Transport.send calls, invokes this method. An existing Message-ID is
		// kept rather than replaced. The default generation runs when there is none or when
		// getHeader throws.
		try {
			String[] msgids = getHeader("Message-ID");
			if (msgids != null) {
				// Multiple Message-ID values are joined with commas only for the debug log, and
				// the headers themselves are not changed.
				StringBuilder sb = new StringBuilder();
				for (int i=0; i<msgids.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(msgids[i]);
				}
				logger.debug("get messageid:" + sb);
			} else {
				super.updateMessageID();
			}
		} catch (MessagingException me) {
			logger.debug("use default messageid");
			super.updateMessageID();
		}
	}
	
	//////////////////////////////////////////////
	// 改行除去対応
	//////////////////////////////////////////////
	@Override
	public void addFrom(Address[] addresses) 
	throws MessagingException {
		checkAddresses(addresses);
		super.addFrom(addresses);
	}
	@Override
	public void addHeader(String name, String value) 
	throws MessagingException {
		// Both the name and the value are cleaned, so a line break in either cannot start a new
		// header.
		String name1 = checkHeaderString(name);
		String value1 = checkHeaderString(value);
		super.addHeader(name1, value1);
	}
	@Override
	public void addHeaderLine(String line) 
	throws MessagingException {
		// The whole raw line is cleaned, so a folded header line passed here is joined into one
		// line.
		String line1 = checkHeaderString(line);
		super.addHeaderLine(line1);
	}
	@Override
	public void addRecipients(Message.RecipientType type, Address[] addresses) 
	throws MessagingException {
		checkAddresses(addresses);
		super.addRecipients(type, addresses);
	}
	@Override
	public void addRecipients(Message.RecipientType type, String addresses)
	throws MessagingException {
		// The comma-separated string is cleaned before the superclass parses it into addresses.
		String addresses1 = checkHeaderString(addresses);
		super.addRecipients(type, addresses1);
	}
	@Override
	public void setContentID(String cid)
	throws MessagingException {
		String cid1 = checkHeaderString(cid);
		super.setContentID(cid1);
	}
	@Override
	public void setContentLanguage(String[] languages)
	throws MessagingException {
		// The caller's array is modified in place before the superclass uses it.
		checkHeaderStringArray(languages);
		super.setContentLanguage(languages);
	}
	@Override
	public void setContentMD5(String md5)
	throws MessagingException {
		String cmd5 = checkHeaderString(md5);
		super.setContentMD5(cmd5);
	}
	@Override
	public void setDescription(String description, String charset)
	throws MessagingException {
		String description1 = checkHeaderString(description);
		// Only the description text is cleaned, and the charset is passed on as given.
		super.setDescription(description1, charset);
	}
	@Override
	public void setDescription(String description)
	throws MessagingException {
		String description1 = checkHeaderString(description);
		super.setDescription(description1);
	}
	@Override
	public void setDisposition(String disposition)
	throws MessagingException {
		String disposition1 = checkHeaderString(disposition);
		super.setDisposition(disposition1);
	}
	@Override
	public void setFileName(String filename)
	throws MessagingException {
		String filename1 = checkHeaderString(filename);
		super.setFileName(filename1);
	}
	
	@Override
	public void setFrom(Address address)
	throws MessagingException {
		checkAddress(address);
		super.setFrom(address);
	}
	@Override
	public void setHeader(String name, String value)
	throws MessagingException {
		String name1 = checkHeaderString(name);
		String value1 = checkHeaderString(value);
		super.setHeader(name1, value1);
	}
	@Override
	public void setRecipients(Message.RecipientType type,Address[] addresses)
	throws MessagingException {
		// MailSend.createMimeMessage reaches this override through setRecipients, so configured
		// recipients also have their personal names cleaned.
		checkAddresses(addresses);
		super.setRecipients(type, addresses);
	}
	@Override
	public void setRecipients(Message.RecipientType type, String addresses)
	throws MessagingException {
		String addresses1 = checkHeaderString(addresses);
		super.setRecipients(type, addresses1);
	}
	@Override
	public void setReplyTo(Address[] addresses)
	throws MessagingException {
		checkAddresses(addresses);
		super.setReplyTo(addresses);
	}
	@Override
	public void setSender(Address address)
	throws MessagingException {
		checkAddress(address);
		super.setSender(address);
	}
	@Override
	public void setSubject(String subject, String charset)
	throws MessagingException {
		// MailSend's setSubject call with its charset goes through here, so line breaks in
		// configured or substituted subjects are removed.
		String subject1 = checkHeaderString(subject);
		super.setSubject(subject1, charset);
	}
	@Override
	public void setSubject(String subject)
	throws MessagingException {
		String subject1 = checkHeaderString(subject);
		super.setSubject(subject1);
	}
}
