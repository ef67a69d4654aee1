/*
 * Pulls labelled values out of a mail body. The constructor fixes the label strings, longest
 * first, with optional initial values, and the setters choose the start and end delimiter
 * characters and whether the symbol filters supply alternate delimiters. parse scans the text one
 * character at a time through three states: it searches for a character that begins some label,
 * grows the header while it stays a prefix of a candidate label, collects the value once the start
 * delimiter follows a complete label, and stores that value when the end delimiter arrives.
 * Results live in the shared HeaderValuePair array, so getHeaderPart and getDataPart read them
 * after parse in the same order, and values persist across parse calls. main runs thirteen sample
 * bodies through the parser and prints what it finds.
 */
package jp.dravovio.jfc.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.util.StringConvFilter;
import jp.dravovio.util.StringConvKigouH2ZFilter;
import jp.dravovio.util.StringConvKigouZ2HFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * メール本文から、指定したヘッダ行テキストを除いたデータ値をパースして、ヘッダ行テキストに対応するデータ値を返す
 * コンテンツ（本文）例：
 * "氏名<山田 太郎>" -> "氏名"というヘッダ、"山田 太郎"というデータを取り出す
 * 
 */
public class MailBodyParser {

	/**
	 * Only its first character, the carriage return, is used, as the default end delimiter.
	 */
	private static String CRLF = "\r\n";

	/**
	 * Gates the info-level trace logging of characters, candidates and state changes.
	 */
	private boolean debug = false;

	private final static Logger logger = LogManager.getLogger(MailBodyParser.class.getName());

	/** ヘッダ行と、ヘッダ値のデータを保持する */
	private HeaderValuePair[] contents;

	/** データの開始文字 */
	private char dataStartChar;
	/** データの終了文字 */
	private char dataEndChar;

	/** ヘッダ名の先頭１文字をキーにして、ヘッダ名の集合が入っているＭａｐ */
	private Map<String, Set<String>> firstCharacterOfHeaderMap;

	/** 文字変換：全角＝半角 */
	private boolean zenkakuHankakuEqualFlag;

	/** 内部での状態（ステータス）を表す */
	private enum Status {
		/**
		 * Header: the buffered text is a prefix of some label; Value: characters are collected
		 * into the value; SearchingNextHeader: characters are skipped until one begins a label.
		 */
		Header, Value, SearchingNextHeader
	}

	/**
	 * Character that, right after a complete label, starts the value; the constructor default is a
	 * half-width space. parse reads it at the start of each call, so set it before parsing.
	 */
	public void setDataStartChar(final char dataStartChar) {
		this.dataStartChar = dataStartChar;
	}

	/**
	 * Character that ends a value and stores it; the constructor default is the carriage return,
	 * so by default a value runs to the end of its line.
	 */
	public void setDataEndChar(final char dataEndChar) {
		this.dataEndChar = dataEndChar;
	}

	/**
	 * When true, parse also accepts as delimiters the characters that the symbol filters turn the
	 * configured delimiters into.
	 */
	public void setZenkakuHankakuEqual(final boolean zenkakuHankakuEqualFlag) {
		this.zenkakuHankakuEqualFlag = zenkakuHankakuEqualFlag;
	}

	/**
	 * Affects only logging done after this call.
	 */
	public void setDebug(final boolean debug) {
		this.debug = debug;
	}

