/*
 * Stand-in for com.sk_jp.mail.MailUtility, a mail helper library with no artifact on Maven
 * Central. Only the member the project calls (decodeText, from the MultiPartFormImpl classes)
 * is here; it hands on to javax.mail.internet.MimeUtility.
 */
package com.sk_jp.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

public class MailUtility {

	/** Decodes RFC 2047 encoded words ("=?charset?B?...?="); other text is returned as it is. */
	public static String decodeText(String source) throws UnsupportedEncodingException {
		return source == null ? null : MimeUtility.decodeText(source);
	}
}
