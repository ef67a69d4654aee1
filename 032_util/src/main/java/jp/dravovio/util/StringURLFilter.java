/*
 * Encodes strings for URLs: filter0 form-encodes each value with the set charset, while the static
 * encodeURL percent-encodes a link target byte by byte and blanks values whose scheme is not
 * allowed.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

/**
 * URLエンコードを行うフィルタクラスです。
 */
public class StringURLFilter extends StringFilter {

	private String encoding = "UTF-8";

	public StringURLFilter() {
	}

	public StringURLFilter(StringFilter source) {
		super(source);
	}

	/**
	 * Only this constructor changes the charset; the chaining constructor keeps UTF-8.
	 */
	public StringURLFilter(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * application/x-www-form-urlencoded 形式でエンコードする。
	 */
	protected String filter0(String str) {
		try {
			return URLEncoder.encode(str, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(encoding, e);
		}
	}

	/**
	 * リンク先 (href) の URL としてエンコードする。URL の区切り文字と % は残し、それ以外を %XX にする。
	 * '/' より前にコロンがない値か、スキームが http, https, ftp, mailto の値だけをリンク先とし、それ以外は空にする。
	 * @param value 対象文字列
	 * @param encoding 文字コード
	 * @return エンコードした文字列
	 */
	public static String encodeURL(String value, String encoding) {
		if (value == null) {
			return "";
		}
		int colon = value.indexOf(':');
		int slash = value.indexOf('/');
		String lower = value.trim().toLowerCase(Locale.ROOT);
		if (colon >= 0 && (slash < 0 || colon < slash) && !lower.startsWith("http:") && !lower.startsWith("https:")
				&& !lower.startsWith("ftp:") && !lower.startsWith("mailto:")) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : value.getBytes(encoding)) {
				// Masking turns a signed byte into 0..255, so the UTF-8 bytes of é become %C3%A9
				// and a space becomes %20.
				int c = b & 0xff;
				if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0)) {
					sb.append((char) c);
				} else {
					sb.append(String.format("%%%02X", c));
				}
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(encoding, e);
		}
	}

	/**
	 * JavaScript の文字列リテラルの中に置けるようにエスケープする。
	 * @param value 対象文字列
	 * @return エスケープした文字列
	 */
	public static String escapeEcmaScript(String value) {
		return StringEscapeUtils.escapeEcmaScript(value);
	}
}
