/*
 * Static helpers that turn strings into forms a browser or HTTP header accepts, and back again.
 * They cover percent-encoding of bytes, escaping and unescaping the five HTML special characters
 * and numeric character references, newline conversion, decoding JavaScript escape() output, and
 * building a Content-Disposition value. Apart from the fixed entity map and the logger the class
 * holds no state, so any method can be called on its own in any order. The HTML-named variants
 * forward to replaceCharEntity and indexOfCharEntity, and getContentDisposition picks the header
 * syntax by browser type and passes the same type to encodeAttachedFileName.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ブラウザで表示する際に文字を変換するためのユーティリティ
 *
 */
public class WebStringEncodeUtilities {
	
	/**
	 * Only encodeAttachedFileName writes to this logger, when an encoding name is rejected.
	 */
	protected static Logger logger = Logger.getLogger(WebStringEncodeUtilities.class.getName());
	
	/**
	 * Name of the request attribute read by the request-taking overloads; its String value is
	 * compared with "MSIE6", "MSIE7" and "MSIE8" to choose the file-name encoding.
	 */
	public static final String BrowserTypeRequestName = "__jfc_browser_type";
	
	/**
	 * 特殊文字を変換するためのマップ
	 */
	private static final HashMap<String, String> UnCharEntityMap = new HashMap<String, String>();

	static {
		// These entity-to-character pairs are read by replaceUnCharEntity and by the named-entity
		// fallback in replaceXMLEncodeString. No key is a prefix of another, so the match found
		// does not depend on HashMap iteration order.
		UnCharEntityMap.put("&#039;", "'");
		UnCharEntityMap.put("&apos;", "'");
		UnCharEntityMap.put("&quot;", "\"");
		UnCharEntityMap.put("&amp;", "&");
		UnCharEntityMap.put("&lt;", "<");
		UnCharEntityMap.put("&gt;", ">");
	}
	/**
	 * 指定した文字列をUTF-8で文字列を取り出したバイトに分解し
	 * １バイトごとに%と16進数を組み合わせた文字列に変化したものを再度結合して返す
	 * @param str 文字列
	 * @return str変換後
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeString(String str) throws UnsupportedEncodingException {
		// UTF-8 selects the encoder that keeps ASCII letters and digits literal.
		return encodeString(str, "UTF-8");
	}
	/**
	 * 指定した文字列を指定したエンコーディングで文字列を取り出したバイトに分解し
	 * １バイトごとに%と16進数を組み合わせた文字列に変化したものを再度結合して返す
	 * @param str 文字列
	 * @param enc エンコーディング
	 * @return str変換後
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeString(String str, String enc) throws UnsupportedEncodingException {
		if(str == null) return "";
		
		// getBytes throws UnsupportedEncodingException for an unknown name. The comparison is
		// case-sensitive, so "utf-8" sends every byte through encodeString(byte[]), letters
		// included.
		byte[] tmp = str.getBytes(enc);
		if(enc.equals("UTF-8")){
			return encodeASCIIString(tmp);
		} else {
			return encodeString(tmp);
		}
	}
	/**
	 * 渡されたバイト配列を1バイトずつ%の後ろに2桁の16進表現の文字に
	 * 変換して連結したものを返す
	 */
	public static String encodeString(byte[] byteResult) {
		if(byteResult == null || byteResult.length == 0) return "";
		
		StringBuilder buf = new StringBuilder();
		for(int i=0;i<byteResult.length;i++) {
			// The byte is sign-extended, so bytes 0x80 and above give an eight-digit hex string
			// and only the last two digits are kept: 0xE3 gives "ffffffe3", then "%e3". Digits
			// come out lower case.
			int b = byteResult[i];
			String s = Integer.toHexString(b);
			buf.append('%');
			if( s.length() > 2) {
				buf.append( s.substring( s.length() - 2 ) );
			} else if( s.length() == 2 ) {
				buf.append( s );
			} else if( s.length() == 1 ) {
				// A single hex digit is padded, so byte 0x0A gives "%0a".
				buf.append( '0' );
				buf.append( s );
			} else if( s.length() == 0 ) {
				buf.append( "00" );
			}
		}
		return buf.toString();
	}
	

