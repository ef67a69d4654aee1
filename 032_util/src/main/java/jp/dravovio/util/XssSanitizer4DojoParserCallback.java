/*
 * Rebuilds HTML from parser callbacks and keeps only tags from a fixed set, each with a fixed set
 * of attributes whose values pass per-attribute checks; all other tags and attributes are dropped.
 * The parser calls handleStartTag, handleEndTag, handleSimpleTag and handleText in document order,
 * and each appends to the builder sb, which getSanitizedString reads after parsing. Because output
 * accumulates in the instance, each input string needs its own instance. The tables of permitted
 * tags and attributes are static and filled once, when the class is loaded.
 */
package jp.dravovio.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.lang.StringUtils;

/**
 * HTMLコンテンツが悪意のあるコードを含む場合、可能な限りそれを削除する。(XSS)
 */
public class XssSanitizer4DojoParserCallback extends HTMLEditorKit.ParserCallback {

	/** 処理後のHTML文字列 */
	private StringBuilder sb = new StringBuilder();

	/**
	 * @return 処理後のHTML文字列
	 */
	public String getSanitizedString() {
		// Returns everything appended so far, so it is complete only after the parse has finished.
		return sb.toString();
	}

	/**
	 * 許可タグ
	 */
	private static Set<HTML.Tag> permittedHtmlTags;

	/**
	 * 許可属性
	 */
	private static Map<HTML.Attribute, Set<String>> permittedAttributes;

	static {
		// 許可タグ
		permittedHtmlTags = new HashSet<HTML.Tag>();
		// A start or end tag outside this set is dropped together with its attributes, but the
		// text inside it still passes through handleText. BR and IMG arrive through
		// handleSimpleTag, which checks for them directly.
		permittedHtmlTags.add(HTML.Tag.B);
		permittedHtmlTags.add(HTML.Tag.BR);
		permittedHtmlTags.add(HTML.Tag.DIV);
		permittedHtmlTags.add(HTML.Tag.EM);
		permittedHtmlTags.add(HTML.Tag.FONT);
		permittedHtmlTags.add(HTML.Tag.I);
		permittedHtmlTags.add(HTML.Tag.IMG);
		permittedHtmlTags.add(HTML.Tag.LI);
		permittedHtmlTags.add(HTML.Tag.OL);
		permittedHtmlTags.add(HTML.Tag.P);
		permittedHtmlTags.add(HTML.Tag.SPAN);
		permittedHtmlTags.add(HTML.Tag.STRIKE);
		permittedHtmlTags.add(HTML.Tag.STRONG);
		permittedHtmlTags.add(HTML.Tag.U);
		permittedHtmlTags.add(HTML.Tag.UL);

		// 許可属性
		permittedAttributes = new HashMap<HTML.Attribute, Set<String>>();
		// Values in these tables match only exactly and are case-sensitive, so "Center" is
		// rejected.
		Set<String> alignValues = new HashSet<String>();
		alignValues.add("center");
		alignValues.add("justify");
		alignValues.add("left");
		alignValues.add("right");
		permittedAttributes.put(HTML.Attribute.ALIGN, alignValues);
		Set<String> styleValues = new HashSet<String>();
		// Each entry ends in ";" because isPermittedAttributes appends ";" to every declaration
		// before the lookup. For example, "font-weight: bold" becomes "font-weight: bold;", which
		// matches.
		styleValues.add("font-weight: bold;");
		styleValues.add("font-style: italic;");
		styleValues.add("text-decoration: underline;");
		styleValues.add("text-decoration: line-through;");
		styleValues.add("text-align: center;");
		styleValues.add("text-align: justify;");
		styleValues.add("text-align: left;");
		styleValues.add("text-align: right;");
		permittedAttributes.put(HTML.Attribute.STYLE, styleValues);
		Set<String> classValues = new HashSet<String>();
		// setAttribute writes this one permitted class value capitalized, as "Apple-style-span".
		classValues.add("apple-style-span");
		permittedAttributes.put(HTML.Attribute.CLASS, classValues);
	}