	/**
	 * Each distinct label becomes one HeaderValuePair; duplicate labels collapse into one entry.
	 * Its value comes from the first init row whose first element equals the label, else stays
	 * null. init may be null or empty, but each row it does hold needs at least two elements and a
	 * non-null first element.
	 */
	public MailBodyParser(final String[] labels, final String[][] init) {
		if (debug) {
			for (final String label : labels) logger.info("label:" + label);

			if (init != null && init.length > 0) {
				for (int i = 0; i < init.length; ++i) {
					logger.info("init[" + i + "]:" + init[i][0] + "=" + init[i][1]);
				}
			}
		}

		/**
		 * 重要：
		 * 同じヘッダ名文字列について + ヘッダ値の定義があった場合（例：「顧客名」と「顧客名２」がある場合、
		 * 「顧客名」に付いては、「顧客名２」についても部分的に同じ文字列を含んでしまうことになるので、
		 * 常にヘッダ名文字列が長い物に関してまず処理を行う
		 */
		/** ヘッダ行の長さ順、逆順になるようソートを行うため名前文字列をそのまま使う場合は、TreeMapが都合が良い */
		final Map<Integer, Set<String>> labelMap = new TreeMap<Integer, Set<String>>();
		// Labels are grouped by negated length, so the TreeMap's ascending key order runs from the
		// longest label to the shortest; e.g. 電話番号 (4) gets key -4 and 備考 (2) gets key -2, so -4
		// comes first.
		for (final String label : labels) {
			/** キーを逆順（大きい順）とするためマイナスの値にする */
			final Integer key = label.length() * -1;
			Set<String> set = labelMap.get(key);
			if (set == null) {
				set = new HashSet<String>();
				labelMap.put(key, set);
			}
			set.add(label);
		}
		final List<String> list = new ArrayList<String>();

		// Flattening the groups fixes the order of contents and so of the arrays from
		// getHeaderPart and getDataPart; labels of equal length follow HashSet order, which is
		// unspecified.
		for (final Map.Entry<Integer, Set<String>> entry : labelMap.entrySet()) {
			list.addAll(entry.getValue());
		}

		/** リストの長さ順でHeaderValuePair[]を初期化する */
		contents = new HeaderValuePair[list.size()];

		// Without a matching init row the value is null, which getValue reports as an empty
		// string.
		for (int i = 0; i < contents.length; ++i) {
			final String header = list.get(i);
			String value = null;
			if (init != null && init.length > 0) {
				for (int j = 0; j < init.length; j++) {
					if (init[j][0].equals(header)) {
						value = init[j][1];
						break;
					}
				}
			}

			contents[i] = new HeaderValuePair(header, value);
			if (debug) logger.info("contents[" + i + "] " + contents[i]);
		}

		dataStartChar = ' '; // デフォルト：半角スペース
		// With the carriage return as end delimiter, the line feed that follows is skipped while
		// searching for the next label.
		dataEndChar = CRLF.charAt(0);

		/**
		 * ヘッダ行の先頭１文字をキーにして、その文字で始まるヘッダ名の集合を作成する
		 */
		firstCharacterOfHeaderMap = new HashMap<String, Set<String>>();
		// parse uses this map both to find where a label can begin and to limit prefix checks to
		// labels sharing that first character.
		for (final HeaderValuePair p : contents) {
			String header = p.getHeader();

			if (header.length() == 0) {
				/** 空のLabelは無視する=>Value値がある場合そのValue値は解析できない！ */
				continue;
			}

			// The key is the first char as a String, matching how parse looks up
			// String.valueOf(c).
			final String firstCharacter = header.substring(0, 1);
			Set<String> headerSet = firstCharacterOfHeaderMap.get(firstCharacter);

			if (headerSet == null) {
				headerSet = new HashSet<String>();
				firstCharacterOfHeaderMap.put(firstCharacter, headerSet);
			}

			headerSet.add(header);
		}
	}

