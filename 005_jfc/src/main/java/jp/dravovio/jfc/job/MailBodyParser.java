/*
 * Extracts labelled values from a mail body: for each of a fixed set of labels, it records the
 * text between a data-start character that follows the label and the next data-end character. The
 * constructor builds an array of label/value pairs ordered by label length, longest first. It also
 * builds an index from each label's first character to the labels that begin with it. parse walks
 * the body once as a three-state machine (searching, reading a header, reading a value) and writes
 * into those shared pairs. getHeaderPart and getDataPart then read the pairs back as parallel
 * arrays; delimiters and the width option must be set before parse, which reads them when it
 * starts.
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
 * メール本文を解析するクラス。
 *
 */
public class MailBodyParser {

	/**
	 * Its first character, '\r', is the default end character, so by default a value runs to the
	 * end of its line.
	 */
	private static String CRLF = "\r\n";
	private boolean debug = false;
	private static final Logger logger = LogManager.getLogger(MailBodyParser.class.getName());

	//ステータス
	private static enum Status {
		/**
		 * Header builds a label character by character against the candidate set; Value copies
		 * characters until the end character; SearchingNextHeader skips characters until one
		 * begins some label.
		 */
		Header,
		Value,
		SearchingNextHeader
	}

	/**
	 * One label and its current value; the getters return an empty string instead of null, so a
	 * label with no init value and no match in the body reads as empty.
	 */
	private static class HeaderValuePair {

		private String header;
		private String value;

		public HeaderValuePair(String header, String value) {
			this.header = header;
			this.value = value;
		}

		public String getHeader() {
			return header != null ? header : "";
		}

		public String getValue() {
			return value != null ? value : "";
		}

		/**
		 * Called by parse on every match, so a label that appears twice in the body keeps its
		 * later value.
		 */
		public void setValue(String value) {
			this.value = value;
		}

		public String toString() {
			return header + "=" + value;
		}

	}

	/**
	 * Ordered longest label first; this is also the order of the arrays returned by getHeaderPart
	 * and getDataPart, not the order in which labels were passed in.
	 */
	private HeaderValuePair[] contents;
	/**
	 * Character that must follow a complete label for its value to begin; the constructor sets a
	 * half-width space.
	 */
	private char dataStartChar;
	private char dataEndChar;
	/**
	 * Maps a one-character string to every label starting with it; parse uses it to decide where a
	 * header may begin.
	 */
	private Map<String, Set<String>> firstCharacterOfHeaderMap;
	private boolean zenkakuHankakuEqualFlag;

	/**
	 * Takes effect on the next parse call, which copies the delimiters when it starts.
	 */
	public void setDataStartChar(char dataStartChar) {
		this.dataStartChar = dataStartChar;
	}

	public void setDataEndChar(char dataEndChar) {
		this.dataEndChar = dataEndChar;
	}

	//半角と全角の全記号を同一視することにするか。
	public void setZenkakuHankakuEqual(boolean equalFlag) {
		zenkakuHankakuEqualFlag = equalFlag;
	}

	public void setDebug(boolean flag) {
		debug = flag;
	}

