/*
 * Strips HTML tags by running the Swing HTML parser with a WebStringTagRemoveCallback, which keeps
 * the text, re-escapes special characters and turns br tags into line breaks. Blank input or any
 * parse exception gives an empty string.
 */
package jp.dravovio.util;

import java.io.Reader;
import java.io.StringReader;

import javax.swing.text.html.parser.ParserDelegator;

import org.apache.commons.lang.StringUtils;

/**
 * 文字列のタグを除去し、タグなし文字列を取得するクラス.
 * HTMLの<BR>タグは除去されないで改行文字として文字列格納.
 * テキスト中のHTML特殊文字は実体参照に置き換えて文字列格納
 * 
 */
public class WebStringTagRemover {
	/**
	 * HTML文字列からタグなしのテキストを取得する.
	 * タグは除去され、<br>タグは改行コードに変換される. テキスト中のHTML特殊文字は実体参照に置き換えて格納される
	 * @param src HTML文字列
	 * @param CR 改行コード。\r\n \n\ \rのどれか
	 * @return 変換後のテキスト
	 */
	public String getContent(String src, String CR) {

		if (StringUtils.isBlank(src)) {
			return "";
		}

		try {
			Reader in = new StringReader(src);
			WebStringTagRemoveCallback processor = new WebStringTagRemoveCallback();
			// A null CR keeps the callback's default "\r\n".
			if (CR != null) {
				processor.setCR(CR);
			}
			new ParserDelegator().parse(in, processor, false);
			in.close();

			return processor.getResultString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