	/**
	 * 状態遷移マシンで処理する
	 * 判断手順としては、ヘッダ部分を先に解析して、データとして登録するヘッダがあれば、contentBuf に格納する
	 * 
	 * 処理としては、１文字ずつ見て行って、ヘッダがあっているか、あっていなければ、見つからなかったヘッダと現在の文字を繋げて
	 * 繰り返す、ヘッダがあっていれば、headerBuf に現文字を追加する、ヘッダのところの処理が完了したら、contentBuf の処理に移る
	 * 
	 * @param cnt メール本文
	 */
	public void parse(final String cnt) {
		// Null or empty input changes nothing; values from init or from earlier parse calls stay,
		// since parse never clears them.
		if (cnt == null || cnt.length() == 0) return;

		// The local alternates start equal to the configured delimiters, so without the flag each
		// two-way comparison below tests the same character twice.
		char dataStartChar0 = this.dataStartChar;
		char dataEndChar0 = this.dataEndChar;

		if (debug) {
			logger.info("dataStartChar0=" + (int) dataStartChar0);
			logger.info("dataEndChar0=" + (int) dataEndChar0);
			logger.info("zenkakuHankakuEqualFlag=" + zenkakuHankakuEqualFlag);
		}

		// The H2Z filter is tried first; only if it leaves the character unchanged is the Z2H
		// filter tried, and only a changed result replaces the alternate. Just the first character
		// of a filtered result is kept.
		if (zenkakuHankakuEqualFlag) {
			final StringConvFilter kigouH2Z = new StringConvKigouH2ZFilter();
			final StringConvKigouZ2HFilter kigouZ2H = new StringConvKigouZ2HFilter();
			final String s = String.valueOf(dataStartChar);
			String ns = kigouH2Z.filter(s);

			if (!s.equals(ns)) {
				dataStartChar0 = ns.charAt(0);
			} else {
				ns = kigouZ2H.filter(s);
				if (!s.equals(ns)) {
					dataStartChar0 = ns.charAt(0);
				}
			}

			final String e = String.valueOf(dataEndChar);
			String ne = kigouH2Z.filter(e);

			if (!e.equals(ne)) {
				dataEndChar0 = ne.charAt(0);
			} else {
				ne = kigouZ2H.filter(e);
				if (!e.equals(ne)) {
					dataEndChar0 = ne.charAt(0);
				}
			}

			if (debug) {
				logger.info("[2] dataStartChar0=" + (int) dataStartChar0);
				logger.info("[2] dataEndChar0=" + (int) dataEndChar0);
			}
		}

		// Text before the first label character is skipped.
		Status status = Status.SearchingNextHeader;

		final int length = cnt.length();
		StringBuilder headerBuf = new StringBuilder();
		StringBuilder contentBuf = new StringBuilder();

		// Labels sharing the first character of the header being built; set whenever Header is
		// entered.
		Set<String> headerCandidateSet = null;
		// Pair whose exact label preceded the start delimiter; it is non-null only while in Value.
		HeaderValuePair targetHeaderValue = null;

		char c;

		/** １文字ずつ状態に応じて処理する */
		for (int i = 0; i < length; i++) {
			c = cnt.charAt(i);

			if (status == Status.Header) {
				if (debug) logger.info("[" + c + "]");

				// A character that is not a start delimiter either extends the header or ends the
				// attempt.
				if (!(c == dataStartChar || c == dataStartChar0)) {
					String _header = headerBuf.toString() + c; // コピー文字列
					boolean appendFlag = false;

					// appendFlag keeps c from being appended once per matching candidate when
					// several labels share the prefix; e.g. 新規パスワード and 新規パスワード(確認用) both accept
					// 新.
					for (final String candidate : headerCandidateSet) {
						if (debug) logger.info("[b] candidate='" + candidate + "', _header='" + _header + "'");

						if (candidate.startsWith(_header)) {
							if (!appendFlag) {
								headerBuf.append(c);
								appendFlag = true;
							}
							if (debug) logger.info("headerBuf(2)=" + headerBuf);
						}
					}

					/** ヘッダ文字列は見つからなかった、ヘッダ文字列じゃなければステータス変更する */
					if (!appendFlag && !Character.isWhitespace(c)) {
						// A non-whitespace character that fits no candidate abandons this header
						// without storing anything.
						status = Status.SearchingNextHeader;
						// c may itself start another header, so it is examined again while searching.
						i--;
						continue;
					}

					// Whitespace that fits no candidate is dropped and the header keeps growing,
					// which lets body text 氏 名 match the label 氏名 as in test8; the full-width
					// space also counts as whitespace for Character.isWhitespace.
					continue;
				}

				// At a start delimiter the buffered text must equal a whole label to begin a
				// value; the delimiter itself does not go into the value.
				String _header = headerBuf.toString(); // ヘッダ部分の文字列を作る、コピー文字列
				if (debug) logger.info("_header=" + _header);

				/** このヘッダが同じかどうか調べる */
				for (final HeaderValuePair hvp : contents) {
					if (hvp.getHeader().equals(_header)) {
						targetHeaderValue = hvp;
						status = Status.Value;
						if (debug) logger.info("find pair.");
						break;
					}
				}

				// No exact match: the delimiter may itself sit inside a label. With the default
				// space and label 氏 名, the space after 氏 gives a prefix, so it is appended, and
				// the space after 氏 名 then matches exactly. A delimiter that fits no candidate is
				// dropped and the state stays Header.
				if (targetHeaderValue == null) {
					_header = headerBuf.toString() + c; // コピー文字列
					boolean appendFlag = false;

					for (final String candidate : headerCandidateSet) {
						if (debug) logger.info("[a] candidate='" + candidate + "', _header='" + _header + "'");

						if (candidate.startsWith(_header)) {
							if (!appendFlag) {
								headerBuf.append(c);
								appendFlag = true;
							}
							if (debug) logger.info("headerBuf(1)=" + headerBuf);
						}
					}
				}
			} else if (status == Status.Value) {
				if (debug) logger.info("<" + c + ">");

				// A value ends only at an end delimiter; text that ends while still in Value
				// leaves that pair unchanged.
				if (c == dataEndChar || c == dataEndChar0) {
					final String _value = contentBuf.toString();

					if (targetHeaderValue != null) {
						// A later occurrence of the same label overwrites an earlier value.
						targetHeaderValue.setValue(_value);
						if (debug) logger.info("targetHeaderValue=" + targetHeaderValue);
					}

					// The buffers are discarded here and recreated whenever Header is entered, so
					// no text carries over into the next label.
					headerBuf = null;
					contentBuf = null;
					targetHeaderValue = null;

					status = Status.SearchingNextHeader;
					continue;
				}

				// Nothing is trimmed: spaces and extra start delimiters stay in the value.
				contentBuf.append(c);
			} else if (status == Status.SearchingNextHeader) {
				// Characters that begin no label, such as leading spaces, the line feed or quote
				// marks, are skipped here.
				if (firstCharacterOfHeaderMap.containsKey(String.valueOf(c))) {
					status = Status.Header;

					headerBuf = new StringBuilder();
					contentBuf = new StringBuilder();
					headerCandidateSet = firstCharacterOfHeaderMap.get(String.valueOf(c));

					// The first character is already a prefix of every candidate, so it seeds the
					// header.
					headerBuf.append(c);

					if (debug) logger.info("!" + c + "!");
				}
			}
		}
	}

