package jp.dravovio.util;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ユーティリティ
 * 
 */
@Deprecated
public class Utils {
	/**
	 * 文字列を 2バイト文字配列のバイト列に変換します。
	 * 
	 * @param str 文字列
	 * @return 2バイト文字配列のバイト列
	 */
	public static final byte[] Str2ByteArray(String str) {
		// Each char becomes two bytes, high byte first, as UTF-16 code units with no byte order
		// mark. For example, 'A' (0x0041) gives 0x00, 0x41. An empty string gives an empty array,
		// and a null str throws NullPointerException here.
		char[] carray = str.toCharArray();
		/* 2byteで一文字を表すようにbyteに分解します。 */
		byte[] b = new byte[carray.length * 2];
		for (int p = 0, i = 0; i < carray.length; p += 2, i++) {
			// A char is unsigned, so shifting right by 8 leaves exactly the high byte with no sign
			// bits.
			b[p + 0] = (byte) (carray[i] >> 8);/* 上位ビット */
			b[p + 1] = (byte) (carray[i] & 0xff);/* 下位ビット */
		}
		carray = null;
		return b;
	}

	/**
	 * 2バイト文字配列のバイト列を文字列に変換します。
	 * 
	 * @param b 2バイト文字配列のバイト配列
	 * @return 文字列
	 */
	public static final String ByteArray2Str(byte[] b) {
		int len = b.length;
		if ((len % 2) != 0) {
			len++;
		}
		char[] carray = new char[len / 2];

		/* 1文字が short型となるように char型にビット演算します。 */
		for (int p = 0, i = 0; i < carray.length; p += 2, i++)
			try {
				// The high byte is not masked because any sign extension lands above bit 15 and
				// the char cast drops it. The low byte must be masked, or a negative byte would
				// overwrite the high byte. For example, 0x30, 0xA2 gives 0x30A2.
				carray[i] = (char) ((b[p + 0] << 8) | (b[p + 1] & 0xff));
			} catch (ArrayIndexOutOfBoundsException e) {
				carray[i] = 0;
			}
		return new String(carray);
	}

	/**
	 * 文字列の前後の Whitespace(' ', '\t', '\r', '\n', '\f')を除去する。
	 * 
	 * @param s 対象文字列
	 * @return 除去後文字列
	 * @see StringUtil#removePreAndPostWhitespace(String)
	 */
	public static final String removeWhitespace(String s) {
		return StringUtil.removePreAndPostWhitespace(s);
	}

	/**
	 * 文字列すべてが Whitespace(' ', '\t', '\r', '\n', '\f')な文字列か否か判定する。
	 * 
	 * @param s 対象文字列
	 * @return すべてが Whitespace な文字列ならtrue
	 * @see StringUtil#isWhitespace(String)
	 */
	public static final boolean isWhitespace(String s) {
		return StringUtil.isWhitespace(s);
	}