	/**
	 * 渡されたバイト配列の英字・数字以外の１バイトごとに%と16進数を組み合わせた文字列に
	 * 変化したものを再度結合して返す
	 * @param byteResult バイト配列
	 * @return 変換後の文字列
	 */
	public static String encodeASCIIString(byte[] byteResult) {
		if(byteResult == null || byteResult.length == 0) return "";
		
		StringBuilder buf = new StringBuilder();
		for(int i=0;i<byteResult.length;i++) {
			int b = byteResult[i];
			// a-z, A-Z, 0-9
			if( (b >= 0x61 && b <=0x7a) || (b >= 0x41 && b <= 0x5a) || (b >= 0x30 && b <= 0x39) ) {
				buf.append( (char)b );
			} else {
				String s = Integer.toHexString(b);
				buf.append('%');
				if( s.length() > 2) {
					buf.append( s.substring( s.length() - 2 ) );
				} else if( s.length() == 2 ) {
					buf.append( s );
				} else if( s.length() == 1 ) {
					buf.append( '0' );
					buf.append( s );
				} else if( s.length() == 0 ) {
					buf.append( "00" );
				}
			}
		}
		return buf.toString();
	}
	/**
	 * 文字列のHTMLタグ用の文字表記をコードに置き換えたものを返す
	 * @param in 置き換える文字列
	 * @return String 置き換えた後の文字列
	 */
	public static String replaceCharEntity(String in){
		// Null gives an empty string, not null.
		if(in == null) return "";
		
		//置換文字列を格納するバッファ
		StringBuilder buf = null;
		//置換文字列の格納位置
		int oldindex = 0;

		int aposindex;
		// Each pass finds the next of the five special characters, copies the text before it and
		// appends its entity, so "a<b" gives "a&lt;b".
		while((aposindex = indexOfCharEntity(in , oldindex)) >= 0){ 
			// The buffer is created lazily, so input without special characters comes back as the
			// same instance.
			if(buf == null) buf = new StringBuilder();
			
			if(oldindex < aposindex){
				//置換対象外の文字列を格納
				buf.append(in.substring(oldindex , aposindex));
			}

			//置換対象外の文字列の格納位置を更新
			oldindex = aposindex + 1;
			//置換対象となる文字をコードに置き換えて、置き換えた文字列を格納するバッファへ文字列を格納
			char c = in.charAt(aposindex);
			switch(c)
			{
			case '\'':
				// The apostrophe is written in its numeric form, not as "&apos;".
				buf.append("&#039;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			}
		}

		if(buf == null){
			//置換対象文字がなければ、渡した文字列をそのまま返す
			return in; 
		} else {
			// Copies whatever follows the last special character.
			if(oldindex < in.length()){
				//全置換終了後、置換対象外の文字列を格納
				buf.append(in.substring(oldindex));
			}
			return buf.toString();
		}
	}
	/**
	 * 文字列から、特殊文字（アポストロフィ、ダブルクォート、アンパサンド、小なり、大なり）が含まれている位置を返す
	 * @param in 検索する文字列
	 * @param index 検索を開始する位置
	 * @return 特殊文字が含まれている位置、存在しない場合は-1を返す
	 */
	public static int indexOfCharEntity(String in, int index){
		// Returns the first index at or after index that holds one of the five characters; a start
		// past the end, or null input, gives -1.
		if(in == null) return -1;
		
		for(int i = index ; i < in.length() ; i++){
			char c = in.charAt(i);
			switch(c)
			{
			case '\'':
			case '&':
			case '"':
			case '<':
			case '>':
				return i;
			}
		}
		return -1;
	}
	/**
	 * 文字列のHTMLタグ用の文字表記をコードに置き換えたものを返す
	 * @param in 置き換える文字列
	 * @return String 置き換えた後の文字列
	 */
	public static String replaceHTMLCharEntity(String in){
		return replaceCharEntity(in);
	}
	/**
	 * 文字列から、HTMLで使う特殊文字（アポストロフィ、ダブルクォート、アンパサンド、小なり、大なり）が含まれている位置を返す
	 * @param in 検索する文字列
	 * @param index 検索を開始する位置
	 * @return 特殊文字が含まれている位置、存在しない場合は-1を返す
	 */
	public static int indexOfHTMLCharEntity(String in, int index){
		return indexOfCharEntity(in, index);
	}
	/**
	 * 文字列のHTMLタグ用の文字コードを文字表記に置き換えたものを返す
	 * @param in 置き換える文字列
	 * @return String 置き換えた後の文字列
	 */
	public static String replaceUnCharEntity(String in){
		return ReplaceProcessor.replaceString(in, UnCharEntityMap);
	}

	/**
	 * アポストロフィのコードを文字表記に置き換えたものを返す
	 * @param in 置き換える文字列
	 * @return String 置き換えた後の文字列
	 */
	public static String replaceApos(String in){
		// Both apostrophe forms are handled: the named one and the numeric one that
		// replaceCharEntity produces.
		String ret = replace(in, "&apos;", "'");
		ret = replace(ret, "&#039;", "'");
		return ret;
	}
	/**
	 * 指定した文字列の置換対象となる文字列をすべて置換後の文字列に置き換える
	 * @param str 置換対象の文字列
	 * @param replaceStr 置換文字列
	 * @param afterStr 置き換えた文字列に変換後の文字列
	 * @return str 置き換えた文字列
	 */
	public static String replace(String str, String replaceStr, String afterStr) {
		// Null str gives "", while a null search or replacement string returns str unchanged.
		if(str == null) return "";
		if(replaceStr == null || afterStr == null) return str;

		StringBuilder buf = null;
		int oldindex = 0;
		int index = 0;

		// Matches are replaced left to right without overlap, because each search restarts after
		// the previous match, so replacing "aa" with "b" in "aaa" gives "ba".
		while ( (index = str.indexOf(replaceStr, oldindex)) >= 0) {
			if(buf == null) buf = new StringBuilder();

			if (oldindex < index) {
				buf.append(str.substring(oldindex, index));
			}
			buf.append(afterStr);
			oldindex = index + replaceStr.length();
		}
		if (buf == null) {
			return str;
		} else {
			if (oldindex < str.length()) {
				buf.append(str.substring(oldindex));
			}
			return buf.toString();
		}
	}

	/**
	 * 埋め込み文字参照を文字に戻す
	 * @param src 文字参照がある文字列
	 * @return 文字参照を文字へ置換した文字列
	 */	
	public static String replaceXMLEncodeString(String src){
		// Walks src one char at a time and tries, in order, a numeric reference, then a named
		// entity from UnCharEntityMap, then copying the char. src must not be null.
		StringBuilder buf = new StringBuilder();
		
		for(int i = 0; i < src.length(); i ++){
			boolean isreplaced = false;
			//文字参照先頭
			if(src.startsWith("&#" , i) && i + 3 < src.length()){
				char c = src.charAt(i + 2);
				//16進数
				if(c == 'x'){
					int charnum = 0;
					int j;
					//&#x始まり~;までの間の16進数を取り出す
					for(j = i + 3; j < src.length(); j++){
						//;が出てきたら終了
						if((c = src.charAt(j)) == ';'){
							break;
						}
						//16進数でなければ抜ける
						int hexnum = Character.digit(c, 16);
						if(hexnum < 0) break;
						
						//数値に変換
						charnum *= 16;
						charnum += hexnum;
					}
					// c is ';' only when the digit loop stopped on it. A reference without the
					// closing ';' is not replaced here and falls through to the later checks.
					if(c == ';'){
						// Values above 0xFFFF are appended as a surrogate pair; values outside the
						// Unicode range keep only their low 16 bits.
						if(Character.isValidCodePoint(charnum)) buf.appendCodePoint(charnum);
						else buf.append((char)charnum);
						isreplaced = true;
						// j points at the ';', and the outer loop's i++ then moves past it.
						i = j;
						
					}
				}
				//10進数
				else if(c >= '0' && c <= '9'){
					int charnum = 0;
					int j;
					for(j = i + 2; j < src.length(); j++){
						if((c = src.charAt(j)) == ';'){
							break;
						}
						int decnum = Character.digit(c, 10);
						if(decnum < 0) break;
						
						charnum *= 10;
						charnum += decnum;
					}
					if(c == ';'){
						if(Character.isValidCodePoint(charnum)) buf.appendCodePoint(charnum);
						else buf.append((char)charnum);
						isreplaced = true;
						i = j;
						
					}
				}
			}
			//文字参照を置換できていなければ、文字実体参照と一致するものに置換
			if(!isreplaced){
				// Reached only when no numeric reference was replaced at i; the first key found at
				// i is emitted.
				Iterator<String> it = UnCharEntityMap.keySet().iterator();
				for(; it.hasNext();){
					String key = it.next();
					if(src.startsWith(key, i)){
						String value = UnCharEntityMap.get(key);
						buf.append(value);
						// Minus one because the for loop adds one, which leaves i on the first
						// char after the entity.
						i += key.length() - 1;
						isreplaced = true;
						break;
					}
				}
			}
			//一致しなければその文字をそのまま追加
			if(!isreplaced){
				// An '&' that starts no known reference is copied unchanged.
				buf.append(src.charAt(i));
			}
		}
		return buf.toString();
	}
	/**
	 * 改行(\r, \n, \r\n)を改行タグ(<br/>)に置き換える。
	 * @param src 変換元となる文字列
	 * @return 変換後の文字列(呼び出し元の文字列が改変されるわけではなく、新しい文字列オブジェクトが返される)
	 */
	public static String replaceCR2BRTag(String src) {
		// "\r\n" is replaced first so the pair gives one <br/>, not two: "a\r\nb\nc" gives
		// "a<br/>b<br/>c".
		src = StringUtil.replaceAll(src, "\r\n", "<br/>");
		src = StringUtil.replaceAll(src, "\n", "<br/>");
		src = StringUtil.replaceAll(src, "\r", "<br/>");

		return src;
	}

	/**
	 * 改行コードを XHTML の文字参照にする(textarea 用)。CR → &amp;#13;、LF → &amp;#10;
	 *
	 * @param src 変換対象文字列
	 * @return 変換後文字列
	 */
	public static String encodeCR(String src) {
		// Unlike most methods here, null returns null.
		if (src == null) {
			return null;
		}
		// CR and LF are converted separately, so "\r\n" becomes "&#13;&#10;".
		return src.replace("\r", "&#13;").replace("\n", "&#10;");
	}

	/**
	 * 改行(\r, \n, \r\n)を、ポストパラメータで送信する場合に対応したコードに置き換える。
	 * 
	 * @param src 変換元となる文字列
	 * @return 変換後の文字列
	 */
	public static String encodeCRTag(String src) {
		// The pair is replaced first, then lone LF and lone CR, so "a\r\nb" gives "a%0d%0ab".
		src = StringUtil.replaceAll(src, "\r\n", "%0d%0a");
		src = StringUtil.replaceAll(src, "\n", "%0a");
		src = StringUtil.replaceAll(src, "\r", "%0d");

		return src;
	}

	/**
	 * &lt;, &gt; といったHTMLタグを無効にする文字列をデコードする。
	 * 
	 * 		replaceHTMLCharEntity()メソッドの処理に 単に&lt;, &gt;をそのまま使えるようにするもの。
	 * 
	 * @param src 変換元となる文字列
	 * @return 変換後の文字列
	 */
	public static String unescapeHtmlTag(String src) {
		// All five characters are escaped first, then only < and > are restored, so tags pass
		// through while quotes and & stay escaped. "<b>&" gives "<b>&amp;".
		src = replaceHTMLCharEntity(src);
		src = StringUtil.replaceAll(src, "&lt;", "<");
		src = StringUtil.replaceAll(src, "&gt;", ">");

		return src;
	}

	/**
	 * javascriptのescape関数のエンコード文字列を復元する。
	 * 
	 * escapeされている文字が無いと入力された文字列をそのまま戻す。
	 */
	public static String unescapeJSEscapedValue(final String value){
		// Null gives "".
		if (value == null) {
			return "";
		}
		
		// escapeされている文字が一つでもあればtrue
		boolean isProcessed = false; 

		int j = 0;
		StringBuilder buf = new StringBuilder();
		while (j < value.length()) {
			char c1 = value.charAt(j);

			// At least two characters must follow '%'. "%41" gives 'A', and "%u" plus four hex
			// digits gives one UTF-16 char.
			if (c1 == '%' && value.length() >= j + 3) {
				char c2 = value.charAt(j + 1);
				// If fewer than four characters follow "%u", the two-digit branch parses "u" plus
				// the next char, which fails, so the '%' is copied.
				if (c2 == 'u' && value.length() >= j + 6) {
					String num = value.substring(j + 2, j + 6);
					try {
						// On a parse failure only the '%' is appended, and scanning resumes at the
						// next char.
						buf.append((char) Integer.parseInt(num, 16));
						j += 6;
						isProcessed = true;
						continue;
					} catch (NumberFormatException e) {
						// 変換できなければこの文字をそのまま追加する
					}
				} else {
					String num = value.substring(j + 1, j + 3);
					try {
						buf.append((char) Integer.parseInt(num, 16));
						j += 3;
						isProcessed = true;
						continue;
					} catch (NumberFormatException e) {
						// 変換できなければこの文字をそのまま追加する
					}
				}
			}
			buf.append(c1);
			j++;
		}
		if(isProcessed) {
			return buf.toString();
		}
		// If nothing was decoded, the original instance is returned.
		return value;
	}

	/**
	 * ブラウザ別添付ファイル名の文字エンコード方式について。
	 * 
	 * <ul>
	 * <li>クライアント：IE6,IE7,IE8</li>
	 * <ul>
	 * <li>Windows-31Jのバイト列をISO-8859-1として扱ったファイル名</li>
	 * </ul>
	 * <li>クライアント：上記以外</li>
	 * <ul>
	 * <li>UTF-8でURLエンコードされたファイル名</li>
	 * </ul>
	 * </ul>
	 * 
	 * @param filename 対象ファイル名
	 * @param request HTTPリクエスト
	 * @return 文字変換された添付ファイル名
	 */
	public static String encodeAttachedFileName(String filename, HttpServletRequest request) {
		// The browser type comes from the request attribute; if it is absent, the value is null
		// and the UTF-8 path is taken.
		return encodeAttachedFileName(filename, (String)request.getAttribute(BrowserTypeRequestName));
	}
	public static String encodeAttachedFileName(String filename, String btype) {
		String encoded_fname = "";
		try {

			if("MSIE6".equals(btype) || "MSIE7".equals(btype) || "MSIE8".equals(btype)){
				//IE6-IE8は元の文字エンコードを一回バイトにしてISO8859-1に変換
				encoded_fname = new String(filename.getBytes("Windows-31J"), "ISO-8859-1");
			} else {
				//IE6-IE8以外はUTF-8でURLエンコード
				encoded_fname = URLEncoder.encode(filename, "UTF-8");
				//空白を%20に
				encoded_fname = StringUtils.replace(encoded_fname, "+", "%20");
			}
		} catch (UnsupportedEncodingException uee) {
			// encoded_fname stays "", so the check below falls back to the raw name.
			logger.warn("failed encode file name(" + filename + ")." + uee.getMessage());
			logger.debug(uee);
		}
		// A blank result, from failed encoding or blank input, returns filename unchanged.
		if(StringUtils.isBlank(encoded_fname)){
			//何もエンコードされていなければそのままのファイル名とする。
			encoded_fname = filename;
		}
		return encoded_fname;
	}

	/**
	 * Content-Disposition値を取得。
	 * デフォルトはattachment。
	 * 
	 * @param filename 対象ファイル名
	 * @param request  HTTPリクエスト
	 * @return コンテントディスポジション
	 */
	public static String getContentDisposition(String filename, HttpServletRequest request) {
		return getContentDisposition(filename, request, null);
	}

	public static String getContentDisposition(String filename, HttpServletRequest request, String dispositiontype) {
		return getContentDisposition(filename, (String)request.getAttribute(BrowserTypeRequestName), dispositiontype);
	}
	
	public static String getContentDisposition(String filename, String btype) {
		return getContentDisposition(filename, btype, null);		
	}
	
	/**
	 * 
	 * @param filename 対象ファイル名
	 * @param btype ブラウザ種別
	 * @param dispositiontype inline, attachment など。空の場合はattachment
	 * @return コンテントディスポジション
	 */
	public static String getContentDisposition(String filename, String btype, String dispositiontype) {
		StringBuilder contentDisposition = new StringBuilder();
		// Blank covers null, "" and whitespace-only values, all of which give "attachment".
		if (StringUtils.isBlank(dispositiontype)) {
			contentDisposition.append("attachment");
		} else {
			contentDisposition.append(dispositiontype);
		}
		
		contentDisposition.append("; filename");

		// IE6 to IE8 get the plain form, so "MSIE7" with "a.txt" gives "attachment;
		// filename=a.txt". Other browsers get "attachment; filename*=UTF-8''a%20b.txt" for "a
		// b.txt".
		if("MSIE6".equals(btype) || "MSIE7".equals(btype) || "MSIE8".equals(btype)){
			contentDisposition.append("=");
		} else {
			contentDisposition.append("*=UTF-8''");
		}

		// The same btype is passed on, so the name's encoding matches the syntax chosen above.
		contentDisposition.append(encodeAttachedFileName(filename, btype));

		return contentDisposition.toString();
	}
	
	public static void main(String[] arg){
	}
}
