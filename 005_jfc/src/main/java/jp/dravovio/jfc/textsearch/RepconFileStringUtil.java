/*
 * Builds and parses marked strings in which each file adds a block "D name D path D text D", where
 * D is a random delimiter matching DELIMITA_REGEX. getFileRangeList is the single parser: it finds
 * each distinct delimiter and turns its four occurrences into a FileRange holding the name, the
 * path and the offsets of the text. The other readers build on it, returning the text blocks or
 * the file name at an offset. Indexer uses getStringFilenameRemoved to index only the text of
 * _jshfilename fields.
 */
package jp.dravovio.jfc.textsearch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.util.RandomString;

/**
 * ファイルの中身を文字列化して一つの文字列となったものを、<br/>
 * 区切り文字で区切ったもの（搭載ファイル情報）を扱うための便利メソッド集。<br/>
 */
public class RepconFileStringUtil {

	/**
	 * DELIMITAの正規表現。<br/>
	 */
	public static final String DELIMITA_REGEX = "<#[0-9a-zA-Z]{8}#>";

	/**
	 * ランダムな文字列を有する区切り文字を生成して、返します。<br/>
	 * @return 区切り文字
	 */
	public static String getDelimita() {
		// The parser finds this delimiter only if the eight random characters are letters or
		// digits, as DELIMITA_REGEX requires.
		return "<#" + RandomString.createRandomString(8) + "#>";
	}

	/**
	 * テキスト情報のファイル名とファイルパスの情報を付与した文字列を生成します。<br/>
	 * @param filename ファイル名
	 * @param filepath ファイルパス
	 * @param extracted 抽出文字列
	 * @return ファイル情報を付与した文字列
	 */
	public static String getFilenameAttachedString(
			String filename,
			String filepath,
			String extracted) {
		String delimita = getDelimita();
		// With a 12-character D, name "a.txt", path "/d" and text "hi" give D a.txt D /d D hi D,
		// with the text at offsets 43 to 45. Nulls become empty sections, so all four delimiters
		// are present.
		return delimita
			+ (filename == null ? "" : filename)
			+ delimita
			+ (filepath == null ? "" : filepath)
			+ delimita
			+ (extracted == null ? "" : extracted)
			+ delimita
			;
	}

