package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ユーティリティクラス<br>
 * 文字列をエンコードする処理をまとめたクラス.
 *<br><br>
 */
public class WebStringEncodeUtilities {

	/** ロガー */
	protected static Logger logger = Logger.getLogger(WebStringEncodeUtilities.class.getName());

	// 実体参照を元の文字に戻すためのMap
	private static final HashMap UnCharEntityMap = new HashMap<String, String>();
	static {
		UnCharEntityMap.put("&#039;", "'");
		UnCharEntityMap.put("&apos;", "'");
		UnCharEntityMap.put("&quot;", "\"");
		UnCharEntityMap.put("&amp;", "&");
		UnCharEntityMap.put("&lt;", "<");
		UnCharEntityMap.put("&gt;", ">");
	}

	/**
	 * 
	 * UTF-8な文字列を16進数のバイナリ文字にエンコードする(英数字以外).
	 * 
	 *
	 * @param s エンコード対象文字列
	 * @return エンコード済み文字列
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeString(String s) throws UnsupportedEncodingException {

		return encodeString(s, "UTF-8");

	}

	/**
	 * 
	 * 文字列を16進数のバイナリ文字にエンコードする(UTF-8の場合は英数字以外).
	 * 
	 *
	 * @param s エンコード対象文字列
	 * @param encoding 変換対象文字列のエンコード
	 * @return エンコード済み文字列
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeString(String s, String encoding) throws UnsupportedEncodingException {
		if (s == null) {
			return "";
		}

		// Only the exact spelling "UTF-8" keeps letters and digits as they are; every other
		// encoding name, even "utf-8", turns each byte into a %xx pair.
		byte[] bytes = s.getBytes(encoding);
		if (encoding.equals("UTF-8")) {
			return encodeASCIIString(bytes);
		}

		return encodeString(bytes);
	}

	/**
	 * バイト列を16進数の文字列にエンコード.
	 *
	 * @param bytes バイト配列
	 * @return String エンコードされたバイト列を16進数の文字列
	 */
	public static String encodeString(byte[] bytes) {

		// バイト配列がNULLまたは長さゼロの場合は空文字列を返却する.
		if (bytes==null || bytes.length == 0) {
			return "";
		}

		StringBuilder buf = new StringBuilder();
		for (int i=0; i<bytes.length; i++) {
			int b = bytes[i];
			// A negative byte widens to a negative int, so its hex form has 8 digits: 0xE3 is -29,
			// which gives "ffffffe3", and only the last two digits "e3" are kept.
			String s = Integer.toHexString(b);
			buf.append('%');
			if (s.length() > 2) {
				buf.append(s.substring(s.length()-2));
			} else if (s.length() == 2) {
				buf.append(s);
			} else if (s.length() == 1) {
				// A one-digit value is padded to two digits: 0x0A gives "a", written as "%0a".
				buf.append('0');
				buf.append(s);
			} else if (s.length() == 0){
				buf.append("00");
			}

		}
		return buf.toString();
	}

	/**
	 * バイト列を16進数の文字列にエンコード.
	 * <p>
	 * 英数字はエンコードせずにそのまま格納する.
	 * </p>
	 *
	 * @param bytes バイト配列
	 * @return String エンコードされたバイト列を16進数の文字列
	 */
	public static String encodeASCIIString(byte[] bytes) {

		// バイト配列がNULLまたは長さゼロの場合は空文字列を返却する.
		if (bytes==null || bytes.length == 0) {
			return "";
		}

		StringBuilder buf = new StringBuilder();
		for (int i=0; i<bytes.length; i++) {
			int b = bytes[i];
			// Bytes of 0x80 and above are negative here, so they always fall outside all three
			// ranges and are encoded. For example, a space becomes "%20" and "a1" stays "a1".
			if (b < 'a' || b > 'z') {
				if (b < 'A' || b > 'Z') {
					if (b < '0' || b > '9') {
						// バイナリ文字列に変換する
						String s = Integer.toHexString(b);
						buf.append('%');
						if (s.length() > 2) {
							buf.append(s.substring(s.length()-2));
						} else if (s.length() == 2) {
							buf.append(s);
						} else if (s.length() == 1) {
							buf.append('0');
							buf.append(s);
						} else if (s.length() == 0){
							buf.append("00");
						}

						continue;
					}
				}
			}

			// そのまま文字列を追加させる
			buf.append((char)b);
		}
		return buf.toString();
	}

	
	/**
	 * ＨＴＭＬ特殊文字の置き換えを行う.
	 * @param s 置き換え対象文字列
	 * @return 置き換え後の文字列
	 */
	public static String replaceCharEntity(String s) {
		if (s == null) {
			return "";
		}

		StringBuilder buf = null;
		int oldindex = 0;
		int aposindex;
		// Each match replaces exactly one character, so the scan moves on by one position. An '&'
		// that is already part of a reference is escaped again: "&amp;" becomes "&amp;amp;".
		while ((aposindex = indexOfCharEntity(s, oldindex)) >= 0) {
			if (buf == null) {
				buf = new StringBuilder();
			}
			if (oldindex < aposindex) {
				buf.append(s.substring(oldindex, aposindex));
			}

			switch (s.charAt(aposindex)) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#039;");
				break;
			}
			oldindex = aposindex + 1;
		}

