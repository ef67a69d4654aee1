package jp.dravovio.util;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.InternetAddress;
import javax.servlet.ServletRequest;

import jp.dravovio.util.barcode.BarcodeGenerator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.json.XML;

public class ExcelFunction {
	protected static Logger logger = LogManager.getLogger(ExcelFunction.class.getName());

	/**
	 * Any failure while parsing, or a null result, gives "" rather than an exception.
	 */
	public static String MAILADDRESS(String src) {
		InternetAddress addr = null;
		try {
			addr = MimeMailUtilities.getFromAddress(src);
		} catch (Exception e) {}
		if(addr == null){
			return "";
		}
		return addr.getAddress();
	}
	/**
	 * Entries that yield no address are dropped, so the result can be shorter than src. Order is
	 * kept. A null or empty array gives an empty array.
	 */
	public static String[] MAILADDRESS(String[] src) {
		if(ArrayUtils.isEmpty(src)){
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		for(String ss : src){
			String sss = MAILADDRESS(ss);
			if(StringUtils.isNotEmpty(sss)){
				list.add(sss);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public static String REMOVEHTMLTAG(String p) {
		return new WebStringTagRemover().getContent(p, null);
	}

	public static String REMOVEHTMLTAG(String p, String CR) {
		return new WebStringTagRemover().getContent(p, CR);
	}
	/**
	 * Converts a 1-based column number to spreadsheet letters. This is base 26 with digits 1..26
	 * and no zero, so a remainder of 0 means 'Z' and a borrow. Example: 28 gives B, then (28-2)/26
	 * = 1 gives A, so "AB". 26 gives "Z". Zero or a negative number gives "".
	 */
	public static String A1FORMAT(int i) {
		StringBuilder sb = new StringBuilder();
		while (i > 0) {
			int mod = (i % 26);
			if (mod == 0) {
				mod = 26;
			}
			sb.insert(0, String.valueOf((char) ('A' + mod - 1)));
			i = (i - mod) / 26;
		}
		return sb.toString();
	}

	public static String HTTPSEND(String url) {
		return RestUtils.HTTPSEND(url);
	}

	public static String httpsend(ServletRequest request, String url) {
		return RestUtils.httpsend(request, url);
	}

	public static String httpsend(ServletRequest request, String url, String basicAuthUserPass) {
		return RestUtils.httpsend(request, url, basicAuthUserPass);
	}

	public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt) {
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt);
	}

	/**
	 * The credentials are sent with a "BasicAuthorization:" prefix added in front.
	 */
	public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt, String basicAuthUserPass) {
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt, "BasicAuthorization:"+basicAuthUserPass);
	}

	/**
	 * Defaults are a 30 s connect timeout, a 30 s read timeout and 3 retries.
	 */
	public static String webapi(ServletRequest request, String url) {
		return webapi(request, url, 30 * 1000, 30 * 1000, 3, "");
	}

	public static String webapi(ServletRequest request, String url, String requestHeader) {
		return webapi(request, url, 30 * 1000, 30 * 1000, 3, requestHeader);
	}

	public static String webapi(ServletRequest request, String url, int retrycnt, String requestHeader) {
		return webapi(request, url, 30 * 1000, 30 * 1000, retrycnt, requestHeader);
	}