	/**
	 * パラメータのタグが、許可タグかどうかを返却する。
	 * @param t HTMLタグ
	 * @return    パラメータのタグが許可タグの場合、true
	 */
	private boolean isPermittedHtmlTag(HTML.Tag t) {
		// A null tag is never permitted.
		if (t != null && permittedHtmlTags.contains(t)) {
			return true;
		}
		return false;
	}

	/**
	 * パラメータの引数に与えられた属性が許可属性かどうかを判定するメソッド。
	 * @param attribute HTML属性
	 * @param values    HTML属性値
	 * @return    パラメータの属性が許可属性/属性値の場合、true
	 */
	private boolean isPermittedAttributes(HTML.Attribute attribute, String values) {
		// An attribute missing from the tag reaches this method as null, so it is rejected and not
		// written.
		if (values == null) {
			return false;
		}
		if (HTML.Attribute.STYLE == attribute) {
			boolean isPermit = false;

			Set<String> permittedValues = permittedAttributes.get(attribute);
			// A value with no ";" passes only if it is a single background-color with a # and six
			// hex digits. For example, "background-color: #ff0000" passes, while "color: #ff0000"
			// fails.
			if (!values.contains(";")) {
				if (!values.trim().startsWith("background-color: ")) {
					return false;
				}
				String color = StringUtils.substringAfter(values, "background-color: ");
				Pattern colorPattern = Pattern.compile("#[0-9a-fA-F]{6}");
				Matcher colorMatcher = colorPattern.matcher(color);
				if (colorMatcher.matches()) {
					return true;
				} else {
					return false;
				}
			}

			// With semicolons, every declaration must pass or the whole attribute is rejected.
			// Colors must have the rgb form with exactly ", " between the numbers. For example,
			// "color: rgb(255, 0, 0); font-weight: bold;" splits into two declarations, and both
			// pass.
			Pattern colorPattern = Pattern.compile("rgb\\(\\d{1,3}, \\d{1,3}, \\d{1,3}\\);");
			for (String value : values.split(";")) {
				String trimedValue = value.trim();
				trimedValue += ";"; // 分割文字が無い場合は追加する。(挙動を統一するため)
				if (trimedValue.startsWith("color: ") || trimedValue.startsWith("background-color: ")) {
					String color;
					if (trimedValue.startsWith("color: ")) {
						color = StringUtils.substringAfter(trimedValue, "color: ");
					} else {
						color = StringUtils.substringAfter(trimedValue, "background-color: ");
					}
					Matcher colorMatcher = colorPattern.matcher(color);
					if (colorMatcher.matches()) {
						isPermit = true;
					} else {
						return false;
					}
				} else {
					if (permittedValues.contains(trimedValue)) {
						isPermit = true;
					} else {
						return false;
					}
				}
			}
			// isPermit is true only if at least one declaration was checked. For ";", split
			// returns an empty array, so the result is false.
			return isPermit;
		} else if (HTML.Attribute.COLOR == attribute) {
			// The color attribute must be exactly # and six hex digits, such as "#00ff00", so
			// names like "red" are rejected.
			Pattern colorPattern = Pattern.compile("#[0-9a-fA-F]{6}");
			Matcher colorMatcher = colorPattern.matcher(values);
			if (colorMatcher.matches()) {
				return true;
			} else {
				return false;
			}
		} else if (HTML.Attribute.SRC == attribute) {
			return isPermittedSrc(values);
		} else if (HTML.Attribute.SIZE == attribute || HTML.Attribute.ALT == attribute) {
			// size and alt are accepted with any non-null value, and setAttribute escapes their
			// quotes and ampersands.
			return true;
		} else {
			// Here the value must equal one of the listed values for the attribute, so align
			// accepts only the four words and class only the one name.
			Set<String> permittedValues = permittedAttributes.get(attribute);
			if (permittedValues.contains(values)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * src属性値がスクリプトを実行するURLでないかどうかを判定する。
	 * @param value src属性値
	 * @return スクリプトを実行するURLでない場合、true
	 */
	private boolean isPermittedSrc(String value) {
		// Every char at or below a space, including tabs and control characters, is removed and
		// the rest is lowercased before the scheme check. For example, " JaVa\tscript:x" becomes
		// "javascript:x" and is rejected, while any other scheme or a relative URL passes.
		StringBuilder normalized = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c > ' ') {
				normalized.append(c);
			}
		}
		String url = normalized.toString().toLowerCase(Locale.ENGLISH);
		return !(url.startsWith("javascript:") || url.startsWith("vbscript:"));
	}

	@Override
	public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		if (!isPermittedHtmlTag(t)) {
			return; // nop
		}
		// The tag is written by its name, for example "<div".
		sb.append("<").append(t);
		// Only DIV, FONT, P and SPAN keep attributes, and other permitted tags are written bare,
		// such as "<b>". The order of these calls sets the order of the attributes in the output.
		if (t.equals(HTML.Tag.DIV)) {
			setAttribute(HTML.Attribute.ALIGN, a, sb);
			setAttribute(HTML.Attribute.STYLE, a, sb);
		} else if (t.equals(HTML.Tag.FONT)) {
			setAttribute(HTML.Attribute.CLASS, a, sb);
			setAttribute(HTML.Attribute.COLOR, a, sb);
			setAttribute(HTML.Attribute.STYLE, a, sb);
			setAttribute(HTML.Attribute.SIZE, a, sb);
		} else if (t.equals(HTML.Tag.P)) {
			setAttribute(HTML.Attribute.ALIGN, a, sb);
		} else if (t.equals(HTML.Tag.SPAN)) {
			setAttribute(HTML.Attribute.CLASS, a, sb);
			setAttribute(HTML.Attribute.STYLE, a, sb);
		}
		sb.append(">");

	}