		// If nothing was escaped, the same String instance is returned.
		if (buf == null) {
			return s;
		}

		if (oldindex < s.length()) {
			buf.append(s.substring(oldindex));
		}

		return buf.toString();
	}

	/**
	 * ＨＴＭＬ特殊文字の開始位置を取得する.
	 * @param str 対象文字列
	 * @param start 開始位置
	 * @return 見つかった場合、開始位置。見つからない場合は-1。
	 */
	public static int indexOfCharEntity(String str, int start) {

		if (str == null) {
			return -1;
		}

		int len = str.length();
		char c;

		for (int i = start; i < len; i++) {
			c = str.charAt(i);
			switch (c) {
			case '&':
			case '<':
			case '>':
			case '"':
			case '\'':
				return i;
			}
		}

		return -1;
	}

	/**
	 * ＨＴＭＬ特殊文字の置き換えを行う.
	 * replaceCharEntityと同じ処理を行う.
	 * @param s 置き換え対象文字列
	 * @return 置き換え後の文字列
	 */
	public static String replaceHTMLCharEntity(String s) {
		return replaceCharEntity(s);
	}

	/**
	 * ＨＴＭＬ特殊文字の開始位置を取得する.
	 * indexOfCharEntityと同じ処理を実施する.
	 * @param str 対象文字列
	 * @param start 開始位置
	 * @return 見つかった場合、開始位置。見つからない場合は-1。
	 */
	public static int indexOfHTMLCharEntity(String str, int start) {
		return indexOfCharEntity(str, start);
	}

	/**
	 * 実体参照を元の文字に置き換える用.
	 * @param str 置き換え対象
	 * @return 置き換えた文字列
	 */
	public static String replaceUnCharEntity(String str) {
		return ReplaceProcessor.replaceString(str, UnCharEntityMap);
	}

	/**
	 * 置き換えされていないアポストロフィ(実体参照)を置き換える用。
	 * @param target 置き換え対象の文字列
	 * @return 置き換え後の文字列
	 */
	public static String replaceApos(String target) {
		String ret = target;
		ret = replace(ret, "&apos;", "'");
		ret = replace(ret, "&#039;", "'");
		return ret;
	}

	/**
	 * 置換処理.
	 * @param s 置き換え対象文字列
	 * @param from 置き換え対象文字
	 * @param to 置き換え後の文字
	 * @return 置き換え後の文字列
	 */
	public static String replace(String s, String from, String to) {
		if (s == null) {
			return "";
		} else if ((from == null) || (to == null)) {
			return s;
		}

		StringBuilder buf = null;
		int oldindex = 0;
		int aposindex;
		while ((aposindex = s.indexOf(from, oldindex)) >= 0) {
			if (buf == null) {
				buf = new StringBuilder();
			}

			if (oldindex < aposindex) {
				buf.append(s.substring(oldindex, aposindex));
			}
			buf.append(to);

			oldindex = aposindex + from.length();
		}

		if (buf == null) {
			return s;
		}

		if (oldindex < s.length()) {
			buf.append(s.substring(oldindex));
		}

		return buf.toString();
	}

	/**
	 * &#xE3;や&#8364;のような特殊文字をUnicodeに変換する.
	 * @param src 変換対象文字列
	 * @return 変換後文字列
	 */
	public static String replaceXMLEncodeString(String src) {
		StringBuilder buf = new StringBuilder();

		// A null src throws NullPointerException, unlike the other methods, which map null to "".
		for (int i = 0; i < src.length(); i++) {
			boolean isreplaced = false;
			if (src.startsWith("&#", i)) {
				// &#が見つかった場合は、2桁目より後の文字数チェックを行う
				if (i+3 < src.length()) {
					// 2桁目が'x'の場合は、16進数解析
					char c = src.charAt(i+2);
					// Only a lowercase 'x' starts the hex form. "&#x41;" and "&#65;" both give
					// 'A'.
					if (c =='x') {
						//16進数
						int charnum = 0;
						int j = i+3;
						for (; j<src.length(); j++) {
							c = src.charAt(j);
							if (c == ';') {
								// 16進数の文字がコードを抜けた場合は、エンコードした文字を作る
								break;
							}
							int hexnum = Character.digit(c, 16);
							if (hexnum < 0) {
								break;
							}
							charnum *= 16;
							charnum += hexnum;
						}
						// Without a closing ';', nothing is consumed here, and the named-entity
						// check and the plain copy below handle position i.
						if (c == ';') {
							if (Character.isValidCodePoint(charnum)) {
								buf.appendCodePoint(charnum);
							} else {
								buf.append((char)charnum);
							}
							// i is left on the ';' so that the loop's i++ moves past it.
							i = j;
							isreplaced = true;
						}

					} else  if (c >= '0' && c <= '9') {
						//10進数
						int charnum = 0;
						int j = i+2;
						for (; j<src.length(); j++) {
							c = src.charAt(j);
							if (c == ';') {
								// 10進数の文字がコードを抜けた場合は、エンコードした文字を作る
								break;
							}
							int num = Character.digit(c, 10);
							if (num < 0) {
								break;
							}
							charnum *= 10;
							charnum += num;
						}
						if (c == ';') {
							if (Character.isValidCodePoint(charnum)) {
								buf.appendCodePoint(charnum);
							} else {
								buf.append((char)charnum);
							}
							i = j;
							isreplaced = true;
						}
					}
				}
			}

			if (!isreplaced) {
				// エンコードされていなかった場合。
				// HTML文字参照の文字コードが割り当てられているかチェックを行う。
				Iterator it = UnCharEntityMap.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					if (src.startsWith(key, i)) {
						String value = (String) UnCharEntityMap.get(key);
						buf.append(value);
						i += key.length()-1;
						isreplaced = true;
						break;
					}
				}
				if (!isreplaced) {
					// エンコードされていなかった場合は変換せずに格納
					buf.append(src.charAt(i));
				}
			}
		}

		return buf.toString();
	}

	/**
	 * CRコードをBRタグに変換する<br>
	 * <br>
	 * 処理文字列の\r\n → \n → \rの順に変換を行う
	 * それぞれに対応するcodeは\r\n → <br/>タグに置換を行う.
	 * @param str 対象となる文字列
	 * @return 処理後の文字列
	 */
	public static String replaceCR2BRTag(String str)  {

		String ret = str;

		// CRLF must go first; otherwise its \r and \n would each become a separate <br/>.
		ret = StringUtil.replaceAll(ret, "\r\n", "<br/>");
		ret = StringUtil.replaceAll(ret, "\n", "<br/>");
		ret = StringUtil.replaceAll(ret, "\r", "<br/>");

		return ret;
	}
	
	/**
	 * 文字列中のCRコードを%xxにエンコードする.<br>
	 * <br>
	 * \r\n → %0d%0a<br>
	 * \n → %0a<br>
	 * \r → %0d<br>
	 *
	 * @param str 変換対象文字列
	 * @return 変換後文字列
	 */
	public static String encodeCRTag(String str)  {

		String ret = str;

		// CRLF is replaced first, so it becomes "%0d%0a" once rather than being split by the
		// single-character passes.
		ret = StringUtil.replaceAll(ret, "\r\n", "%0d%0a");
		ret = StringUtil.replaceAll(ret, "\n", "%0a");
		ret = StringUtil.replaceAll(ret, "\r", "%0d");

		return ret;
	}

	/**
	 * JavaScriptでエンコードされている文字列を元の文字列にもどす.
	 * <p>
	 * %xx および %uxxxx 形式の16進数のバイナリ文字を変換する.
	 * </p>
	 * @param value value 変換対象文字列
	 * @return 変換後文字列。処理しない場合は元のvalue
	 */
	public static String unescapeJSEscapedValue(String value) {
		if (value == null) {
			return "";
		}
		boolean isProcessed = false;
		StringBuilder buf = new StringBuilder();
		for (int j=0; j < value.length();) {
			char c1 = value.charAt(j);
			// 数値または文字に変換処理
			if (c1 == '%') {
				// At least two characters must follow '%'. For example, "%41" gives 'A' and
				// "%u3042" gives one char 0x3042.
				if (value.length()>=j+3) {
					char c2 = value.charAt(j+1);
					if (c2 == 'u') {
						// 2バイト以上の文字(n文字)
						if (value.length()>=j+6) {
							String num = value.substring(j+2, j+6);
							try {
								int ivalue = Integer.parseInt(num, 16);
								buf.append((char)ivalue);
								j += 6;
								isProcessed = true;
								continue;
							} catch (NumberFormatException e) {
								// 変換できない場合はそのまま追加する.
							}
						}
					} else {
						// 1バイトの文字
						String num = value.substring(j+1, j+3);
						try {
							int ivalue = Integer.parseInt(num, 16);
							buf.append((char)ivalue);
							j += 3;
							isProcessed = true;
							continue;
						} catch (NumberFormatException e) {
							// 変換できない場合はそのまま追加する.
						}
					}
				}
			}

			// 変換なしの場合は通常編集処理
			buf.append(c1);
			j++;
		}
		// 変換した場合は編集後の文字列を返却する
		if (isProcessed) {
			return buf.toString();
		}

		// If nothing was decoded, the original instance is returned.
		return value;
	}

	/**
	 * 添付ファイル名をエンコードする.
	 * @param filename ファイル名
	 * @param request HttpServletRequest。
	 * @return エンコード後のファイル名
	 */
	public static String encodeAttachedFileName(String filename, HttpServletRequest request) {

		// The browser type is read from a request attribute; if it is absent, the name takes the
		// UTF-8 branch.
		return encodeAttachedFileName(filename, (String)request.getAttribute("IActionParameter.BrowserTypeRequestName"));

	}

	/**
	 * 添付ファイル名をエンコードする.
	 * @param filename ファイル名
	 * @param btype ブラウザ種別。
	 * @return エンコード後のファイル名
	 */
	public static String encodeAttachedFileName(String filename, String btype) {

		//ファイル名のエンコード結果を格納
		String encoded_fname = "";

		try {
			if ("MSIE6".equals(btype) || "MSIE7".equals(btype) || "MSIE8".equals(btype)) {
				//IE6〜8の場合
				encoded_fname = new String(filename.getBytes("Windows-31J"), "ISO-8859-1");

			} else {
				//IE6〜8以外の場合
				encoded_fname = URLEncoder.encode(filename, "UTF-8");
				encoded_fname = StringUtils.replace(encoded_fname, "+", "%20");	//URLEncodeでスペースも+に変換されるため、+を%20にもどす

			}
		} catch (UnsupportedEncodingException uee) {
			logger.warn("failed encode file name(" + filename + ")." + uee.getMessage());
			logger.debug(uee);
		}

		//UnsupportedEncodingExceptionの場合は空のままになるため、元のファイル名を使う
		if (StringUtils.isBlank(encoded_fname)) {
			encoded_fname = filename;
		}

		return encoded_fname;
	}

	/**
	 * ダウンロードファイル出力時のヘッダ「Content-Disposition」の内容を生成する.
	 * @param filename ファイル名
	 * @param btype ブラウザ種別。
	 * @return Content-Disposition値
	 */
	public static String getContentDisposition(String filename, String btype) {

		return getContentDisposition(filename, btype, null);
	}

	/**
	 * ダウンロードファイル出力時のヘッダ「Content-Disposition」の内容を生成する.
	 * @param filename ファイル名
	 * @param btype ブラウザ種別。null可。
	 * @param dispositiontype 「Content-Disposition」の値
	 * @return Content-Disposition値
	 */
	public static String getContentDisposition(String filename, String btype, String dispositiontype) {

		StringBuilder contentDisposition = new StringBuilder();

		//Content-Disposition("attachment"or"inline")
		if (StringUtils.isBlank(dispositiontype)) {
			// A blank or null type defaults to "attachment".
			contentDisposition.append("attachment");
		} else {
			contentDisposition.append(dispositiontype); //"attachment"or"inline"
		}

		//ファイル名
		contentDisposition.append("; filename");

		// This must stay in step with encodeAttachedFileName. The extended "filename*=UTF-8''"
		// form expects the percent-encoded UTF-8 name, so non-IE "a b.txt" gives "attachment;
		// filename*=UTF-8''a%20b.txt".
		if ("MSIE6".equals(btype) || "MSIE7".equals(btype) ||"MSIE8".equals(btype)) {
			//IE6〜8の場合
			contentDisposition.append("=");

		} else {
			//IE6〜8以外の場合
			contentDisposition.append("*=UTF-8''");

		}

		//エンコードしたファイル名を追加
		contentDisposition.append(encodeAttachedFileName(filename, btype));

		return contentDisposition.toString();
	}

	public static void main(String[] args) {
	}

}