	/**
	 * ヘッダ行を順番に取得する、ヘッダ名の長い順
	 * 
	 * @return 取得したヘッダ行の配列
	 */
	public String[] getHeaderPart() {
		// Labels in constructor order, longest first.
		return getPartProcess(new PartRule() {
			@Override
			String adapt(final HeaderValuePair pair) {
				return pair.getHeader();
			}
		});
	}

	/**
	 * 取得したヘッダ行に対応するデータ値を順番に取得する
	 * 
	 * @return 解析したヘッダ行に対応したデータを取得する
	 */
	public String[] getDataPart() {
		// Values in the same order as getHeaderPart, so index i pairs the two arrays; unset values
		// come back as empty strings.
		return getPartProcess(new PartRule() {
			@Override
			String adapt(final HeaderValuePair pair) {
				return pair.getValue();
			}
		});
	}

	/**
	 * Builds a new array on each call by applying rule to every pair in contents order.
	 */
	private String[] getPartProcess(final PartRule rule) {
		final int length = contents.length;
		final String[] ret = new String[length];

		for (int i = 0; i < length; ++i) {
			ret[i] = rule.adapt(contents[i]);
		}

		return ret;
	}

	/** ヘッダとヘッダ値のペアを保存する */
	private static class HeaderValuePair {
		private String header;
		private String value;

		public HeaderValuePair(final String header, final String value) {
			this.header = header;
			this.value = value;
		}

		public String getHeader() {
			// Null becomes an empty string, which the constructor then skips when building the
			// first-character map.
			return header != null ? header : "";
		}

		public String getValue() {
			// Null, whether never initialised or set so by the caller, is reported as an empty
			// string.
			return value != null ? value : "";
		}

		public void setValue(final String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			// Uses the raw fields, so a missing value prints as null rather than as an empty
			// string.
			return header + "=" + value;
		}
	}

	/**
	 * Pairからheaderを得るか、Pairからvalueを得るようにするための
	 * 処理共通化のためのクラス
	 */
	private abstract class PartRule {
		/**
		 * Chooses which field of a pair getPartProcess copies.
		 */
		abstract String adapt(HeaderValuePair pair);
	}

	/**
	 * Runs each sample in turn; every test builds a fresh parser and prints its headers and
	 * values.
	 */
	public static void main(final String[] args) {
		test1();
		test2();
		test3();
		test4();
		test5();
		test6();
		test7();
		test8();
		test9();
		test10();
		test11();
		test12();
		test13();
	}

