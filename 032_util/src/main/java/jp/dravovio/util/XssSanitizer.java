/*
 * Parses the input with the Swing HTML parser and a fresh XssSanitizer4DojoParserCallback and
 * returns the markup that the callback rebuilt. Blank input and any exception both give "".
 */
package jp.dravovio.util;

import java.io.Reader;
import java.io.StringReader;

import javax.swing.text.html.parser.ParserDelegator;

import org.apache.commons.lang.StringUtils;

/**
 * 入力データのXSSを回避するUtilティ
 */
public class XssSanitizer {

	/**
	 * 引数に与えられた文字列をhtmlのパース処理し、パース時に無視されるタグの情報を削除した文字列を返却する。
	 * @param unSanitizeString XSS処理を行なう前の文字列
	 * @return XSS対応済み文字列
	 */
	public String sanitize(String unSanitizeString) {
		if (StringUtils.isBlank(unSanitizeString)) {
			return "";
		}
		try {
			Reader in = new StringReader(unSanitizeString);
			XssSanitizer4DojoParserCallback xspc = new XssSanitizer4DojoParserCallback();
			// The third argument, false, means a charset directive is not ignored; any exception
			// it causes is caught below and gives "".
			new ParserDelegator().parse(in, xspc, false);
			in.close();
			return xspc.getSanitizedString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