	/**
	 *
	 * @param	labels	解析対象とするヘッダーの配列。
	 * 					例えば、本文に「○×ID:」、「○×名:」、「○×備考:」が含まれていて、「:」の前を格納するフィールドを解析したいのであれば、
	 *					String[] def = {"○×ID", "○×名", "○×備考"};
	 *					とする。
	 * @param	init	初期値。ヘッダー:値、の順番で指定する。
	 * 					例えば、ID＝＜1＞というのが本文中にあった場合、そのIDがない場合のデフォルト値はよく0や-1である。
	 * 					この場合は、
	 * 					String[][] init = {{"○×ID", "-1"}};
	 * 					とする。
	 * 					nullでもよい。
	 */
	public MailBodyParser(String[] labels, String[][] init) {

		if (debug) {
			for (String label: labels) logger.info("label:" + label);
			if (init != null && init.length > 0) {
				for (int i = 0; i < init.length; i++) {
					logger.info("init[" + i + "]:" + init[i][0] + "=" + init[i][1]);
				}
			}
		}

		//headerを長い順にソートさせたリストをつくる。
		Map<Integer, Set<String>> labelMap = new TreeMap<Integer, Set<String>>();
		// Keys are negated lengths so the TreeMap's ascending order gives longest labels first,
		// e.g. lengths 4, 2, 7 become keys -7, -4, -2. Equal-length labels share a HashSet, so a
		// repeated label such as "No" collapses into one pair, and the order among equal-length
		// labels is unspecified.
		for (String label: labels) {
			Integer key = label.length() * -1;
			Set<String> set = labelMap.get(key);
			if (set == null) {
				set = new HashSet<String>();
				labelMap.put(key, set);
			}
			set.add(label);
		}
		List<String> list = new ArrayList<String>();
		for (Map.Entry<Integer, Set<String>> entry: labelMap.entrySet()) {
			list.addAll(entry.getValue());
		}

		//HeaderValuePairをつくっていく。
		contents = new HeaderValuePair[list.size()];
		// contents can be shorter than labels because of that collapsing. For each label, the
		// first init row whose element 0 equals it supplies element 1 as the starting value; rows
		// naming no label are ignored.
		for (int i = 0; i < contents.length; i++) {
			String header = list.get(i);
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

		//データのスタートとエンドの文字を設定する。
		dataStartChar = ' ';
		dataEndChar = CRLF.charAt(0);

		//解析用にMapをつくる。
		//ヘッダー先頭1文字からの検索用のMapをつくる。(1文字-[ヘッダー])
		firstCharacterOfHeaderMap = new HashMap<String, Set<String>>();
		// An empty label gets no entry, so parse can never enter it and its value stays at its
		// init value.
		for (HeaderValuePair p: contents) {
			String header = p.getHeader();
			if (header.length() == 0) {
				continue;
			}
			String firstCharacter = header.substring(0, 1);
			Set<String> headerSet = firstCharacterOfHeaderMap.get(firstCharacter);
			if (headerSet == null) {
				headerSet = new HashSet<String>();
				firstCharacterOfHeaderMap.put(firstCharacter, headerSet);
			}
			headerSet.add(header);
		}

	}

	/**
	 * 本文を解析する。
	 * @param	cnt	本文
	 */
	public void parse(String cnt) {
		// Null or empty input returns at once and leaves every value as it was. In all cases,
		// values from init or from an earlier parse call survive unless a new match overwrites
		// them.
		if (cnt == null || cnt.length() == 0) {
			return;
		}

		// These hold the alternate forms. Both the configured and the alternate character are
		// accepted below, so with the flag off each check compares against the same character
		// twice.
		char dataStartChar0 = dataStartChar;
		char dataEndChar0 = dataEndChar;
		if (debug) {
			logger.info("dataStartChar0=" + (int) dataStartChar0);
			logger.info("dataEndChar0=" + (int) dataEndChar0);
			logger.info("zenkakuHankakuEqualFlag=" + zenkakuHankakuEqualFlag);
		}

		//dataStart,End文字設定が半角、全角を含んでいる場合を考慮する。
		//例えば、dataStartChar=":" の場合、半角、全角の両方の場合を考慮する。
		//半角から全角への変換を先に試し、変換できなければ全角から半角への変換を試す。
		if (zenkakuHankakuEqualFlag) {
			// If the half-to-full filter changes the delimiter, the first character of the result
			// becomes the alternate. Otherwise the full-to-half filter is tried, and if neither
			// changes it no alternate is added.
			StringConvFilter kigouH2Z = new StringConvKigouH2ZFilter();
			StringConvKigouZ2HFilter filter = new StringConvKigouZ2HFilter();
			String s = String.valueOf(dataStartChar);
			String ns = kigouH2Z.filter(s);
			if (s.equals(ns) == false) {
				//半角から全角へ変換できたので、全角を採用する。
				dataStartChar0 = ns.charAt(0);
			} else {
				ns = filter.filter(s);
				if (s.equals(ns) == false) {
					//全角から半角へ変換できたので、半角を採用する。
					dataStartChar0 = ns.charAt(0);
				}
			}
			// The end character is handled the same way, independently of the start character.
			String e = String.valueOf(dataEndChar);
			String ne = kigouH2Z.filter(e);
			if (e.equals(ne) == false) {
				//半角から全角へ変換できたので、全角を採用する。
				dataEndChar0 = ne.charAt(0);
			} else {
				ne = filter.filter(e);
				if (e.equals(ne) == false) {
					//全角から半角へ変換できたので、半角を採用する。
					dataEndChar0 = ne.charAt(0);
				}
			}
			if (debug) {
				logger.info("[2] dataStartChar0=" + (int) dataStartChar0);
				logger.info("[2] dataEndChar0=" + (int) dataEndChar0);
			}
		}

		//ステータスの初期化
		Status status = Status.SearchingNextHeader;

		int length = cnt.length();
		StringBuilder headerBuf = new StringBuilder();
		StringBuilder contentBuf = new StringBuilder();
		// Assigned on every entry to Header, so it is non-null whenever the Header branch iterates
		// it.
		Set<String> headerCandidateSet = null;
		HeaderValuePair targetHeaderValue = null;

		// A header can begin at any position, not only at a line start: any character in the
		// searching state that begins some label starts one. It becomes a value only if the whole
		// label is followed by the start character.
		for (int i = 0; i < length; i++) {
			char c = cnt.charAt(i);

			if (status == Status.Header) {
				//ヘッダーの解析中。
				if (debug) logger.info("[" + c + "]");

				//データスタート文字が出現した。
				if (c == dataStartChar || c == dataStartChar0) {
					// The buffer must equal a label exactly. With label "氏名" and start ' ', the
					// text "氏 名 山田" gives buffer "氏" at the first space; that space is dropped. It
					// gives "氏名" at the second space, which matches.
					String _header = headerBuf.toString();
					if (debug) logger.info("_header=" + _header);
					//一致するヘッダーがあれば、ステータスをValueに変更する。
					for (HeaderValuePair p: contents) {
						if (p.getHeader().equals(_header)) {
							targetHeaderValue = p;
							status = Status.Value;
							if (debug) logger.info("find pair.");
							break;
						}
					}
					// targetHeaderValue is null on every entry to Header, so this means no label
					// matched. The start character is kept only if it extends a candidate, e.g.
					// "氏" plus ' ' toward label "氏 名". Otherwise it is dropped and the state stays
					// Header.
					if (targetHeaderValue == null) {
						//データスタート文字が出現したが、既存のヘッダーに一致するものはなかった。
						//データスタート文字を含めても候補ヘッダーの先頭に一致する場合は、
						//その文字をヘッダーの一部としてヘッダーバッファに追加し、解析を続ける。
						String _header2 = headerBuf.toString() + c;
						boolean appendFlag = false;
						// appendFlag limits the append to once even when several candidates share
						// the prefix.
						for (String candidate: headerCandidateSet) {
							if (debug) {
								logger.info("[a] candidate='" + candidate + "', _header='" + _header2 + "'");
							}
							if (candidate.startsWith(_header2)) {
								if (!appendFlag) {
									headerBuf.append(c);
									appendFlag = true;
								}
								if (debug) logger.info("headerBuf(1)=" + headerBuf);
							}
						}
					}
				} else {
					//データスタート文字以外の文字。
					String _header2 = headerBuf.toString() + c;
					boolean appendFlag = false;
					for (String candidate: headerCandidateSet) {
						if (debug) {
							logger.info("[b] candidate='" + candidate + "', _header='" + _header2 + "'");
						}
						if (candidate.startsWith(_header2)) {
							if (!appendFlag) {
								headerBuf.append(c);
								appendFlag = true;
							}
							if (debug) logger.info("headerBuf(2)=" + headerBuf);
						}
					}
					if (!appendFlag) {
						if (!Character.isWhitespace(c)) {
							//次のヘッダーを探す。
							status = Status.SearchingNextHeader;
							// c may itself start another header, so it is examined again while searching.
							i--;
						}
					}

				}
			} else if (status == Status.Value) {
				//値の解析中。
				if (debug) logger.info("<" + c + ">");

				// Only the end character finishes a value. Everything before it is kept, including
				// leading or trailing spaces and a second start character. If the input ends
				// first, the collected text is never stored.
				if (c == dataEndChar || c == dataEndChar0) {
					String value = contentBuf.toString();
					if (targetHeaderValue != null) {
						targetHeaderValue.setValue(value);
						if (debug) logger.info("targetHeaderValue=" + targetHeaderValue);
					}

					// The buffers are rebuilt when the next header begins. Clearing
					// targetHeaderValue lets the next Header state tell a match from no match.
					headerBuf = null;
					contentBuf = null;
					targetHeaderValue = null;

					//次のヘッダーを探す。
					status = Status.SearchingNextHeader;
				} else {
					contentBuf.append(c);
				}

			} else if (status == Status.SearchingNextHeader) {
				//次のヘッダーを探す。
				if (firstCharacterOfHeaderMap.containsKey(String.valueOf(c))) {
					//ステータスをHeaderに変更する。
					status = Status.Header;
					// Characters that begin no label, such as '\n', quote marks or bullets, never
					// reach here and are skipped. Fresh buffers start with this character, and the
					// candidate set limits which labels the following characters may extend.
					headerBuf = new StringBuilder();
					contentBuf = new StringBuilder();

					headerCandidateSet = firstCharacterOfHeaderMap.get(String.valueOf(c));
					headerBuf.append(c);
					if (debug) logger.info("!" + c + "!");
				}
			} // END --- if (status == ...

		}

	}

	/**
	 * Selects which field of a pair goes into an output array.
	 */
	private abstract class PartRule {
		abstract String adapt(HeaderValuePair p);
	}

	/**
	 * 本文解析の結果得られたヘッダーパートを文字列配列で返す。
	 * @return	String[]
	 */
	public String[] getHeaderPart() {
		// Labels in contents order, longest first and without duplicates; index i lines up with
		// index i of getDataPart.
		return getPartProcess(new PartRule() {
			String adapt(HeaderValuePair p) {
				return p.getHeader();
			}
		});
	}

	/**
	 * 本文解析の結果得られたデータパートを文字列配列で返す。
	 * @return	String[]
	 */
	public String[] getDataPart() {
		// Values in the same order, with "" where a label was neither initialised nor found.
		return getPartProcess(new PartRule() {
			String adapt(HeaderValuePair p) {
				return p.getValue();
			}
		});
	}

	/**
	 * Builds a new array on each call, filled by applying the rule to each pair in contents order.
	 */
	private String[] getPartProcess(PartRule rule) {
		int length = contents.length;
		String[] ret = new String[length];
		for (int i = 0; i < length; i++) {
			ret[i] = rule.adapt(contents[i]);
		}
		return ret;
	}

	/**
	 * Runs each scenario in turn and prints what it extracted; nothing is checked automatically.
	 */
	public static void main(String[] args) {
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

	/**
	 * Default delimiters with labels that contain a space: "氏 名 山田 太郎" yields "山田 太郎", 顧客ID keeps
	 * "-1" from init, and 備考 stays "".
	 */
	private static void test1() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名 山田 太郎"  + CRLF
			+ "住 所 沖縄県"  + CRLF
			+ "電話番号 000-000-0000"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test1");
	}

	/**
	 * The ideographic space before "住 所" is skipped in the searching state, since no label begins
	 * with it.
	 */
	private static void test2() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名 山田 太郎"  + CRLF
			+ "　住 所 沖縄県"  + CRLF
			+ "電話番号 000-000-0000"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test2");
	}