	/**
	 * The JSON accept header is appended to requestHeader after a comma, so requestHeader is
	 * joined to it as-is.
	 */
	public static String webapi(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt, String requestHeader) {
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt, requestHeader + ",\"accept\":\"application/json\"");
	}

	public static String JSONPATH(String json, String path) {
		return RestUtils.JSONPATH(json, path);
	}

	/**
	 * ADD, SUB and MUL all work in BigDecimal and return plain strings. Doubles go through
	 * BigDecimal.valueOf, which uses their shortest decimal form, so ADD(0.1, 0.2) is "0.3".
	 * String operands must be numeric and non-null, or the call throws.
	 */
	public static String ADD(int a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, String b) {
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(long a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, String b) {
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, String b) {
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(String a, int b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(String a, long b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(String a, double b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(long a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(String a, int b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(String a, long b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(String a, double b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(long a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(String a, int b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(String a, long b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(String a, double b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String DIV(int a, int b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, double b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(int a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	public static String DIV(long a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, int b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, double b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(long a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	/**
	 * Doubles pass through String.valueOf, so 0.1 is divided as the decimal 0.1, not as its binary
	 * value. Example: DIV(1.0, 3.0, 2) is "0.33".
	 */
	public static String DIV(double a, double b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, int b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(double a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	public static String DIV(String a, int b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, int b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, long b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, long b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, double b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, double b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, String b, int scale) {
		return DIV(a, b, scale, "HALFUP");
	}

	/**
	 * type is matched ignoring case. Any other value, including null, falls back to HALF_UP.
	 * Example: DIV("2","3",0,"DOWN") is "0", and with the default it is "1".
	 */
	public static String DIV(String a, String b, int scale, String type) {
		int RoundType = BigDecimal.ROUND_HALF_UP;
		if ("CEILING".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_CEILING;
		} else if ("DOWN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_DOWN;
		} else if ("FLOOR".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_FLOOR;
		} else if ("HALFDOWN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_DOWN;
		} else if ("HALFEVEN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_EVEN;
		} else if ("HALFUP".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_UP;
		} else if ("UP".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_UP;
		}
		return DIV0(a, b, scale, RoundType);
	}
	private static String DIV0(String a, String b, int scale, int RoundType) {
		// A zero divisor throws ArithmeticException, and a non-numeric string throws
		// NumberFormatException. toPlainString keeps the result out of exponent notation.
		return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundType).toPlainString();
	}

	/**
	 * "\r\n" must be replaced first. Otherwise its "\r" and "\n" would each become a separate
	 * <br/>. Null is returned unchanged.
	 */
	public static String replaceBR(String target) {
		if (target == null) {
			logger.debug("target is null.");
			return target;
		}
		target = target.replace("\r\n", "<br/>");
		target = target.replace("\r", "<br/>");
		target = target.replace("\n", "<br/>");
		return target;
	}

	/**
	 * Any failure is logged and gives "" instead of an image string.
	 */
	public static String BARCODE(String code, String type, String option) {
		try {
			BarcodeGenerator bg = new BarcodeGenerator(type, option);
			String imgbase64 = bg.getBarcodeImageBase64(code);
			return imgbase64;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "";
		}
	}

	public static String BARCODE(String code, String type) {
		return BARCODE(code, type, "");
	}

	/**
	 * An unknown charset name gives an empty array (logged at debug) instead of an exception.
	 */
	public static byte[] STR2BYTEA(String s, String charenc, int len) {
		try {
			return STR2BYTEAE(s, charenc, len);
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException " + charenc, e);
			return new byte[0];
		}
	}
	/**
	 * len == 0 gives an empty array and a negative len means no limit. Otherwise the result is
	 * truncated at a character boundary and may be shorter than len. A null s throws
	 * NullPointerException.
	 */
	public static byte[] STR2BYTEAE(String s, String charenc, int len) throws UnsupportedEncodingException {
		if(len == 0){
			return new byte[0];
		}
		byte[] ba = s.getBytes(charenc);
		if(len >= 0 && ba.length > len){
			return STR2BYTEA_COLLECTIONS(s, charenc, len);
		}
		return ba;
	}


	/**
	 * Blank or null input gives "{}" without parsing. Output is indented by 2 spaces.
	 */
	public static String XML2JSON(String xml) {
		if(StringUtils.isBlank(xml)){
			return "{}";
		}
		JSONObject xmlJSONObj = XML.toJSONObject(xml);
		return xmlJSONObj.toString(2);
	}
	/**
	 * Cuts s to the longest character prefix whose encoded length is at most len bytes, so a
	 * multi-byte character is never split. It is only reached with len >= 1 and the full encoding
	 * longer than len.
	 */
	private static byte[] STR2BYTEA_COLLECTIONS(final String s, final String charenc, final int len) throws UnsupportedEncodingException {
		// A prefix of s (the first index characters), compared by its encoded byte length
		class MyComparable implements Comparable<MyComparable> {
			private final int byteLength;
			private final byte[] byteArray;

			MyComparable(int index, String s, String charenc) {
				byte[] ba;
				try {
					ba = s.substring(0, index).getBytes(charenc);
				} catch (UnsupportedEncodingException e) {
					ba = new byte[0];
				}
				this.byteArray = ba;
				this.byteLength = ba.length;
			}

			/**
			 * Search-key constructor: only byteLength (len) takes part in compareTo, so the other
			 * arguments are ignored.
			 */
			MyComparable(int index, int len, String s, String charenc) {
				this.byteArray = new byte[0];
				this.byteLength = len;
			}

			byte[] getByteArray() {
				return byteArray;
			}

			public int compareTo(MyComparable o) {
				return Integer.compare(byteLength, o.byteLength);
			}
		}
		// A virtual list where element i is the prefix of the first i characters. Encoded length
		// never shrinks as a prefix grows, so the list is sorted and binary search works. Size is
		// s.length(), so the whole string is never a candidate, which is fine because it is
		// already known to be too long.
		List<MyComparable> list = new AbstractList<MyComparable>(){
			// The one-entry cache lets the list.get after the search reuse the prefix the search
			// last encoded, instead of encoding it again.
			int cache_index = -1;
			MyComparable cache_obj = null;

			public MyComparable get(int index){
				if(index == cache_index){
					return cache_obj;
				}
				MyComparable c = new MyComparable(index, s, charenc);
				cache_index = index;
				cache_obj = c;
				return c;
			}
			public int size(){
				return s.length();
			}
		};
		// A hit means some prefix encodes to exactly len bytes.
		int index = Collections.binarySearch(list, new MyComparable(0, len, s, charenc));
		if(index >= 0){
			return list.get(index).getByteArray();
		}
		// A miss returns -(insertionPoint) - 1, so this gives insertionPoint - 1, the last prefix
		// still under len. Example in UTF-8, s = "aあb", len 3: prefix byte lengths are 0, 1, 4,
		// the insertion point is 2, and the result is "a" (1 byte). Prefix 0 is always 0 bytes and
		// len >= 1, so the index is never negative.
		index = -index - 2;
		return list.get(index).getByteArray();
	}

	public static byte[] STR2BYTEA(String s, String charenc, int len, byte pad) {
		try {
			return STR2BYTEAE(s, charenc, len, pad);
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException " + charenc, e);
			return new byte[0];
		}
	}
	/**
	 * Pads with pad only when the encoding is shorter than len and never when len < 0. Example:
	 * "ab" in ASCII, len 4, pad 0x20 gives 61 62 20 20. An over-long result is already cut by the
	 * call above and is never padded.
	 */
	public static byte[] STR2BYTEAE(String s, String charenc, int len, byte pad) throws UnsupportedEncodingException {
		byte[] ba = STR2BYTEAE(s, charenc, len);
		if(len < 0){
			return ba;
		}
		if(ba.length < len){
			byte[] ba2 = new byte[len];
			System.arraycopy(ba, 0, ba2, 0, ba.length);
			for(int i=ba.length; i < len; i++){
				ba2[i] = pad;
			}
			ba = ba2;
		}
		return ba;
	}


	public static boolean ISHOLIDAY(Date d){
		HolidayManager hm = HolidayManager.getInstance();
		return hm.isHoliday(d);
	}

	/**
	 * If encoding fails, the input is returned unencoded.
	 */
	public static String URLENCODE(String s){
		try {
			s = WebStringEncodeUtilities.encodeString(s);
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * Counts each char as 1 or 2 by the check below. A null s throws NullPointerException.
	 */
	public static int LENZEN2HAN1(String s){
		int count = 0;
		for(int i=0; i < s.length(); i++){
			char c = s.charAt(i);
			count += getByteZEN2HAN1(c);
		}
		return count;
	}
	private static int getByteZEN2HAN1(final char c){
		if(StringCheck.isHankakuKanaOrAlplabetOrNumberOrSpace(c)){
			return 1;
		}
		return 2;
	}
	
	/**
	 * Stops before the first char that would push the count past limit. Example: limit 3, "aあb"
	 * counts 1 + 2 = 3, so "b" would make 4 and the result is "aあ". If the whole string fits, s
	 * itself is returned. A negative limit gives "".
	 */
	public static String cutZEN2HAN1(String s, int limit){
		int count = 0;
		StringBuilder sb = new StringBuilder();
		for(int i=0; i < s.length(); i++){
			char c = s.charAt(i);
			count += getByteZEN2HAN1(c);
			if(count > limit){
				return sb.toString();
			}
			sb.append(c);
		}
		return s;
	}
	public static boolean ISMAILADDRESS(String value) {
		return MimeMailUtilities.isValidMailAddress(value);
	}

	public static String UUID() {
		return UUID.randomUUID().toString();
	}

	public static void main(String... args) throws UnsupportedEncodingException {}
}