	/**
	 * バイト配列からshortを生成します。
	 * 
	 * @param b バイト配列 配列サイズは少なくとも 2以上必要です。
	 * @return short値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final short ByteArray2short(byte[] b) {
		return ByteArray2short(b, 0);
	}

	/**
	 * バイト配列からshortを生成します。
	 * 
	 * @param b バイト配列
	 * @param pos 開始位置
	 * @return short値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final short ByteArray2short(byte[] b, int pos) {
		int val = 0;
		// Too few bytes from pos returns 0, which callers cannot tell apart from a stored zero.
		if (b.length < pos + 2) {
			return 0;
		}
		// Bytes are read big-endian and each is masked with 0xff to keep sign extension out. For
		// example, 0xFF, 0xFE gives 0xFFFE, which the short cast turns into -2.
		val = 0xff & b[pos];
		val <<= 8;
		val |= 0xff & b[pos + 1];
		return (short) val;
	}

	/**
	 * バイト配列からintを生成します。
	 * 
	 * @param b バイト配列 配列サイズは少なくとも 4以上必要です。
	 * @return int値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final int ByteArray2int(byte[] b) {
		return ByteArray2int(b, 0);
	}

	/**
	 * バイト配列からintを生成します。
	 * 
	 * @param b バイト配列
	 * @param pos 開始位置
	 * @return int値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final int ByteArray2int(byte[] b, int pos) {
		int val = 0;
		// Bytes are read big-endian, so 0x00, 0x00, 0x01, 0x00 gives 256. Too few bytes returns 0.
		if (b.length < pos + 4) {
			return val;
		}
		val = 0xff & b[pos];
		val <<= 8;
		val |= 0xff & b[pos + 1];
		val <<= 8;
		val |= 0xff & b[pos + 2];
		val <<= 8;
		val |= 0xff & b[pos + 3];
		return val;
	}

	/**
	 * バイト配列からlongを生成します。
	 * 
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @return long値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final long ByteArray2long(byte[] b) {
		return ByteArray2long(b, 0);
	}

	/**
	 * バイト配列からlongを生成します。
	 * 
	 * @param b バイト配列
	 * @param pos 開始位置
	 * @return long値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final long ByteArray2long(byte[] b, int pos) {
		long val = 0;
		// The shifts work on the long val, so the bits above 32 are kept. This is the reader for
		// long2ByteArray's big-endian layout.
		if (b.length < pos + 8) {
			return val;
		}
		val = 0xff & b[pos];
		val <<= 8;
		val |= 0xff & b[pos + 1];
		val <<= 8;
		val |= 0xff & b[pos + 2];
		val <<= 8;
		val |= 0xff & b[pos + 3];
		val <<= 8;
		val |= 0xff & b[pos + 4];
		val <<= 8;
		val |= 0xff & b[pos + 5];
		val <<= 8;
		val |= 0xff & b[pos + 6];
		val <<= 8;
		val |= 0xff & b[pos + 7];
		return val;
	}

	/**
	 * バイト配列からdoubleを生成します。
	 * 
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @return double値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final double ByteArray2double(byte[] b) {
		return ByteArray2double(b, 0);
	}

	/**
	 * バイト配列からdoubleを生成します。
	 * 
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @param pos 開始位置
	 * @return double値 失敗時は、0を返します。(配列サイズなど)
	 */
	public static final double ByteArray2double(byte[] b, int pos) {
		// A too-short array yields long 0, which becomes 0.0.
		return Double.longBitsToDouble(ByteArray2long(b, pos));
	}

	/**
	 * short値をバイト配列へ変換します。
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 2以上必要です。
	 */
	public static final void short2ByteArray(short val, byte[] b) {
		short2ByteArray(val, b, 0);
	}

	/**
	 * short値をバイト配列へ変換します。
	 * 
	 * @param val 値
	 * @param b バイト配列 長さは少なくとも 2以上必要です。
	 * @param pos 開始位置
	 */
	public static final void short2ByteArray(short val, byte[] b, int pos) {
		// A too-short array is left untouched, and the caller gets no signal of this.
		if (b.length < pos + 2) {
			return;
		}
		// The short is promoted to int with sign extension, but the byte cast keeps only the low 8
		// bits. For example, 0x1234 gives 0x12, 0x34.
		b[pos] = (byte) (val >>> 8);
		b[pos + 1] = (byte) (val >>> 0);
	}

	/**
	 * int値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 4以上必要です。
	 */
	public static final void int2ByteArray(int val, byte[] b) {
		int2ByteArray(val, b, 0);
	}

	/**
	 * int値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 4以上必要です。
	 * @param pos 開始位置
	 */
	public static final void int2ByteArray(int val, byte[] b, int pos) {
		if (b.length < pos + 4) {
			return;
		}
		// Big-endian order: 0x01020304 gives 01 02 03 04, which ByteArray2int reads back.
		b[pos] = (byte) (val >>> 24);
		b[pos + 1] = (byte) (val >>> 16);
		b[pos + 2] = (byte) (val >>> 8);
		b[pos + 3] = (byte) (val >>> 0);
	}

	/**
	 * int値をバイト配列へ変換します。(リトルエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 4以上必要です。
	 */
	public static final void int2LByteArray(int val, byte[] b) {
		int2LByteArray(val, b, 0);
	}

	/**
	 * int値をバイト配列へ変換します。(リトルエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 4以上必要です。
	 * @param pos 開始位置
	 */
	public static final void int2LByteArray(int val, byte[] b, int pos) {
		if (b.length < pos + 4) {
			return;
		}
		// Little-endian order: 0x01020304 gives 04 03 02 01. ByteArray2int reads big-endian, so it
		// does not decode this layout.
		b[pos] = (byte) (val >>> 0);
		b[pos + 1] = (byte) (val >>> 8);
		b[pos + 2] = (byte) (val >>> 16);
		b[pos + 3] = (byte) (val >>> 24);
	}