	/**
	 * Leading spaces of either width before a label are skipped the same way.
	 */
	private static void test3() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "　氏 名 山田 太郎"  + CRLF
			+ "　住 所 沖縄県"  + CRLF
			+ "  電話番号 000-000-0000"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test3");
	}

	private static void test4() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "　氏 名 山 田 太 郎 "  + CRLF
			+ "　住 所 沖縄県　"  + CRLF
			+ "  電話番号 000-000-0000  "  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test4");
	}

	/**
	 * Half-width '<' and '>' are configured but the body uses full-width brackets, so matching
	 * them depends on the flag and the conversion filters. The ideographic space after 電話番号 is
	 * skipped as whitespace in Header.
	 */
	private static void test5() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名＜山田 太郎＞　"  + CRLF
			+ "　住 所＜沖縄県＞"  + CRLF
			+ "  電話番号　＜000-000-0000＞"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		parser.setDataStartChar('<');
		parser.setDataEndChar('>');
		parser.setZenkakuHankakuEqual(true);
		process_test(parser, label, init, cnt, "test5");
	}

	/**
	 * The value ends at the first ＞, storing "山田 太郎"; the second ＞ is then skipped while
	 * searching.
	 */
	private static void test6() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名＜山田 太郎＞＞　"  + CRLF
			+ "　住 所＜沖縄県＞"  + CRLF
			+ "  電話番号　＜000-000-0000＞"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		parser.setDataStartChar('＜');
		parser.setDataEndChar('＞');
		process_test(parser, label, init, cnt, "test6");
	}

	/**
	 * The second ＜ becomes part of the value, giving "＜山田 太郎". The spaces around the phone number
	 * stay, giving " 000-000-0000 ".
	 */
	private static void test7() {
		String[] label = new String[] {"顧客ID", "氏 名", "住 所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名＜＜山田 太郎＞＞　"  + CRLF
			+ "　住 所＜沖 縄 県＞"  + CRLF
			+ "  電話番号　＜ 000-000-0000 ＞"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		parser.setDataStartChar('＜');
		parser.setDataEndChar('＞');
		process_test(parser, label, init, cnt, "test7");
	}

	private static void test8() {
		String[] label = new String[] {"顧客ID", "氏名", "住所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名 山田 太郎"  + CRLF
			+ "住　所 沖縄県"  + CRLF
			+ "電話番号 000-000-0000"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test8");
	}

	/**
	 * No start character follows any label, so each header is abandoned at its first value
	 * character. Only 顧客ID has a value, its init "-1".
	 */
	private static void test9() {
		String[] label = new String[] {"顧客ID", "氏名", "住所", "電話番号", "備考"};
		String[][] init = new String[][] {{"顧客ID", "-1"},};
		String cnt = "氏 名山田 太郎"  + CRLF
			+ "住　所沖縄県"  + CRLF
			+ "電話番号000-000-0000"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test9");
	}

	/**
	 * "状態 注文" stores "注文"; the '注' inside it is not taken as the start of 注文ID because the state
	 * is Value.
	 */
	private static void test10() {
		String[] label = new String[] {"注文ID", "状態", "製品名", "注文個数"};
		String[][] init = new String[][] {{"注文ID", "-1"},};
		String cnt = "状態 注文"  + CRLF
			+ "製品名 マンゴー"  + CRLF
			+ "注文個数 10"  + CRLF;
		MailBodyParser parser = new MailBodyParser(label, init);
		process_test(parser, label, init, cnt, "test10");
	}

	/**
	 * Full-width colon as start with the default end; only the first two lines contain '：'. The
	 * repeated "No" label becomes a single pair.
	 */
	private static void test11() {

		String[] label = new String[] {
				"製品",
				"メール番号",
				"サポートカテゴリ",
				"オンラインサポートID",
				"問い合わせアカウント",
				"ステータス",
				"問い合わせ区分",
				"消費サポートポイント",
				"親メール番号",
				"担当者",
				"対応日",
				"備考",
				"関連バグレポート",
				"No",
				"バグレポートID",
				"タイトル",
				"件名",
				"送信者",
				"送信日時",
				"送信日",
				"宛先",
				"CC",
				"本文",
				"添付ファイル有無",
				"添付ファイル",
				"No",
				"ファイル名",
				"作成者",
				"作成日",
				"更新者",
				"更新日"
		};
		String[][] init = null;
		String cnt = "オンラインサポートID：E20091128_204651"  + CRLF
				+ "問い合わせアカウント：support-user@client.example" + CRLF
				+ ""  + CRLF
				+ ""  + CRLF
				+ "Wagby オンラインサポートをご利用いただきありがとうござい"  + CRLF
				+ "ます。以下の内容でお問い合わせを受付いたしました。"  + CRLF
				+ ""  + CRLF
				+ "-----ここから"  + CRLF
				+ "■内容の種類"  + CRLF
				+ "ライセンスキーが効かない"  + CRLF
				+ ""  + CRLF
				+ "■詳細"  + CRLF
				+ "開発ライセンスで開発したWagbyのアプリケーションを本番環境にコ"
				+ "ピーして、本番環境に対して、御社より購入した「Wagby Pro Plus(認証接続ライセンス)」を設定したのだが、"  + CRLF
				+ "「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」"  + CRLF
				+ "というエラーが出て操作ができなくなってしまう。"  + CRLF
				+ ""  + CRLF
				+ "開発に使用しているマシンに設定しているライセンスは、「packagename=&quot;jp.co.example_corp.hyouka&quot; projectid=&quot;hyouka&quot;」。"  + CRLF
				+ "ここで作成したwagbyappを本番機のLinuxにコピーして、createApplicationID.shを実行してできた appid.txtをWagbyライセンス管理システムに登録して本番機のライセンスキーを生成しました。"  + CRLF
				+ ""  + CRLF
				+ "本番準備のため非常に急いでおります。"  + CRLF
				+ "ご回答お待ちしております。"  + CRLF
				+ ""  + CRLF
				+ "■Wagbyバージョン"  + CRLF
				+ "6.5.1.3"  + CRLF
				+ ""  + CRLF
				+ "■Webアプリケーションが稼働するマシンのOS"  + CRLF
				+ "CentOS 5.3"  + CRLF
				+ ""  + CRLF
				+ "■クライアントマシンのOS"  + CRLF
				+ "Windows XP SP2,3"  + CRLF
				+ ""  + CRLF
				+ "■ブラウザ"  + CRLF
				+ "Firefox 3.5.5"  + CRLF
				+ ""  + CRLF
				+ "■外部データベース"  + CRLF
				+ "DB2"  + CRLF
				+ ""  + CRLF
				+ "-----ここまで"  + CRLF
				+ ""  + CRLF
				+ "このメールはお客様のお問い合わせ内容をご確認していただく"  + CRLF
				+ "ためのものです。弊社サポートにて本問合せを受付後すぐに"  + CRLF
				+ "電子メールにて最初の回答を行います。"  + CRLF
				+ "なお、このメールの送信元メールアドレスは送信用です。"  + CRLF
				+ "このメールアドレスへのご返信は回答できませんので、ご注意"  + CRLF
				+ "ください。"  + CRLF
				+ ""  + CRLF
				+ "---"  + CRLF
				+ "Wagby オンラインサポート"  + CRLF;

		MailBodyParser parser = new MailBodyParser(label, init);
		parser.setDataStartChar('：');
		process_test(parser, label, init, cnt, "test11");
	}

	/**
	 * Headers are found mid-line, so quoted lines like "> >> オンラインサポートID：…" still yield values.
	 * Quoted lines with a half-width ':' such as "送信者:" do not, as the flag is off.
	 */
	private static void test12() {

		String[] label = new String[] {
				"製品",
				"メール番号",
				"サポートカテゴリ",
				"オンラインサポートID",
				"問い合わせアカウント",
				"ステータス",
				"問い合わせ区分",
				"消費サポートポイント",
				"親メール番号",
				"担当者",
				"対応日",
				"備考",
				"関連バグレポート",
				"No",
				"バグレポートID",
				"タイトル",
				"件名",
				"送信者",
				"送信日時",
				"送信日",
				"宛先",
				"CC",
				"本文",
				"添付ファイル有無",
				"添付ファイル",
				"No",
				"ファイル名",
				"作成者",
				"作成日",
				"更新者",
				"更新日"
		};
		String[][] init = null;
		String cnt = "テスト技研"  + CRLF
				+ "山本 様"  + CRLF
				+ ""  + CRLF
				+ "いつもお世話になっております。"  + CRLF
				+ "サンプル商事の田中一郎です。"  + CRLF
				+ ""  + CRLF
				+ "休日にもかかわらずご対応いただき、ありがとうございます。"  + CRLF
				+ ""  + CRLF
				+ "アプリケーションの準備を整えて、午後から作業を再開いたします。"  + CRLF
				+ ""  + CRLF
				+ "昨日行った作業で、山本様よりご指示のあった手順で試してみましたが、"  + CRLF
				+ "「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」"  + CRLF
				+ "のエラーメッセージが表示されてしまいます。"  + CRLF
				+ "ログインはできるのですが、メニューからどの項目を選択してもこのエラーになります。"  + CRLF
				+ ""  + CRLF
				+ "このエラーメッセージが出る場合に考えられる可能性として、どのような問題が"  + CRLF
				+ "考えられるのでしょうか？"  + CRLF
				+ ""  + CRLF
				+ "午後の作業にて、もう一度同じ手順を試してみようと思います。"  + CRLF
				+ "そして、その結果をご報告いたします。"  + CRLF
				+ ""  + CRLF
				+ "ご連絡は山本様に直接メールでよろしいでしょうか？"  + CRLF
				+ ""  + CRLF
				+ ""  + CRLF
				+ "----- Original Message -----"  + CRLF
				+ "> サンプル商事"  + CRLF
				+ "> 田中 様"  + CRLF
				+ ">"  + CRLF
				+ "> 山本@テスト技研です。お世話になっております。"  + CRLF
				+ ">"  + CRLF
				+ "> 本日は他のメンバーが休んでおりますので、私の方で"  + CRLF
				+ "> 対応させていただきます。"  + CRLF
				+ ">"  + CRLF
				+ "> まず原因切り分けのため、いったん本番機用として"  + CRLF
				+ "> 作成したライセンスキーファイルを、弊社ライセンス"  + CRLF
				+ "> 管理システムからいったん削除していただけます"  + CRLF
				+ "> でしょうか。"  + CRLF
				+ ">"  + CRLF
				+ "> # 繰り返しコンテナの「削除」ボタンにより"  + CRLF
				+ "> # いったんクリアされます。"  + CRLF
				+ ">"  + CRLF
				+ "> その後、種別「本番機」を選択し、再度 appid.txt"  + CRLF
				+ "> を登録ください。改めてライセンスキーファイルが"  + CRLF
				+ "> 生成されます。"  + CRLF
				+ ">"  + CRLF
				+ "> 本番機への直接登録は以下の手順となります。"  + CRLF
				+ "> support.example/support/systemman/licensekey.html"  + CRLF
				+ ">"  + CRLF
				+ "> 登録後、次の方法で確認できます。"  + CRLF
				+ "> support.example/support/systemman/licensekey.html#check"  + CRLF
				+ ">"  + CRLF
				+ "> それでは、どうぞよろしくお願い致します。"  + CRLF
				+ ">"  + CRLF
				+ ">"  + CRLF
				+ "> On 2009/11/29, at 9:56, sato jiro wrote:"  + CRLF
				+ ">"  + CRLF
				+ "> > 山本さま"  + CRLF
				+ "> >"  + CRLF
				+ "> > サンプル商事の田中です。いつもお世話になっております。"  + CRLF
				+ "> > お休みのところ申し訳ございません。"  + CRLF
				+ "> >"  + CRLF
				+ "> > 本件、何とぞ迅速なお手配を賜りますようお願い申し上げます。"  + CRLF
				+ "> > 弊社メンバーも休日返上で作業を進めておりますが、このライセンス部分については"  + CRLF
				+ "> > 貴社のお力添えがないと先に進むことができない状況です。"  + CRLF
				+ "> > お休みのところ大変恐縮ではございますが納期が月曜となっておりまして、本日中"  + CRLF
				+ "> > にもどなたかにご対応いただければ非常に有り難く存じます。"  + CRLF
				+ "> > 不可能であれば月曜の早い時間でのご対応をお願いいたします。"  + CRLF
				+ "> > なお必要であれば下記私の携帯にご連絡いただけば幸いです。"  + CRLF
				+ "> >"  + CRLF
				+ "> > 09000000001"  + CRLF
				+ "> > 09000000002"  + CRLF
				+ "> >"  + CRLF
				+ "> > 勝手なお願いで心苦しい限りですが、宜しくお願い申し上げます。"  + CRLF
				+ "> > 以上"  + CRLF
				+ "> >"  + CRLF
				+ "> >"  + CRLF
				+ "> > 件名: Wagby 緊急サポート E20091128_204651"  + CRLF
				+ "> > 日付: Sat, 28 Nov 2009 20:46:51 +0900 (JST)"  + CRLF
				+ "> > 送信者: info@vendor.example"  + CRLF
				+ "> > 宛先: support-user@client.example"  + CRLF
				+ "> > Cc: helpdesk@vendor.example"  + CRLF
				+ "> >"  + CRLF
				+ "> >> オンラインサポートID：E20091128_204651"  + CRLF
				+ "> >> 問い合わせアカウント：support-user@client.example"  + CRLF
				+ "> >>"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> Wagby オンラインサポートをご利用いただきありがとうござい"  + CRLF
				+ "> >> ます。以下の内容でお問い合わせを受付いたしました。"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> -----ここから"  + CRLF
				+ "> >> ■内容の種類"  + CRLF
				+ "> >> ライセンスキーが効かない"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■詳細"  + CRLF
				+ "> >> 開発ライセンスで開発したWagbyのアプリケーションを本番環境にコピーして、本番環境に対して、御社より購入した「Wagby Pro Plus(認証接続ライセンス)」を設定したのだが、"  + CRLF
				+ "> >> 「接続の有効時間が切れました（もしくは管理者によって接続が解除されました）再ログオンしてください」"  + CRLF
				+ "> >> というエラーが出て操作ができなくなってしまう。"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> 開発に使用しているマシンに設定しているライセンスは、「packagename=&quot;jp.co.example_corp.hyouka&quot; projectid=&quot;hyouka&quot;」。"  + CRLF
				+ "> >> ここで作成したwagbyappを本番機のLinuxにコピーして、createApplicationID.shを実行してできた appid.txtをWagbyライセンス管理システムに登録して本番機のライセンスキーを生成しました。"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> 本番準備のため非常に急いでおります。"  + CRLF
				+ "> >> ご回答お待ちしております。"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■Wagbyバージョン"  + CRLF
				+ "> >> 6.5.1.3"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■Webアプリケーションが稼働するマシンのOS"  + CRLF
				+ "> >> CentOS 5.3"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■クライアントマシンのOS"  + CRLF
				+ "> >> Windows XP SP2,3"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■ブラウザ"  + CRLF
				+ "> >> Firefox 3.5.5"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ■外部データベース"  + CRLF
				+ "> >> DB2"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> -----ここまで"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> このメールはお客様のお問い合わせ内容をご確認していただく"  + CRLF
				+ "> >> ためのものです。弊社サポートにて本問合せを受付後すぐに"  + CRLF
				+ "> >> 電子メールにて最初の回答を行います。"  + CRLF
				+ "> >> なお、このメールの送信元メールアドレスは送信用です。"  + CRLF
				+ "> >> このメールアドレスへのご返信は回答できませんので、ご注意"  + CRLF
				+ "> >> ください。"  + CRLF
				+ "> >>"  + CRLF
				+ "> >> ---"  + CRLF
				+ "> >> Wagby オンラインサポート"  + CRLF
				+ ">"  + CRLF
				+ ">"  + CRLF
				+ "==================================================================="  + CRLF
				+ "◆◆◆ 第20回 SampleCorp Forum 東京 【11月12日〜12月11日】開催　◆◆◆"  + CRLF
				+ "今年のテーマはUP!"  + CRLF
				+ ""  + CRLF
				+ "東京会場ではこれまでにない個別セッションの連続開催！"  + CRLF
				+ "・Day1：新分野【Enterprise Front-end Integration】の発表！"  + CRLF
				+ "・Day2：Tsunagi技術による開発プロセス変革！"  + CRLF
				+ "・Day3：公認会計士 高橋三郎氏によるご講演！"  + CRLF
				+ "・Day4：最新事例のご紹介　"  + CRLF
				+ "・Day5：SampleCorpユーザ会ご協力によるパネルディスカッション　"  + CRLF
				+ ""  + CRLF
				+ "会場：サンプル商事新宿本社17階"  + CRLF
				+ "盛り沢山の内容で皆様のお越しをお待ちしております。"  + CRLF
				+ " ↓お申込みはこちらまで！↓"  + CRLF
				+ "http://www.client.example/semi_eve/events/forum20th.shtml"  + CRLF
				+ "\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212"  + CRLF
				+ " (株)サンプル商事　マーケティング部"  + CRLF
				+ "田中一郎　 tanaka@client.example"  + CRLF
				+ " TEL：03-0000-0000　FAX：03-0000-0001"  + CRLF
				+ "=====================================================================" + CRLF;

		MailBodyParser parser = new MailBodyParser(label, init);
		parser.setDataStartChar('：');
		process_test(parser, label, init, cnt, "test12");
	}

	/**
	 * The last line has no CRLF but ends in '>', so its value is still stored. "新規パスワード" and
	 * "新規パスワード(確認用)" stay distinct because the buffer must equal a label exactly when '<' arrives.
	 */
	private static void test13() {

		String[] labels = new String[] {
				"ID",
				"アカウント",
				"所属グループ",
				"新規パスワード",
				"新規パスワード(確認用)",
				"名前",
				"NAME",
				"所属事業部",
				"メールアドレス",
				"アカウントロック情報",
				"表示優先度",
				"パスワード更新日時",
				"プリンシパル",
				"最終ログオン日時",
				"ログオンルール",
				"No",
				"IPアドレス"
		};
		String[][] inits = new String[][] {{"ID", "-1"}};
		String cnt = "ID<1111>"  + CRLF
               + "アカウント<123456789>"  + CRLF
               + "新規パスワード<thermal>"  + CRLF
               + "新規パスワード(確認用)<thermal>"  + CRLF
               + "名前<メールテスト>"  + CRLF
               + "NAME<Mailtest>"  + CRLF
               + "所属事業部<メールテスト事業部>"  + CRLF
               + "メールアドレス<yamamoto@vendor.example>";

		MailBodyParser parser = new MailBodyParser(labels, inits);
		parser.setDataStartChar('<');
		parser.setDataEndChar('>');
		process_test(parser, labels, inits, cnt, "test13");
	}

	/**
	 * Parses the body, then prints all labels followed by all values, both in contents order.
	 */
	private static void process_test(
			MailBodyParser parser, String[] label, String[][] init, String cnt, String title) {

		parser.parse(cnt);

		String[] header = parser.getHeaderPart();
		String[] data = parser.getDataPart();

		System.out.println("=== " + title + " ===");
		for (String s: header) System.out.println("header='" + s + "'");
		for (String s: data) System.out.println("data='" + s + "'");
	}
}