	@Override
	public void handleEndTag(HTML.Tag t, int pos) {
		if (!isPermittedHtmlTag(t)) {
			return; // nop
		}
		sb.append("</").append(t).append(">");
	}

	@Override
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		// Only BR and IMG are written from simple tags, closed with "/>", and every other simple
		// tag is dropped.
		if (t.equals(HTML.Tag.BR) || t.equals(HTML.Tag.IMG)) {
			sb.append("<").append(t);
			if (t.equals(HTML.Tag.IMG)) {
				setAttribute(HTML.Attribute.ALT, a, sb);
				setAttribute(HTML.Attribute.SRC, a, sb);
			}
			sb.append("/>");
		}
	}

	@Override
	public void handleText(char[] data, int pos) {
		String text = String.valueOf(data);
		// A text chunk that is exactly ">" is not written.
		if (">".equals(text)) {
			return;
		}
		sb.append(WebStringEncodeUtilities.replaceCharEntity(text));
	}

	/**
	 * パラメータに与えられた属性をStringBuilderに持たせる。
	 * @param attribute HTML属性
	 * @param a 属性マップ
	 * @param sb 文字列バッファ
	 */
	private void setAttribute(HTML.Attribute attribute, MutableAttributeSet a, StringBuilder sb) {
		// getAttribute returns null for an absent attribute, and isPermittedAttributes then
		// rejects it.
		String value = (String) a.getAttribute(attribute);
		if (isPermittedAttributes(attribute, value)) {
			if (HTML.Attribute.CLASS == attribute && "apple-style-span".equals(value)) {
				value = StringUtils.capitalize(value);
			}
			// 属性値の引用符を閉じられないようにする
			value = value.replace("&", "&amp;").replace("\"", "&quot;");
			// Each permitted attribute is written with a leading space and a double-quoted value,
			// for example ` align="center"`.
			sb.append(" ").append(attribute).append("=\"").append(value).append("\"");
		}
	}
}