	/**
	 * long値をバイト配列へ変換します。(リトルエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 */
	public static final void long2LByteArray(long val, byte[] b) {
		long2LByteArray(val, b, 0);
	}

	/**
	 * long値をバイト配列へ変換します。(リトルエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @param pos 開始位置
	 */
	public static final void long2LByteArray(long val, byte[] b, int pos) {
		if (b.length < pos + 8) {
			return;
		}
		// Little-endian order, lowest byte first. ByteArray2long does not read this layout back.
		b[pos] = (byte) (val >>> 0);
		b[pos + 1] = (byte) (val >>> 8);
		b[pos + 2] = (byte) (val >>> 16);
		b[pos + 3] = (byte) (val >>> 24);
		b[pos + 4] = (byte) (val >>> 32);
		b[pos + 5] = (byte) (val >>> 40);
		b[pos + 6] = (byte) (val >>> 48);
		b[pos + 7] = (byte) (val >>> 56);
	}

	/**
	 * long値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 */
	public static final void long2ByteArray(long val, byte[] b) {
		long2ByteArray(val, b, 0);
	}

	/**
	 * long値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @param pos 開始位置
	 */
	public static final void long2ByteArray(long val, byte[] b, int pos) {
		if (b.length < pos + 8) {
			return;
		}
		// Big-endian order, highest byte first. This matches ByteArray2long, so the two
		// round-trip.
		b[pos] = (byte) (val >>> 56);
		b[pos + 1] = (byte) (val >>> 48);
		b[pos + 2] = (byte) (val >>> 40);
		b[pos + 3] = (byte) (val >>> 32);
		b[pos + 4] = (byte) (val >>> 24);
		b[pos + 5] = (byte) (val >>> 16);
		b[pos + 6] = (byte) (val >>> 8);
		b[pos + 7] = (byte) (val >>> 0);
	}

	/**
	 * double値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 */
	public static final void double2ByteArray(double val, byte[] b) {
		double2ByteArray(val, b, 0);
	}

	/**
	 * double値をバイト配列へ変換します。(ビッグエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @param pos 開始位置
	 */
	public static final void double2ByteArray(double val, byte[] b, int pos) {
		// doubleToLongBits collapses every NaN to one canonical bit pattern. Any other value
		// round-trips through ByteArray2double.
		long2ByteArray(Double.doubleToLongBits(val), b, pos);
	}

	/**
	 * double値をバイト配列へ変換します。(リトルエンディアン)
	 * 
	 * @param val 値
	 * @param b バイト配列 配列サイズは少なくとも 8以上必要です。
	 * @param pos 開始位置
	 */
	public static final void double2LByteArray(double val, byte[] b, int pos) {
		// This writes the little-endian layout, which ByteArray2double does not decode.
		long2LByteArray(Double.doubleToLongBits(val), b, pos);
	}

	/**
	 * 連想配列を文字列に変換します。
	 * 
	 * @param map 連想配列
	 * @return 文字列
	 * @see StringUtil#Map2String(Map)
	 */
	public static final String Map2String(Map map) {
		return StringUtil.Map2String(map);
	}

	/**
	 * 文字列を連想配列に変換します。
	 * 
	 * @param str 文字列
	 * @return 連想配列
	 */
	public static final Map String2Map(String str) {
		return StringUtil.String2Map(str);
	}

	/**
	 * 文字列のエスケープ処理をする。
	 * 
	 * @param src 対象文字列
	 * @param target 対象文字
	 * @return エスケープ後文字列
	 * @see StringUtil#escapeString(String, char)
	 */
	public static final String strEscape(String src, char target) {
		return StringUtil.escapeString(src, target);
	}

	/**
	 * Stringをbooleanに変換する。
	 * 
	 * @param str 文字列
	 * @return boolean true false
	 */
	public static boolean booleanValue(String str) {
		return StringUtil.booleanValue(str);
	}

	/**
	 * 文字列をintに変換します。
	 * 
	 * @param str 文字列
	 * @return int
	 */
	public static int intValue(String str) {
		return StringUtil.intValue(str);
	}

	/**
	 * 文字列をfloatに変換します。
	 * 
	 * @param str 文字列
	 * @return float
	 */
	public static float floatValue(String str) {
		return StringUtil.floatValue(str);
	}

	/**
	 * 文字列をdoubleに変換します。
	 * 
	 * @param str 文字列
	 * @return double
	 */
	public static double doubleValue(String str) {
		return StringUtil.doubleValue(str);
	}

