package jp.dravovio.util;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * 文字列のタグを除去し、タグなし文字列を取得するクラス.
 * 
 */
public class WebStringTagRemoveCallback extends HTMLEditorKit.ParserCallback {
	// タグを除去し文字列だけを格納するバッファ
	private StringBuilder sb = new StringBuilder();

	/** 
	 * 変換されたテキストを返す.
	 * @return 取得したテキスト
	 */
	public String getResultString() {
		// Leading and trailing whitespace is removed, including line breaks produced by <br> at
		// either end.
		return sb.toString().trim();
	}

	// 改行コードとして利用する文字。デフォルトは\r\n
	private String CR = "\r\n";

	/**
	 * 取得したテキストの改行コードを設定する.
	 * <p>
	 * \r\n,\n,\rのどれかの場合のみ設定する.
	 * </p>
	 * @param newCR
	 */
	public void setCR(String newCR) {
		// Any other value is ignored and the previous one is kept; a null newCR throws
		// NullPointerException.
		if (newCR.equals("\r\n") || newCR.equals("\n")|| newCR.equals("\r")) {
			this.CR = newCR;
		}
	}

	/**
	 * 単純なタグの処理を実施する.
	 * @param t タグ
	 * @param a タグの持つ属性
	 * @param pos 文字列上での位置(ignored)
	 */
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		// Only <br> produces output; every other simple tag is dropped.
		if (t.equals(HTML.Tag.BR)) {
			sb.append(CR);
		}
	}

	/**
	 * タグ以外のテキストを処理する.
	 * @param data 文字データ
	 * @param pos ignored
	 */
	public void handleText(char[] data, int pos) {
		String text = String.valueOf(data);
		if (">".equals(text)){
			return;
		}
		// Special characters in the text are written back as entity references.
		sb.append(WebStringEncodeUtilities.replaceCharEntity(text));
	}
}
