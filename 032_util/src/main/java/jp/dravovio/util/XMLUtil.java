/*
 * Provides XML helpers: serializing a DOM to text, reading a file in the encoding named by its XML
 * declaration while dropping characters XML does not allow, numeric aggregates over the text of
 * nodes from a NodeIterator, and a shared static cache of counts and sums. readFileContent(File)
 * first sniffs the encoding with getEncode, then reopens the file and decodes it with
 * readFileContent(InputStream, String). The cache is keyed by a temporaryid prefix: createCache
 * fills it, count and sum read it, and clearCache removes every entry for that id. Until
 * createCache has run for an id, count and sum return 0.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * XML関連のユーティリティ.<br>
 */
public class XMLUtil {

	private static final Logger logger = LogManager.getLogger(XMLUtil.class);

	/**
	 * ドキュメントからコンテンツ文字列を取得します.
	 * 
	 * @param doc ドキュメント
	 * @return ドキュメントの文字列
	 */
	public static String getDocumentAsString(Document doc) {
		// Uses a default Transformer with no stylesheet, which copies the DOM to text. Any
		// transformer failure is logged and null is returned.
		String ret = null;
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			final Transformer transformer = factory.newTransformer();
			final StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(new DOMSource(doc), result);
			ret = writer.toString();
		} catch (TransformerConfigurationException e) {
			logger.error(e.getMessage());
		} catch (TransformerException e) {
			logger.error(e.getMessage());
		}
		return ret;

	}

	/** XML宣言の1番目のパターン */
	private static final char[] header1 = { '<', '?', 'x', 'm', 'l' };
	/** XML宣言の2番目のパターン */
	private static final char[] header2 = { 'v', 'e', 'r', 's', 'i', 'o', 'n' };
	/** XML宣言の3番目のパターン */
	private static final char[] header3 = { 'e', 'n', 'c', 'o', 'd', 'i', 'n', 'g' };

	/**
	 * XMLからエンコードを取得します.
	 * 
	 * @param in インプットストリーム
	 * @return エンコード
	 */
	public static String getEncode(InputStream in) {

		/* 処理状態パターン(pattern示す) */
		int step = 1;
		/* header文字列パターン配列ポインタ */
		int ptr = 0;
		/* encode文字列(XML宣言エンコード値) */
		String encode = null;
		/*
		 * "error"
		 * trueの場合エラーなのでnullを返す、falseの場合にはXML encoding値を返す
		 */
		boolean isErrorFlag = true;

		try {
			/* インプットストリームから文字を読み込みます */
			int ch;
			StringBuilder sb = new StringBuilder();
			// Reads one byte at a time and casts it to char, so only single-byte ASCII characters
			// of the declaration can match. A stream whose declaration is not ASCII bytes fails at
			// step 1.
			while ((ch = in.read()) != -1) {
				char c = (char) ch;
				if (step == 1) {
					// Step 1 requires the stream to begin exactly with "<?xml", with nothing
					// before it. A first byte of 239 (0xEF, the first byte of a UTF-8 byte order
					// mark) gets its own message; either way the method returns null.
					if (c == header1[ptr++]) {
						/* patternのcharを読み込めばpointerをインクリメントします */
					} else {
						/* パターンと一致しない場合はエラーとします */
						if (ptr == 1) {
							/* BOMがあるとき */
							if (ch == 239) {
								throw new RuntimeException("BOM is found.");
							}
						}
						throw new RuntimeException("failed pattern 1");
					}
					/* pointerがパターン文字列配列の長さ以上の場合に次の処理状態に移動します */
					if (ptr >= header1.length) {
						// ptr is reset so steps 2 and 3 index header2 from its start.
						ptr = 0;
						step = 2;
					}
				} else if (step == 2) {

					/* versionの先頭文字が現れるまで読み飛ばします */
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == header2[0]) {
						/* patternのcharを読み込めばpointerをインクリメントします */
						step = 3;
						// Step 2 skips any character until a 'v'. Since that 'v' is header2[0],
						// matching continues at index 1.
						ptr = 1;
					}
				} else if (step == 3) {
					// Each following byte must equal the next letter of "version", otherwise the
					// whole lookup fails.
					if (c == header2[ptr++]) {
						/* patternのcharを読み込めばpointerをインクリメントします */
					} else {
						/* パターンと一致しない場合はエラーとします */
						throw new RuntimeException("failed pattern 2");
					}
					/* pointerがパターン文字列配列の長さ以上の場合に次の処理状態に移動します */
					if (ptr >= header2.length) {
						step = 4;
					}
				} else if (step == 4) {

					/* version後、=に遭遇する前にスペースがある場合に無視して=でなければエラーとして処理します */
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == '=') {
						// Whitespace around '=' is allowed. Only a double quote may open the
						// value, so a single-quoted version fails pattern 4.
						step = 5;
					} else {
						throw new RuntimeException("failed pattern 3");
					}
				} else if (step == 5) {
					/* =後スペース処理無視して"でなければ失敗処理します */
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == '\"') {
						step = 6;
						ptr = 0;
					} else {
						throw new RuntimeException("failed pattern 4");
					}
				} else if (step == 6) {
					/* version値の終わりの"まで読み飛ばします */
					if (c == '\"') {
						// The version value is not checked; everything up to the closing double
						// quote is skipped.
						step = 7;
					}
				} else if (step == 7) {
					/* encodingの先頭文字が現れるまで読み飛ばします */
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == header3[0]) {
						/* patternのcharを読み込めばpointerをインクリメントします */
						step = 8;
						// Step 7 skips until an 'e', then steps 8 to 10 require the rest of
						// "encoding", optional whitespace, '=', whitespace and a double quote.
						ptr = 1;
					}
				} else if (step == 8) {
					if (c == header3[ptr++]) {
						/* patternのcharを読み込めばpointerをインクリメントします */
					} else {
						/* パターンと一致しない場合はエラーとします */
						throw new RuntimeException("failed pattern 5");

					}
					/* pointerがパターン文字列配列の長さ以上の場合に次の処理状態に移動します */
					if (ptr >= header3.length) {
						step = 9;
					}
				} else if (step == 9) {
					/* encodingの後、=に遭遇する前にスペースがある場合に無視して=でなければエラーとして処理します */
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == '=') {
						step = 10;
					} else {
						throw new RuntimeException("failed pattern 6");
					}
				} else if (step == 10) {
					if (isWhitespace(c)) {
						/* スペースに遭遇すればpassします（do nothing） */
					} else if (c == '\"') {
						step = 11;
					} else {
						throw new RuntimeException("failed pattern 7");
					}
				} else if (step == 11) {
					/* 閉じる"までをエンコード値として取り出します */
					if (c == '\"') {
						// Only the closing quote of the encoding value marks success. For <?xml
						// version="1.0" encoding="UTF-8"?> the characters U, T, F, -, 8 are
						// gathered and "UTF-8" is returned. If the stream ends before this quote,
						// the flag stays true and null is returned.
						isErrorFlag = false;
						break;
					} else {
						sb.append(c);
					}
				}
			}
			if (isErrorFlag == false) {
				encode = sb.toString();
			}
		} catch (IOException e) {
			logger.error("IOException:" + e.getMessage());
			logger.debug(e);
			return null;
		} catch (RuntimeException e) {
			logger.error(e.getMessage());
			logger.debug(e);
			// Pattern failures are thrown as RuntimeException so they land here. Each failure path
			// logs and returns null rather than throwing.
			return null;
		}catch (Exception e) {
			logger.error(e.getMessage());
			logger.debug(e);
			return null;
		}

		if (encode == null) {
			logger.error("Failed to parse XML declaration.");
			return null;
		}
		return encode;
	}

	/**
	 * ファイルの内容を文字列で取得します.<br>
	 * 入力ファイルのエンコードはXML宣言により定義されていると考えられます。<br>
	 * エンコード定義属性を解析し、そのエンコードで読み込むようにします。<br>
	 * @param f ファイル
	 * @return ファイルの内容
	 */
	public static String readFileContent(File f) {
		// getEncode consumes bytes from the stream, so the file is opened twice: once to sniff the
		// encoding and once to read it from the start.
		String encode = null;
		String content = null;
		/* インプットストリームの取得 */
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			// XMLからエンコードを取得します。
			encode = getEncode(in);
		} catch (Exception e) {
			/* do nothing */
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				/* なにもしません */
			}
		}
		try {
			in = new FileInputStream(f);
			// If no encoding was found, the XML default UTF-8 is used.
			content = readFileContent(in, encode != null ? encode : "UTF-8");
		} catch (Exception e) {
			/* なにもしません */
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				/* なにもしません */
			}
		}
		// Returns null when the file could not be opened or read.
		return content;
	}

	/**
	 * ファイルの内容を文字列で取得します.<br>
	 * 
	 * @param in インプットストリーム
	 * @param encode エンコード
	 * @return 文字列
	 */
	public static String readFileContent(InputStream in,String encode) {
		// Closes the stream after reading.
		return readFileContent(in, encode, true);
	}

	/**
	 * ファイルの内容を文字列で取得します.<br>
	 * 許可されていない文字は読み飛ばします.
	 * 
	 * @param in インプットストリーム
	 * @param encode エンコード
	 * @param needStreamClose 読み込み後にストリームを閉じる場合にtrue
	 * @return 文字列
	 */
	public static String readFileContent(InputStream in,String encode, boolean needStreamClose) {
		// Characters are decoded with the given encoding and gathered by code point, so valid
		// supplementary characters are kept whole.
		StringBuilder sb = new StringBuilder();
		InputStreamReader reader = null;
		try {
			int c;
			// An unknown encoding name raises UnsupportedEncodingException, an IOException, so the
			// result is null.
			reader = new InputStreamReader(in, encode);
			// PushbackReader lets one character read after a high surrogate be returned to the
			// stream when it is not a low surrogate.
			PushbackReader pushback = new PushbackReader(reader);
			while ((c = pushback.read()) != -1) {
				// A high surrogate followed by a low surrogate is merged. For example, 0xD83D then
				// 0xDE00 gives code point 0x1F600, which is allowed and appended. A lone high
				// surrogate stays as c, falls in no allowed range and is dropped, while the
				// character after it is pushed back to be read again.
				if (Character.isHighSurrogate((char) c)) {
					int low = pushback.read();
					if (low != -1 && Character.isLowSurrogate((char) low)) {
						c = Character.toCodePoint((char) c, (char) low);
					} else if (low != -1) {
						pushback.unread(low);
					}
				}
				// Anything outside the XML character ranges, such as control character 0x1, is
				// skipped silently.
				if (isValidCharacter(c)) {
					sb.appendCodePoint(c);
				}
			}
		}catch (IOException e) {
			logger.error("IOException:" + e.getMessage());
			return null;
			
		} finally {
			// Closing the InputStreamReader also closes the underlying stream. When
			// needStreamClose is false the reader is left open, so the caller keeps a usable
			// stream.
			if (needStreamClose && reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					/* なにもしない */
				}
			}
		}
		return sb.toString();
	}

	/**
	 * ファイルの内容からStreamSourceを生成します.
	 * 
	 * @param f ファイル
	 * @return StreamSource
	 */
	public static StreamSource createStreamSource(File f) {
		// The whole file is read into memory through createReader, which applies the declared
		// encoding and character filtering.
		StreamSource source = new StreamSource(createReader(f));
		return source;
	}

	/**
	 * ファイルの内容を読み込むReaderを生成します.
	 * 
	 * @param f ファイル
	 * @return Reader
	 */
	public static Reader createReader(File f) {
		// content is null when the file could not be opened or read; the reader is then empty, so
		// parsing it fails as for any unreadable file.
		String content = readFileContent(f);
		return new StringReader(content != null ? content : "");
	}

	/**
	 * 入力値がスペース系の文字列の場合にtrueを返します.
	 * 
	 * @param c 文字
	 * @return 入力値がスペース系の文字列の場合にtrue
	 */
	public static boolean isWhitespace(char c) {
		// Accepts only space, tab, CR and LF, the four whitespace characters of XML 1.0.
		if (c == 0x20 || c == 0x9 || c == 0xD || c == 0xA) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 引数の文字は許可された文字かどうかを判定します.
	 * 
	 * @param c 文字
	 * @return 許可された文字の場合にtrue
	 */
	public static boolean isValidCharacter(int c) {
		// These ranges are the XML 1.0 Char production: tab, LF, CR, and 0x20 to 0x10FFFF minus
		// the surrogate block 0xD800 to 0xDFFF and 0xFFFE, 0xFFFF.
		if (//
		(c == 0x9)//
				|| (c == 0xA)//
				|| (c == 0xD)//
				|| (c >= 0x20 && c <= 0xD7FF)//
				|| (c >= 0xE000 && c <= 0xFFFD)//
				|| (c >= 0x10000 && c <= 0x10FFFF) //
		) {
			return true;
		}
		return false;
	}

	/**
	 * 文字列内の無効文字を削除します.
	 * 
	 * @param s 入力文字列
	 * @return 無効文字を削除した文字列
	 */
	public static String removeInvalidCharacter(String s) {
		// Tests each UTF-16 char of the string on its own and keeps only those that pass
		// isValidCharacter.
		StringBuilder sb = new StringBuilder();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (isValidCharacter(c) == true) {
				sb.append(c);
			}
		}
		return sb.toString();

	}

	/**
	 * Returns the arithmetic mean of the node values that parse as numbers. For texts "2", "4",
	 * "x" the result is (2 + 4) / 2 = 3. With no numeric nodes the result is 0, not NaN.
	 */
	public static double AVERAGE(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return 0D;
		}
		double sum = 0D;
		for (double d : values) {
			sum += d;
		}
		return sum / values.length;
	}

	/**
	 * Returns the product of the numeric node values. With no numeric nodes it returns 0 rather
	 * than 1.
	 */
	public static double MULTI(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return 0D;
		}

		double mul = 1D;
		for (double d : values) {
			mul *= d;
		}
		return mul;
	}

	/**
	 * Sorts ascending and takes the last element. MIN takes the first. Both return NaN when no
	 * node is numeric.
	 */
	public static double MAX(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		Arrays.sort(values);
		return values[values.length - 1];
	}

	public static double MIN(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		Arrays.sort(values);
		return values[0];
	}

	/**
	 * Returns NaN when nothing is numeric; otherwise the values are unboxed with
	 * ArrayUtils.toPrimitive and passed to ExcelFunction. MODE, STDEV, STDEVP, VAR and VARP follow
	 * the same pattern.
	 */
	public static double MEDIAN(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		return ExcelFunction.MEDIAN(ArrayUtils.toPrimitive(values));
	}

	public static double MODE(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}

		return ExcelFunction.MODE(ArrayUtils.toPrimitive(values));
	}

	public static double STDEV(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		return ExcelFunction.STDEV(ArrayUtils.toPrimitive(values));
	}

	public static double STDEVP(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		return ExcelFunction.STDEVP(ArrayUtils.toPrimitive(values));
	}

	public static double VAR(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		return ExcelFunction.VAR(ArrayUtils.toPrimitive(values));
	}

	public static double VARP(NodeIterator it) {
		Double[] values = convertNodeIteratorToArray(it);
		if (values.length == 0) {
			return Double.NaN;
		}
		return ExcelFunction.VARP(ArrayUtils.toPrimitive(values));
	}

	// NodeIterator内の要素数値を配列に変換します.<br>
	// 数値変換不能な場合は無視します.<br>
	private static Double[] convertNodeIteratorToArray(NodeIterator it) {
		// A null iterator is treated as empty, so every aggregate above takes its empty-input
		// branch.
		if (it == null) {
			return new Double[] {};
		}
		List<Double> list = new ArrayList<Double>();
		Node node = null;
		// Consumes the iterator to its end, so the same NodeIterator yields nothing on a second
		// call.
		while ((node = it.nextNode()) != null) {
			try {
				String v = node.getTextContent();
				// A node whose text does not parse, including null text, throws here; the
				// exception is caught and the node is left out.
				Double d = Double.parseDouble(v);
				list.add(d);
			} catch (Exception e) {
				/* 数値変換ができない場合は無視する */
			}
		}
		return list.toArray(new Double[list.size()]);
	}

	/**
	 * 引数で指定された文字列の先頭にあるXML宣言を削除します.
	 * 
	 * @param s XML入力文字列
	 * @return XML宣言を削除した文字列
	 */
	public static String removeXMLDeclaration(String s) {
		if (s == null) {
			return s;
		}
		// Strips only when the string starts exactly with "<?xml version", cutting through the
		// first "?>". For example, <?xml version="1.0"?><a/> becomes <a/>. Leading whitespace
		// means nothing is removed.
		if (s.startsWith("<?xml version")) {
			int ptr = s.indexOf("?>");
			if (ptr > 0) {
				s = s.substring(ptr + "?>".length());
			}
		}
		return s;
	}

	/*****************************/
	/*			カウント		　*/
	/*							　*/
	/*****************************/
	@SuppressWarnings("unchecked")
	static Map cachedMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Scans the array returned by tpmodel's getItem. For each item it reads the property named by
	 * countItemName, using only the first element when that property is an array. It counts
	 * occurrences by that value's getId and by its getContent, and totals the sumItemNames
	 * properties per content key. Results go into cachedMap under temporaryid-prefixed keys.
	 */
	public static void createCache(String temporaryid, Object tpmodel, String countItemName, String... sumItemNames) {

		Map<String, Long> countMapById = new HashMap<String, Long>();
		Map<String, Long> countMapByContent = new HashMap<String, Long>();
		String getterCountItem = SourceGeneratorUtil.getterMethod(countItemName);
		try {
			// A null tpmodel or a null getItem result gives zero items, and the loop stores two
			// empty count maps.
			Object items = tpmodel != null ? MethodUtils.invokeMethod(tpmodel, "getItem", null) : null;
			int len = items != null ? Array.getLength(items) : 0;
			for (int i = 0; i < len; i++) {
				Object item = Array.get(items, i);
				Object countItem = MethodUtils.invokeMethod(item, getterCountItem, null);
				if (countItem == null) {
					continue;
				}
				if (countItem.getClass().isArray()) {
					Object[] countItems = (Object[]) countItem;
					countItem = Array.get(countItems, 0); //最初のみ使う
				}
				String countKeyById_ = null;
				String countKeyByContent_ = null;
				try {
					Object countKeyById = MethodUtils.invokeMethod(countItem, "getId", null);
					// A null id is counted under "0" and a null content under "". A value with no
					// getId method leaves the id key null.
					countKeyById_ = countKeyById != null ? countKeyById.toString() : "0";
				} catch (NoSuchMethodException e) {
					/* do nothing */
				} catch (IllegalAccessException e) {
					/* do nothing */
				} catch (InvocationTargetException e) {
					/* do nothing */
				} catch (IllegalArgumentException e) {
					/* do nothing */
				}
				try {
					Object countKeyByContent = MethodUtils.invokeMethod(countItem, "getContent", null);
					countKeyByContent_ = countKeyByContent != null ? countKeyByContent.toString() : "";
				} catch (NoSuchMethodException e) {
					/* do nothing */
				} catch (IllegalAccessException e) {
					/* do nothing */
				} catch (InvocationTargetException e) {
					/* do nothing */
				} catch (IllegalArgumentException e) {
					/* do nothing */
				}
				// Without an id, the item is counted in the id map under its content key.
				if (countKeyById_ == null) {
					countKeyById_ = countKeyByContent_;
				}
				// The running counts are kept separately for the id key and the content key. For two
				// items with id "7" and content "A", both maps hold 2.
				Long count = countMapById.get(countKeyById_);
				Long contentCount = countMapByContent.get(countKeyByContent_);
				contentCount = new Long(contentCount == null ? 1 : contentCount + 1);
				if (count == null) {
					if (countKeyById_ != null) {
						countMapById.put(countKeyById_, new Long(1));
					}
					if (countKeyByContent_ != null) {
						countMapByContent.put(countKeyByContent_, contentCount);
					}
				} else {
					count = new Long(count + 1);
					if (countKeyById_ != null) {
						countMapById.put(countKeyById_, count);
					}
					if (countKeyByContent_ != null) {
						countMapByContent.put(countKeyByContent_, contentCount);
					}
				}
				/* 合計対象の項目を集計します */
				for (String sumItemName : sumItemNames) {
					String getterSumItem = SourceGeneratorUtil.getterMethod(sumItemName);
					Object sumItem = MethodUtils.invokeMethod(item, getterSumItem, null);
					if (sumItem == null) {
						continue;
					}
					// Each element of an array-valued sum property is added separately, all under
					// the count item's content key.
					if (sumItem.getClass().isArray()) {
						Object[] sumItems = (Object[]) sumItem;
						for (int k = 0; k < sumItems.length; k++) {
							sumItem = Array.get(sumItems, k);
							sumProcess(temporaryid, sumItemName, countKeyByContent_, sumItem);
						}
					} else {
						sumProcess(temporaryid, sumItemName, countKeyByContent_, sumItem);
					}
				}
			}
			// The count maps are stored only after every item is processed. A reflection failure
			// above skips these puts and only prints the stack trace.
			cachedMap.put(temporaryid + ":countById", countMapById);
			cachedMap.put(temporaryid + ":countByContent", countMapByContent);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one numeric getContent value to the running total for countKeyByContent_ under
	 * "temporaryid:sum:sumItemName". Missing, empty or non-numeric content adds nothing.
	 */
	private static void sumProcess(String temporaryid, String sumItemName, String countKeyByContent_, Object sumItem) {
		Object sumValue = null;
		try {
			sumValue = MethodUtils.invokeMethod(sumItem, "getContent", null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		String sumValue_ = sumValue != null ? sumValue.toString() : "";
		double value;
		try {
			value = Double.parseDouble(sumValue_);
		} catch (NumberFormatException e) {
			/* 数値変換ができない場合は無視する */
			return;
		}
		// The per-item sum map is created lazily on first use and shared by all later calls with
		// the same temporaryid and sumItemName.
		String ckey4sum = temporaryid + ":sum:" + sumItemName;
		Map<String, Double> sumMap = (Map<String, Double>) cachedMap.get(ckey4sum);

		if (sumMap == null) {
			sumMap = new HashMap<String, Double>();
			cachedMap.put(ckey4sum, sumMap);
		}
		// Sums accumulate across calls. Contents "1.5" then "2" under the same key give 3.5.
		Double sum = sumMap.get(countKeyByContent_);
		if (sum == null) {
			// An empty or non-numeric content has already been skipped above.
			sumMap.put(countKeyByContent_, value);
		} else {
			sum = new Double(sum + value);
			sumMap.put(countKeyByContent_, sum);
		}
	}

	/**
	 * cachedMap is a Collections.synchronizedMap, which must be locked by hand while its key set
	 * is iterated. The removals then go through the map's own synchronized methods.
	 */
	public static void clearCache(String temporaryid) {
		Set<String> removeKeySet = new HashSet<String>();
		// Keys are collected first and removed afterwards, so the key set is not modified while it
		// is being iterated. Every key starting with temporaryid followed by ":" is removed.
		synchronized (cachedMap) {
			for (Iterator it = cachedMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (key.startsWith(temporaryid + ":") == true) {
					removeKeySet.add(key);
				}
			}
		}
		for (String key : removeKeySet) {
			cachedMap.remove(key);
		}
	}

	@SuppressWarnings("unchecked")
	public static long count(String temporaryid, String countItemName, String key) {
		long ret = 0;
		String key4map = null;
		if (countItemName.endsWith("/@id") == true) {
			key4map = temporaryid + ":countById";
		} else {
			key4map = temporaryid + ":countByContent";
		}
		Map<String, Long> countMap = (Map<String, Long>) cachedMap.get(key4map);

		if (countMap != null) {
			Object v = countMap.get(key);
			if (v != null && v instanceof Long) {
				ret = (long) (Long) v;
			}
		}
		return ret;
	}

	/**
	 * Returns the total that sumProcess stored for key under this temporaryid and sumItemName. If
	 * no total exists, for example before createCache or after clearCache, it returns 0.
	 */
	@SuppressWarnings("unchecked")
	public static double sum(String temporaryid, String sumItemName, String key) {
		double ret = 0;
		String ckey4sum = temporaryid + ":sum:" + sumItemName;
		Map<String, Double> sumMap = (Map<String, Double>) cachedMap.get(ckey4sum);
		if (sumMap != null) {
			Object v = sumMap.get(key);
			if (v != null && v instanceof Double) {
				ret = (double) (Double) v;
			}
		}
		return ret;
	}
}