	/**
	 * ファイル情報（ファイル名、ファイルパス）が外された文字列を返します。<br/>
	 * @param markedStr 対象文字列
	 * @return ファイル情報（ファイル名、ファイルパス）が外された文字列
	 */
	public static String getStringFilenameRemoved(
			String markedStr
			) {
		List<FileRange> ranges = getFileRangeList(markedStr);
		// Text without any valid block, including null, is returned unchanged.
		if (ranges.size() == 0) return markedStr;

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<ranges.size(); i++) {
			// Several files are joined with commas in order of their delimiter's first appearance,
			// e.g. "hi,bye".
			if (i > 0) sb.append(",");
			FileRange range = ranges.get(i);
			sb.append(markedStr.substring(range.getStart(), range.getEnd()));
		}
		return sb.toString();
	}

	/**
	 * ファイル情報（ファイル名、ファイルパス）が外されたものの文字列配列を返します。<br/>
	 * @param markedStr 対象文字列
	 * @return ファイル情報（ファイル名、ファイルパス）が外されたものの文字列配列
	 */
	public static String[] getStringFilenameRemovedArray(
			String markedStr
			) {
		// Unlike getStringFilenameRemoved, unmarked or null input gives an empty array rather than
		// the input.
		List<FileRange> ranges = getFileRangeList(markedStr);
		List<String> ret = new ArrayList<String>();

		for (int i=0; i<ranges.size(); i++) {
			FileRange range = ranges.get(i);
			ret.add(markedStr.substring(range.getStart(), range.getEnd()));
		}
		return ret.toArray(new String[] {});
	}

	/**
	 * ファイル情報（ファイル名、ファイルパス）とそれに該当する範囲を保持します。<br/>
	 */
	public static class FileRange implements Comparable<FileRange> {
		private String filename;
		private String filepath;
		private int start;
		private int end;

		/**
		 * ファイル情報のファイル名称を取得します。<br/>
		 * @return ファイル名称
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * ファイル情報のファイルパスを取得します。<br/>
		 * @return ファイルパス
		 */
		public String getFilepath() {
			return filepath;
		}
		/**
		 * 対象のファイルにおけるスタート位置を取得します。<br/>
		 * @return スタート位置
		 */
		public int getStart() {
			return start;
		}

		/**
		 * 対象のファイルにおけるエンド位置を取得します。<br/>
		 * @return エンド位置
		 */
		public int getEnd() {
			return end;
		}

		/**
		 * ファイル名、ファイルパス、範囲をもってインスタンスを生成します。<br/>
		 * @param filename ファイル名
		 * @param filepath ファイルパス
		 * @param start スタート位置
		 * @param end エンド位置
		 */
		FileRange(
				String filename,
				String filepath,
				int start,
				int end) {
			// Nulls become "" so that equals can compare names and paths without null checks.
			if (filename == null) filename = "";
			if (filepath == null) filepath = "";

			this.filename = filename;
			this.filepath = filepath;
			this.start = start;
			this.end = end;
		}

		/**
		 * 他のファイル範囲情報とスタート位置で比較します。<br/>
		 * スタート位置の降順となります。<br/>
		 * @param other ファイル範囲情報
		 * @return 比較結果
		 */
		@Override
		public int compareTo(FileRange other) {
			return other.start - start;
		}

		/**
		 * 指定したインデックスが本クラスで保持している範囲に有るかを判定します。<br/>
		 * 直後のインデックスは範囲外になります。<br/>
		 * @param idx インデックス
		 * @return 範囲に含まれている場合にtrue。ただし直後のインデックスはfalseとなる。
		 */
		public boolean isIn(int idx) {
			return (start <= idx) && (idx < end);
		}

		/**
		 * このオブジェクトが、指定したオブジェクトと等しいかを確認します。<br/>
		 * 
		 * @return このオブジェクトが、指定したオブジェクトと等しいかどうか
		 * @param o 比較対象オブジェクト 
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof FileRange) {
				FileRange other = (FileRange)o;
				return
					this.filename.equals(other.filename)
					&& this.filepath.equals(other.filepath)
					&& this.start == other.start
					&& this.end == other.end
					;
			} else {
				return false;
			}
		}
	}

	/**
	 * 対象文字列より、ファイル情報のリストを返します。指定された文字列に該当するものがない場合、空のリストを返します。<br/>
	 * @param markedStr 対象文字列
	 * @return ファイル情報のリスト
	 */
	public static List<FileRange> getFileRangeList(String markedStr) {
		if (markedStr == null) markedStr = "";

		// 文字列よりすべてのDELIMITAを取得する
		// 出現順に並ぶ
		Pattern p = Pattern.compile(DELIMITA_REGEX);
		Matcher m = p.matcher(markedStr);
		List<String> delimitas = new ArrayList<String>();
		while (m.find()) {
			// Each delimiter is kept once, in order of first appearance, because one file block
			// repeats its delimiter four times.
			if (!delimitas.contains(m.group())) {
				delimitas.add(m.group());
			}
		}

		List<FileRange> ret = new ArrayList<FileRange>();

		for (String d: delimitas) {
			// first delimita idx
			int fstIdx = markedStr.indexOf(d);
			// second delimita idx
			int sndIdx = -1;
			if (fstIdx >= 0) {
				sndIdx = markedStr.indexOf(d, fstIdx + d.length());
			}

			// third delimita idx
			int thdIdx = -1;
			if (sndIdx >= 0) {
				thdIdx = markedStr.indexOf(d, sndIdx + d.length());
			}

			// fourth delimita idx
			int fthIdx = -1;
			if (thdIdx >= 0) {
				fthIdx = markedStr.indexOf(d, thdIdx + d.length());
			}

			// filename
			String filename = null;
			if (fstIdx >= 0 && sndIdx >= 0) {
				filename = markedStr.substring(fstIdx + d.length(), sndIdx);
			}
			// filepath
			String filepath = null;
			if (sndIdx >= 0 && thdIdx >= 0) {
				filepath = markedStr.substring(sndIdx + d.length(), thdIdx);
			}

			// range start
			int rangeStart = -1;
			if (thdIdx >= 0) {
				rangeStart = thdIdx + d.length();
			}

			// range end
			int rangeEnd = -1;
			if (fthIdx >= 0) {
				rangeEnd = fthIdx;
			} else if (d.equals(delimitas.get(delimitas.size()-1))){
				rangeEnd = markedStr.length();
			}

			// A block missing its second or third delimiter, or a non-final block missing its
			// fourth, is skipped.
			if (
					filename != null
					&& filepath != null
					&& rangeStart >= 0
					&& rangeEnd >= 0) {
				ret.add(
						new FileRange (filename, filepath, rangeStart, rangeEnd));
			}
		}
		return ret;
	}

	/**
	 * 指定したインデックスを含むファイルのファイル名を返します。<br/>
	 * 指定した文字列におけるテキストの存在しない箇所の場合は""（空文字列）が返されます。<br/>
	 * @param markedStr 対象文字列
	 * @param index 検索対象のインデックス
	 * @return ファイルのファイル名
	 */
	public static String getFilenameAt(String markedStr, int index) {
		List<FileRange> ranges = getFileRangeList(markedStr);
		for (FileRange range: ranges) {
			// Ranges cover text only, so offsets inside delimiters, names or paths fall through to
			// "". In D a.txt D /d D hi D with a 12-character D, offset 44 gives "a.txt" and offset
			// 12 gives "".
			if (range.isIn(index)) {
				return range.getFilename();
			}
		}
		return "";
	}
}
