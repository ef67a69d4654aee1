/*
 * Wraps a JavaMail MimeMessage so that header text passed through the overridden setters and
 * adders has CR and LF characters removed before the parent stores it, and so that an existing
 * Message-ID header is kept when headers are updated. String arguments are cleaned by
 * checkHeaderString. Address arguments go through checkAddress, which rewrites the personal name
 * of an InternetAddress in place, so the caller's address objects change too. JavaMail calls
 * updateMessageID from updateHeaders during saveChanges.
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
 * Messsage-IDを含む指定を行った場合にMimeMessageが不正となるため、<br>
 * 軽微な改行変換を行うMimeMessage<br>
 */
class MessageIdCareMimeMessage extends MimeMessage {
	/**
	 * Used only by updateMessageID, and only at debug level.
	 */
	private static Logger logger = Logger.getLogger(MessageIdCareMimeMessage.class);

	MessageIdCareMimeMessage(Session session) {
		super(session);
	}

	MessageIdCareMimeMessage(Session session, InputStream is)
			throws MessagingException {
		super(session,is);
	}

	/**
	 * A null array is ignored; each element, including a null one, is handed to checkAddress.
	 */
	private void checkAddresses(Address[] addresses){
		if(addresses == null)
			return;
		for(Address addr : addresses){
			checkAddress(addr);
		}
	}

	/**
	 * Only an InternetAddress with a non-null personal name is touched; other Address types pass
	 * through unchanged. setPersonal runs only when stripping changed the name, e.g. "Taro\r\n"
	 * becomes "Taro".
	 */
	private void checkAddress(Address address){
		if(address == null)
			return;

		if(address instanceof InternetAddress){
			InternetAddress iaddr = (InternetAddress)address;
			String personal = iaddr.getPersonal();
			if(personal == null)
				return;

			String newPersonal = checkHeaderString(personal);
			if(!personal.equals(newPersonal)){
				try {
					iaddr.setPersonal(newPersonal);
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	/**
	 * Rewrites the elements of the given array in place, so the caller's array holds the cleaned
	 * values afterwards; null elements stay null.
	 */
	private void checkHeaderStringArray(String[] strings){
		if( strings == null)
			return;

		for( int i=0; i<strings.length; i++){
			strings[i] = checkHeaderString(strings[i]);
		}
	}

	/**
	 * ヘッダ文字列から改行文字を取り除く
	 */
	static String checkHeaderString(String value){
		if(value == null)
			return value;

		String result = value;
		// The indexOf guards skip replace when no LF or CR is present, so the same string instance
		// comes back. LF goes first, then CR: "Re:\r\n test" becomes "Re:\r test" and then "Re:
		// test", so the break is dropped, not turned into a space.
		if(result.indexOf(0x0A) >= 0){
			result = value.replace("\n", "");
		}
		if(result.indexOf(0x0D) >= 0){
			result = result.replace("\r", "");
		}
		return result;
	}

	/**
	 * 既存のMessage-IDをオーバーライトしない修正。<br>
	 * Message-IDが無い場合か取得に失敗した場合のみ、親の処理を呼び出す。<br>
	 */
	@Override
	protected void updateMessageID() throws MessagingException {
		// An existing Message-ID header is kept unchanged; its values are only logged.
		// super.updateMessageID, which writes a new Message-ID, runs when reading the header
		// throws or when no Message-ID header is present.
		try{
			String[] msgids = getHeader("Message-ID");
			if(msgids != null){
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<msgids.length;i++){
					if( i>0) sb.append(",");
					sb.append(msgids[i]);
				}
				// With two values such as <a@x> and <b@y> the log reads get messageid:<a@x>,<b@y>.
				logger.debug("get messageid:" + sb);
			}else{
				super.updateMessageID();
			}
		}catch(MessagingException me){
			logger.debug("use default messageid");
			super.updateMessageID();
		}

	}

	@Override
	public void addFrom(Address[] addresses) throws MessagingException {
		checkAddresses(addresses);
		super.addFrom(addresses);
	}

	@Override
	public void addHeader(String name, String value)
			throws MessagingException {
		// Both the header name and the value are stripped before the parent stores them.
		String name1 = checkHeaderString(name);
		String value1 = checkHeaderString(value);
		super.addHeader(name1,value1);
	}

	@Override
	public void addHeaderLine(String line) throws MessagingException {
		// The whole raw line is stripped, so any folding CRLF inside it is removed too and the
		// line is stored unfolded.
		String line1 = checkHeaderString(line);
		super.addHeaderLine(line1);
	}

	@Override
	public void addRecipients(Message.RecipientType type, Address[] addresses)
			throws MessagingException {
		checkAddresses(addresses);
		super.addRecipients(type,addresses);
	}

	@Override
	public void addRecipients(Message.RecipientType type, String addresses)
			throws MessagingException {
		// The string is cleaned before the parent parses it into addresses, so line breaks between
		// comma-separated entries vanish.
		String addresses1 = checkHeaderString(addresses);
		super.addRecipients(type,addresses1);
	}

	@Override
	public void setContentID(String cid) throws MessagingException {
		String cid1 = checkHeaderString(cid);
		super.setContentID(cid1);
	}

	@Override
	public void setContentLanguage(String[] languages)
			throws MessagingException {
		// Cleans the caller's array in place before the parent builds the Content-Language header
		// from it.
		checkHeaderStringArray(languages);
		super.setContentLanguage(languages);
	}

	@Override
	public void setContentMD5(String md5) throws MessagingException {
		String cmd5 = checkHeaderString(md5);
		super.setContentMD5(cmd5);
	}

	@Override
	public void setDescription(String description, String charset)
			throws MessagingException {
		String description1 = checkHeaderString(description);
		super.setDescription(description1,charset);
	}

	@Override
	public void setDescription(String description) throws MessagingException {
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
	public void setFileName(String filename) throws MessagingException {
		String filename1 = checkHeaderString(filename);
		super.setFileName(filename1);
	}

	@Override
	public void setFrom(Address address) throws MessagingException {
		checkAddress(address);
		super.setFrom(address);
	}

	@Override
	public void setHeader(String name, String value)
			throws MessagingException {
		String name1 = checkHeaderString(name);
		String value1 = checkHeaderString(value);
		super.setHeader(name1,value1);
	}

	@Override
	public void setRecipients(Message.RecipientType type, Address[] addresses)
			throws MessagingException {
		checkAddresses(addresses);
		super.setRecipients(type, addresses);
	}

	@Override
	public void setRecipients(Message.RecipientType type, String addresses)
			throws MessagingException {
		String addresses1 = checkHeaderString(addresses);
		super.setRecipients(type,addresses1);
	}

	@Override
	public void setReplyTo(Address[] addresses) throws MessagingException {
		checkAddresses(addresses);
		super.setReplyTo(addresses);
	}

	@Override
	public void setSender(Address address) throws MessagingException {
		checkAddress(address);
		super.setSender(address);
	}

	@Override
	public void setSubject(String subject, String charset)
			throws MessagingException {
		String subject1 = checkHeaderString(subject);
		super.setSubject(subject1,charset);
	}

	@Override
	public void setSubject(String subject) throws MessagingException {
		String subject1 = checkHeaderString(subject);
		super.setSubject(subject1);
	}

}
