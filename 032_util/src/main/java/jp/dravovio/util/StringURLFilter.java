package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

	public StringURLFilter(String encoding) {
		this.encoding = encoding;
	}

	protected String filter0(String str) {
		return encodeURL(str, encoding);
	}

	/**
	 * application/x-www-form-urlencoded 形式でエンコードする。
	 * @param value 対象文字列
	 * @param encoding 文字コード
	 * @return エンコードした文字列
	 */
	public static String encodeURL(String value, String encoding) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, encoding);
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