	/** 区切り文字はデフォルトの半角スペース */
	private static void test1() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Trace: with the default space delimiter and carriage-return end, 氏 名 yields 山田 太郎, 住 所
		// yields 沖縄県, 電話番号 yields 000-000-0000, and 顧客ID keeps its init value -1.
		final String cnt = "氏 名 山田 太郎" + CRLF
				+ "住 所 沖縄県" + CRLF
				+ "電話番号 000-000-0000" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);

		process_test(parser, labels, init, cnt, "test1");
	}

	/** ２行目の先頭に全角スペースがある場合 */
	private static void test2() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// The full-width space at the start of the second line begins no label and is skipped
		// while searching.
		final String cnt = "氏 名 山田 太郎" + CRLF
				+ "　住 所 沖縄県" + CRLF
				+ "電話番号 000-000-0000" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);

		process_test(parser, labels, init, cnt, "test2");
	}

	/** 全ての行の先頭に空白がある場合 */
	private static void test3() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		final String cnt = "　氏 名 山田 太郎" + CRLF
				+ "　住 所 沖縄県" + CRLF
				+ "  電話番号 000-000-0000" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);

		process_test(parser, labels, init, cnt, "test3");
	}

	/** データ値の中や行末にも空白がある場合 */
	private static void test4() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Trace: the values keep their trailing characters, giving 山 田 太 郎 with a final space and
		// 沖縄県 with a final full-width space.
		final String cnt = "　氏 名 山 田 太 郎 " + CRLF
				+ "　住 所 沖縄県　" + CRLF
				+ "  電話番号 000-000-0000  " + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);

		process_test(parser, labels, init, cnt, "test4");
	}

	/**
	 * データは全角の＜＞で囲み、区切り文字は半角で指定して全角＝半角として扱う場合
	 */
	private static void test5() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Whether the full-width brackets in this body count as delimiters depends on what the
		// filters make of the half-width < and >.
		final String cnt = "氏 名＜山田 太郎＞　" + CRLF
				+ "　住 所＜沖縄県＞" + CRLF
				+ "  電話番号　＜000-000-0000＞" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		parser.setDataStartChar('<');
		parser.setDataEndChar('>');
		parser.setZenkakuHankakuEqual(true);

		process_test(parser, labels, init, cnt, "test5");
	}

	/**
	 * データは全角の＜＞で囲み、区切り文字も全角で指定する場合
	 */
	private static void test6() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Trace: after 氏 名 the ＜ starts the value, the first ＞ stores 山田 太郎, and the second ＞ and
		// the full-width space are skipped while searching.
		final String cnt = "氏 名＜山田 太郎＞＞　" + CRLF
				+ "　住 所＜沖縄県＞" + CRLF
				+ "  電話番号　＜000-000-0000＞" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		parser.setDataStartChar('＜');
		parser.setDataEndChar('＞');

		process_test(parser, labels, init, cnt, "test6");
	}

	/**
	 * データ値の中に区切り文字や空白が含まれる場合
	 */
	private static void test7() {
		final String[] labels = {
				"顧客ID", "氏 名", "住 所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Trace: the first ＜ after 氏 名 starts the value, so the second ＜ is kept and the value
		// becomes ＜山田 太郎; the full-width space after 電話番号 is dropped as whitespace, and the phone
		// value keeps its inner spaces.
		final String cnt = "氏 名＜＜山田 太郎＞＞　" + CRLF
				+ "　住 所＜沖 縄 県＞" + CRLF
				+ "  電話番号　＜ 000-000-0000 ＞" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		parser.setDataStartChar('＜');
		parser.setDataEndChar('＞');

		process_test(parser, labels, init, cnt, "test7");
	}

	/**
	 * ラベルには空白が無く、本文のヘッダには空白がある場合
	 */
	private static void test8() {
		final String[] labels = {
				"顧客ID", "氏名", "住所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		final String cnt = "氏 名 山田 太郎" + CRLF + "住　所 沖縄県" + CRLF + "電話番号 000-000-0000" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		process_test(parser, labels, init, cnt, "test8");
	}

	/** ヘッダとデータの間に区切り文字が無い場合 */
	private static void test9() {
		final String[] labels = {
				"顧客ID", "氏名", "住所", "電話番号", "備考"
		};

		final String[][] init = {
				{
					"顧客ID", "-1"
				}
		};

		// Trace: after 氏名 the next character 山 fits no label and is not whitespace, so the header
		// is abandoned and nothing is stored; the space inside 氏 名 was dropped, not taken as a
		// start delimiter.
		final String cnt = "氏 名山田 太郎" + CRLF
				+ "住　所沖縄県" + CRLF
				+ "電話番号000-000-0000" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		process_test(parser, labels, init, cnt, "test9");
	}

	/**
	 * 本文に「注文ID」が無く、初期値が残る場合
	 */
	private static void test10() {
		final String[] labels = {
				"注文ID", "状態", "製品名", "注文個数"
		};

		final String[][] init = {
				{
					"注文ID", "-1"
				}
		};

		// Trace: the value 注文 after 状態 is collected inside Value, so it never starts a header,
		// while 注文個数 narrows its candidates from 注文ID and 注文個数 until the space matches exactly.
		final String cnt = "状態 注文" + CRLF + "製品名 マンゴー" + CRLF + "注文個数 10" + CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		process_test(parser, labels, init, cnt, "test10");
	}

	/**
	 * 区切り文字を全角コロンとして、問い合わせメールの本文から取得する場合
	 */
	private static void test11() {
		final String[] labels = {
				"製品", "メール番号", "サポートカテゴリ", "オンラインサポートID", "問い合わせアカウント", "ステータス",
				"問い合わせ区分", "消費サポートポイント", "親メール番号", "担当者", "対応日", "備考",
				"関連バグレポート", "No", "バグレポートID", "タイトル", "件名", "送信者",
				"送信日時", "送信日", "宛先", "CC", "本文", "添付ファイル有無",
				"添付ファイル", "No", "ファイル名", "作成者", "作成日", "更新者", "更新日"
		};

		final String[][] init = null;

		final String cnt = "オンラインサポートID：E20091128_204651" + CRLF
				+ "問い合わせアカウント：parts@customer.example" + CRLF + CRLF + CRLF
				+ "Wagby オンラインサポートをご利用いただきありがとうござい" + CRLF
				+ "ます。以下の内容でお問い合わせを受付いたしました。" + CRLF + CRLF + "-----ここから" + CRLF
				+ "■内容の種類" + CRLF + "ライセンスキーが効かない" + CRLF + CRLF + "■詳細" + CRLF
				+ "開発ライセンスで開発したWagbyのアプリケーションを本番環境にコピーして、本番環境に対して、御社より購入した「Wagby Pro Plus(認証接続ライセンス)」を設定したのだが、"
				+ CRLF + "「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」" + CRLF
				+ "というエラーが出て操作ができなくなってしまう。" + CRLF + CRLF + "開発に使用しているマシンに設定しているライセンスは、「packagename=&quot;jp.co.customer.hyouka&quot; projectid=&quot;hyouka&quot;」。"
				+ CRLF + "ここで作成したwagbyappを本番機のLinuxにコピーして、createApplicationID.shを実行してできた appid.txtをWagbyライセンス管理システムに登録して本番機のライセンスキーを生成しました。" + CRLF
				+ CRLF + "本番準備のため非常に急いでおります。" + CRLF + "ご回答お待ちしております。" + CRLF + CRLF
				+ "■Wagbyバージョン" + CRLF + "6.5.1.3" + CRLF + CRLF + "■Webアプリケーションが稼動するマシンのOS"
				+ CRLF + "CentOS 5.3" + CRLF + CRLF + "■クライアントマシンのOS" + CRLF + "Windows XP SP2,3"
				+ CRLF + CRLF + "■ブラウザ" + CRLF + "Firefox 3.5.5" + CRLF + CRLF + "■外部データベース"
				+ CRLF + "DB2" + CRLF + CRLF + "-----ここまで" + CRLF + CRLF
				+ "このメールはお客様のお問い合わせ内容をご確認していただく"
				+ CRLF + "ためのものです。弊社サポートにて本問合せを受付後すぐに"
				+ CRLF + "電子メールにて最初の回答を行います。"
				+ CRLF + "なお、このメールの送信元メールアドレスは送信用です。"
				+ CRLF + "このメールアドレスへのご返信は回答できませんので、ご注意"
				+ CRLF + "ください。" + CRLF + CRLF + "---" + CRLF + "Wagby オンラインサポート"
				+ CRLF;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		// Only the full-width colon starts a value, and the end stays the carriage return, so each
		// value runs to its line end; the duplicate No labels collapse into one pair.
		parser.setDataStartChar('：');
		process_test(parser, labels, init, cnt, "test11");
	}

	/** 返信の引用を含む長いメール本文から取得する場合 */
	private static void test12() {
		final String[] labels = {
				"製品", "メール番号", "サポートカテゴリ", "オンラインサポートID", "問い合わせアカウント", "ステータス",
				"問い合わせ区分", "消費サポートポイント", "親メール番号", "担当者", "対応日", "備考",
				"関連バグレポート", "No", "バグレポートID", "タイトル", "件名", "送信者",
				"送信日時", "送信日", "宛先", "CC", "本文", "添付ファイル有無",
				"添付ファイル", "No", "ファイル名", "作成者", "作成日", "更新者", "更新日"
		};

		final String[][] init = null;

		// Quoted lines such as > > 件名: use an ASCII colon, which is neither a start delimiter nor
		// part of a label, so those headers are abandoned; the quoted オンラインサポートID and 問い合わせアカウント
		// lines use ： and yield values.
		String cnt = "サンプル商事" + CRLF + "田中 様" + CRLF + CRLF + "いつもお世話になっております。" + CRLF
				+ "テスト工業の佐藤一郎です。" + CRLF + CRLF + "休日にもかかわらずご対応いただき、ありがとうございます。" + CRLF + CRLF
				+ "アプリケーションの準備を整えて、午後から作業を再開いたします。" + CRLF + CRLF
				+ "昨日行った作業で、田中様よりご指示のあった手順で試してみましたが、" + CRLF
				+ "「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」"
				+ CRLF + "のエラーメッセージが表示されてしまいます。" + CRLF
				+ "ログインはできるのですが、メニューからどの項目を選択してもこのエラーになります。" + CRLF + CRLF
				+ "このエラーメッセージが出る場合に考えられる可能性として、どのような問題が"
				+ CRLF + "考えられるのでしょうか？" + CRLF + CRLF + "午後の作業にて、もう一度同じ手順を試してみようと思います。"
				+ CRLF + "そして、その結果をご報告いたします。" + CRLF + CRLF + "ご連絡は田中様に直接メールでよろしいでしょうか？"
				+ CRLF + CRLF + CRLF + "----- Original Message -----" + CRLF + "> テスト工業"
				+ CRLF + "> 佐藤 様" + CRLF + ">" + CRLF
				+ "> 田中@サンプル商事です。お世話になっております。" + CRLF + ">" + CRLF
				+ "> 本日は他のメンバーが休んでおりますので、私の方で"
				+ CRLF + "> 対応させていただきます。" + CRLF + ">" + CRLF
				+ "> まず原因切り分けのため、いったん本番機用として"
				+ CRLF + "> 作成したライセンスキーファイルを、弊社ライセンス"
				+ CRLF + "> 管理システムからいったん削除していただけます"
				+ CRLF + "> でしょうか。" + CRLF + ">" + CRLF
				+ "> # 繰り返しコンテナの「削除」ボタンにより"
				+ CRLF + "> # いったんクリアされます。" + CRLF + ">" + CRLF
				+ "> その後、種別「本番機」を選択し、再度 appid.txt"
				+ CRLF
				+ "> を登録ください。改めてライセンスキーファイルが"
				+ CRLF + "> 生成されます。" + CRLF + ">" + CRLF
				+ "> 本番機への直接登録は以下の手順となります。" + CRLF
				+ "> vendor.example/support/systemman/licensekey.html"
				+ CRLF + ">" + CRLF + "> 登録後、次の方法で確認できます。"
				+ CRLF + "> vendor.example/support/systemman/licensekey.html#check" + CRLF
				+ ">" + CRLF + "> それでは、どうぞよろしくお願い致します。" + CRLF + ">" + CRLF
				+ ">" + CRLF + "> On 2009/11/29, at 9:56, sato jiro wrote:" + CRLF + ">" + CRLF
				+ "> > 田中さま" + CRLF + "> >" + CRLF
				+ "> > テスト工業の佐藤です。いつもお世話になっております。"
				+ CRLF + "> > お休みのところ申し訳ございません。"
				+ CRLF + "> >" + CRLF + "> > 本件、何とぞ迅速なお手配を賜りますようお願い申し上げます。"
				+ CRLF + "> > 弊社メンバーも休日返上で作業を進めておりますが、このライセンス部分については"
				+ CRLF + "> > 貴社のお力添えがないと先に進むことができない状況です。"
				+ CRLF + "> > お休みのところ大変恐縮ではございますが納期が月曜となっておりまして、本日中"
				+ CRLF + "> > にもどなたかにご対応いただければ非常に有り難く存じます。"
				+ CRLF + "> > 不可能であれば月曜の早い時間でのご対応をお願いいたします。"
				+ CRLF + "> > なお必要であれば下記私の携帯にご連絡いただけば幸いです。" + CRLF + "> >" + CRLF
				+ "> > 09000000001" + CRLF + "> > 09000000002" + CRLF + "> >" + CRLF
				+ "> > 勝手なお願いで心苦しい限りですが、宜しくお願い申し上げます。" + CRLF + "> > 以上" + CRLF + "> >"
				+ CRLF + "> >" + CRLF + "> > 件名: Wagby 緊急サポート E20091128_204651" + CRLF
				+ "> > 日付: Sat, 28 Nov 2009 20:46:51 +0900 (JST)" + CRLF
				+ "> > 送信者: info@vendor.example" + CRLF + "> > 宛先: parts@customer.example"
				+ CRLF + "> > Cc: support@vendor.example" + CRLF + "> >" + CRLF
				+ "> >> オンラインサポートID：E20091128_204651" + CRLF
				+ "> >> 問い合わせアカウント：parts@customer.example" + CRLF
				+ "> >>" + CRLF + "> >>" + CRLF
				+ "> >> Wagby オンラインサポートをご利用いただきありがとうござい"
				+ CRLF + "> >> ます。以下の内容でお問い合わせを受付いたしました。" + CRLF
				+ "> >>" + CRLF + "> >> -----ここから" + CRLF
				+ "> >> ■内容の種類" + CRLF
				+ "> >> ライセンスキーが効かない" + CRLF + "> >>" + CRLF
				+ "> >> ■詳細" + CRLF
				+ "> >> 開発ライセンスで開発したWagbyのアプリケーションを本番環境にコピーして、本番環境に対して、御社より購入した「Wagby Pro Plus(認証接続ライセンス)」を設定したのだが、"
				+ CRLF
				+ "> >> 「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」"
				+ CRLF + "> >> というエラーが出て操作ができなくなってしまう。" + CRLF
				+ "> >>" + CRLF
				+ "> >> 開発に使用しているマシンに設定しているライセンスは、「packagename=&quot;jp.co.customer.hyouka&quot; projectid=&quot;hyouka&quot;」。"
				+ CRLF
				+ "> >> ここで作成したwagbyappを本番機のLinuxにコピーして、createApplicationID.shを実行してできた appid.txtをWagbyライセンス管理システムに登録して本番機のライセンスキーを生成しました。";

		final String s2 = CRLF + "> >>" + CRLF
				+ "> >> 本番準備のため非常に急いでおります。"
				+ CRLF + "> >> ご回答お待ちしております。" + CRLF
				+ "> >>" + CRLF + "> >> ■Wagbyバージョン" + CRLF + "> >> 6.5.1.3" + CRLF
				+ "> >>" + CRLF
				+ "> >> ■Webアプリケーションが稼動するマシンのOS"
				+ CRLF + "> >> CentOS 5.3" + CRLF + "> >>" + CRLF
				+ "> >> ■クライアントマシンのOS" + CRLF
				+ "> >> Windows XP SP2,3" + CRLF + "> >>" + CRLF + "> >> ■ブラウザ" + CRLF
				+ "> >> Firefox 3.5.5" + CRLF + "> >>" + CRLF
				+ "> >> ■外部データベース" + CRLF + "> >> DB2" + CRLF + "> >>"
				+ CRLF + "> >> -----ここまで" + CRLF + "> >>" + CRLF
				+ "> >> このメールはお客様のお問い合わせ内容をご確認していただく"
				+ CRLF
				+ "> >> ためのものです。弊社サポートにて本問合せを受付後すぐに"
				+ CRLF
				+ "> >> 電子メールにて最初の回答を行います。"
				+ CRLF
				+ "> >> なお、このメールの送信元メールアドレスは送信用です。"
				+ CRLF
				+ "> >> このメールアドレスへのご返信は回答できませんので、ご注意"
				+ CRLF + "> >> ください。" + CRLF + "> >>" + CRLF + "> >> ---" + CRLF
				+ "> >> Wagby オンラインサポート" + CRLF + ">" + CRLF + ">" + CRLF
				+ "===================================================================" + CRLF
				+ "◆◆◆ 第20回 TestKogyo Forum 東京 【11月12日〜12月11日】開催　◆◆◆" + CRLF
				+ "今年のテーマはUP!" + CRLF + CRLF + "東京会場ではこれまでにない個別セッションの連続開催！"
				+ CRLF + "・Day1：新分野【Enterprise Front-end Integration】の発表！" + CRLF
				+ "・Day2：Tsunagi技術による開発プロセス変革！" + CRLF + "・Day3：公認会計士 高橋次郎氏によるご講演！"
				+ CRLF + "・Day4：最新事例のご紹介　" + CRLF + "・Day5：TestKogyoユーザ会ご協力によるパネルディスカッション　"
				+ CRLF + CRLF + "会場：テスト工業新宿本社17階" + CRLF
				+ "盛り沢山の内容で皆様のお越しをお待ちしております。" + CRLF
				+ " ↓お申込みはこちらまで！↓" + CRLF
				+ "http://www.customer.example/semi_eve/events/forum20th.shtml" + CRLF
				+ "−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−" + CRLF
				+ " (株)テスト工業　マーケティング部" + CRLF + "佐藤一郎　 sato@customer.example" + CRLF
				+ " TEL：03-0000-0001　FAX：03-0000-0002" + CRLF
				+ "=====================================================================" + CRLF;

		cnt = cnt + s2;

		final MailBodyParser parser = new MailBodyParser(labels, init);
		parser.setDataStartChar('：');
		process_test(parser, labels, init, cnt, "test12");
	}

	/** 区切り文字が < と > の場合 */
	private static void test13() {
		final String[] labels = {
				"ID", "アカウント", "所属グループ", "新規パスワード", "新規パスワード(確認用)",
				"名前", "NAME", "所属事業部", "メールアドレス",
				"アカウントロック情報", "表示優先度", "パスワード更新日時", "プリンシパル",
				"最終ログオン日時", "ログオンルール", "No", "IPアドレス"
		};

		final String[][] inits = {
				{
					"ID", "-1"
				}
		};

		// Trace: 新規パスワード(確認用) keeps growing past 新規パスワード because ( still fits the longer label,
		// and the exact match comes at <. The last line has no CRLF, but its > still stores the
		// value.
		String cnt = "ID<1111>" + CRLF + "アカウント<123456789>" + CRLF
				+ "新規パスワード<thermal>" + CRLF + "新規パスワード(確認用)<thermal>" + CRLF
				+ "名前<メールテスト>" + CRLF + "NAME<Mailtest>" + CRLF
				+ "所属事業部<メールテスト事業部>" + CRLF + "メールアドレス<tanaka@vendor.example>";

		final MailBodyParser parser = new MailBodyParser(labels, inits);
		parser.setDataStartChar('<');
		parser.setDataEndChar('>');

		process_test(parser, labels, inits, cnt, "test13");
	}

	/**
	 * Prints all headers and then all values in the same order, so the nth data line belongs to
	 * the nth header line.
	 */
	private static void process_test(final MailBodyParser parser, final String[] labels, final String[][] init,
			final String cnt, final String title) {
		parser.parse(cnt);

		final String[] header = parser.getHeaderPart();
		final String[] data = parser.getDataPart();

		System.out.println("=== " + title + " ===");

		for (final String s : header) System.out.println("header='" + s + "'");
		for (final String s : data) System.out.println("data='" + s + "'");
	}
}