	/**
	 * 文字列をDateに変換します。
	 * 
	 * @param str 文字列
	 * @return Date
	 */
	public static Date dateValue(String str) {
		return StringUtil.dateValue(str);
	}

	/**
	 * intのリストをint配列に変換します。
	 * 
	 * @param list intの値をとるリスト
	 * @return int配列
	 */
	public static int[] getIntArray(List list) {
		return StringUtil.list2intArray(list);
	}

	/**
	 * Listに入っているStringを String配列にして返す
	 * 
	 * @param list String要素のみで構成されていること
	 * @return String要素の配列
	 * @see StringUtil#list2StringArray(List)
	 */
	public static String[] list2StrArray(List list) {
		return StringUtil.list2StringArray(list);
	}

	/**
	 * リストの内容を2次元のString配列にして返す
	 * 
	 * @param list リスト
	 * @return 2次元のString配列
	 * @see StringUtil#list2StringArray2(List)
	 */
	public static String[][] list2StrArray2(List list) {
		return StringUtil.list2StringArray2(list);
	}

	/**
	 * key に，item を付け加えた新しい配列を返す。
	 * 
	 * @param key 元の配列
	 * @param item 付け加える文字列
	 * @return 新しい配列
	 * @see StringUtil#expandStrArray(String[], String)
	 */
	public static String[] expandStrArray(String[] key, String item) {
		return StringUtil.expandStrArray(key, item);
	}

	/**
	 * 文字列の「半角スペース」だけを取り除く．
	 * 
	 * @param str 対象となる文字列
	 * @return 半角スペースを取り除いた文字列
	 * @see StringUtil#removeSpace(String)
	 */
	public static String removeSpace(String str) {
		return StringUtil.removeSpace(str);
	}

	/**
	 * Date型(java.util.Date)のオブジェクトから カンマ区切りの日付文字列を作成する。
	 * 
	 * @param date 日付
	 * @return 日付からつくられたカンマ区切りの日付文字列
	 * @see StringUtil#formatDate(Date)
	 */
	public static String formatDate(Date date) {
		return StringUtil.formatDate(date);
	}

	/**
	 * 引数Collectionの要素をコンマ区切りで出力
	 * 
	 * @param coll コレクションオブジェクト
	 * @return 文字列表現
	 * @see StringUtil#commaSepColl(Collection)
	 */
	public static String commaSepColl(Collection coll) {
		return StringUtil.commaSepColl(coll);
	}

	/**
	 * 空白で区切られた文字列を文字列配列にして返す。
	 * 
	 * @param line 処理対象文字列
	 * @return 文字列配列
	 * @see StringUtil#getWords(String)
	 */
	public static String[] getWords(String line) {
		return StringUtil.getWords(line);
	}

	/**
	 * String で与えられた文字列がカタカナを表記しているか判定する。
	 * 
	 * @param key 対象文字列
	 * @return カタカナのみならtrue
	 * @see StringUtil#isKatakana(String)
	 */
	public static boolean isKatakana(String key) {
		return StringUtil.isKatakana(key);
	}

	/**
	 * "\r"を取り除く
	 * 
	 * @param str 処理対象文字列
	 * @return CR を取り除いた文字列
	 * @see StringUtil#removeCR(String)
	 */
	public static String removeCR(String str) {
		return StringUtil.removeCR(str);
	}

	/**
	 * 改行文字'\r'をホワイトスペースに置換する
	 * 
	 * @param str 処理対象文字列
	 * @return 置換後の文字列
	 * @see StringUtil#replaceCR2WS(String)
	 */
	public static String replaceCR2WS(String str) {
		return StringUtil.replaceCR2WS(str);
	}

	/**
	 * 配列を逆順にする.入力配列も出力される配列も同じ。
	 * 
	 * @param ary 任意の配列
	 */
	public static void reverseArray(Object[] ary) {
		// A null array and a single-element array are left as they are. An empty array falls
		// through and the loop does not run.
		if (ary == null)
			return;

		if (ary.length == 1) {
			return;
		}
		int size = ary.length;

		// Only the first half is swapped with the mirrored second half, and for an odd length the
		// middle element stays. For example, length 5 gives mid 2 and swaps 0 with 4 and 1 with 3.
		int mid = size / 2;
		Object tmp = null;
		for (int i = 0; i < mid; i++) {
			tmp = ary[i];
			ary[i] = ary[size - 1 - i];
			ary[size - 1 - i] = tmp;
		}
	}
}
