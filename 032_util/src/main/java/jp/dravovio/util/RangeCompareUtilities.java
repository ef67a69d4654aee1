/*
 * Classifies how a test interval lies relative to a source interval, returning one of seven int
 * modes. The checks run in order: exact match, wholly below, wholly above. After that, two
 * endpoint-containment flags pick include, lower overlap, upper overlap or cover. main prints the
 * mode for a series of sliding intervals.
 */
package jp.dravovio.util;

import org.apache.log4j.Logger;

/**
 * 範囲処理ユーティリティクラス。
 * 
 * srcの範囲内にdstが含まれるかを判定し、そのモードを返す。
 * 
 * 判定モードは、７種類ある。
 */
public class RangeCompareUtilities {
	private static Logger logger = Logger
			.getLogger(RangeCompareUtilities.class);

	/** 範囲モード：下位 */
	public final static int MODE_LOWER = 0;

	/** 範囲モード：下オーバー */
	public final static int MODE_LOWEROVERLAP = 1;

	/** 範囲モード：内包 */
	public final static int MODE_INCLUDE = 2;

	/** 範囲モード：上オーバー */
	public final static int MODE_UPPEROVERLAP = 3;

	/** 範囲モード：上位 */
	public final static int MODE_UPPER = 4;

	/** 範囲モード：被包(外包) */
	public final static int MODE_COVER = 5;

	/** 範囲モード：同一(一致) */
	public final static int MODE_EQUAL = 6;

	/* 範囲比較処理 */

	/**
	 * 範囲比較を行う。
	 * 
	 * @param srcfrom
	 *            元範囲開始
	 * @param srcto
	 *            元範囲終了
	 * @param dstfrom
	 *            判定範囲開始
	 * @param dstto
	 *            判定範囲終了
	 * @return range mode
	 * @throws java.lang.IllegalArgumentException
	 *             自己範囲が不正な場合や、想定外の比較範囲パターン
	 */
	public static int getCompareRange(int srcfrom, int srcto, int dstfrom,
			int dstto) {
		// 自己範囲をチェック
		if (srcfrom > srcto || dstfrom > dstto) {
			// An interval whose start is past its end is rejected, with all four bounds in the
			// message.
			throw new IllegalArgumentException(
					createDebugMessage(srcfrom, srcto, dstfrom, dstto));
		}

		// 範囲が一致する場合
		if (srcfrom == dstfrom && srcto == dstto) {
			return MODE_EQUAL;
		}

		// 判定範囲が下位にくる場合
		if (dstto <= srcfrom) {
			return MODE_LOWER;
		}

		// 判定範囲が上位にくる場合
		if (dstfrom >= srcto) {
			return MODE_UPPER;
		}

		// 判定
		boolean isIncludeDestTo = (srcfrom < dstto && srcto >= dstto) ? true
				: false;
		boolean isIncludeDestFrom = (srcfrom <= dstfrom && srcto > dstfrom) ? true
				: false;

		if (isIncludeDestFrom && isIncludeDestTo) {
			return MODE_INCLUDE;
		}
		if (!isIncludeDestFrom && isIncludeDestTo) {
			return MODE_LOWEROVERLAP;
		}
		if (isIncludeDestFrom && !isIncludeDestTo) {
			return MODE_UPPEROVERLAP;
		}
		if (!isIncludeDestFrom && !isIncludeDestTo) {
			return MODE_COVER;
		}
		throw new IllegalArgumentException(
				createDebugMessage(srcfrom, srcto, dstfrom, dstto));
	}

	private static String createDebugMessage(int srcfrom, int srcto,
			int dstfrom, int dstto) {
		StringBuilder buf = new StringBuilder();
		buf.append("srcfrom = ");
		buf.append(srcfrom);
		buf.append(", srcto = ");
		buf.append(srcto);
		buf.append(", dstfrom = ");
		buf.append(dstfrom);
		buf.append(", dstto = ");
		buf.append(dstto);

		return buf.toString();
	}

	public static void main(String arg[]) {
		// Indexed by mode value, so the order must match the constants 0 to 6.
		String modestr[] = { "MODE_LOWER", "MODE_LOWEROVERLAP",
				"MODE_INCLUDE", "MODE_UPPEROVERLAP", "MODE_UPPER",
				"MODE_COVER", "MODE_EQUAL" };

		int srcfrom = 10;
		int srcto = 20;
		System.out.println("src = " + srcfrom + "," + srcto);

		// Five-wide windows slide across src 10..20: 5..10 gives LOWER, 7..12 LOWEROVERLAP, 10..15
		// INCLUDE, 18..23 UPPEROVERLAP, and 20..25 UPPER.
		for (int i = 0; i < 24; i++) {
			int dstfrom = i;
			int dstto = i + 5;
			System.out.print("dst = " + dstfrom + "," + dstto);
			System.out.println(" : mode = "
					+ modestr[getCompareRange(srcfrom, srcto, dstfrom, dstto)]);
		}

		int dstfrom = 10;
		int dstto = 20;
		System.out.print("dst = " + dstfrom + "," + dstto);
		System.out.println(" : mode = "
				+ modestr[getCompareRange(srcfrom, srcto, dstfrom, dstto)]);

		dstfrom = 11;
		dstto = 19;
		System.out.print("dst = " + dstfrom + "," + dstto);
		System.out.println(" : mode = "
				+ modestr[getCompareRange(srcfrom, srcto, dstfrom, dstto)]);

		dstfrom = 9;
		dstto = 21;
		System.out.print("dst = " + dstfrom + "," + dstto);
		System.out.println(" : mode = "
				+ modestr[getCompareRange(srcfrom, srcto, dstfrom, dstto)]);

		// error check
		srcfrom = 0;
		// A zero-width source 0..0 yields only three modes: -5..0 gives LOWER, -4..1 through -1..4
		// give COVER, and 0..5 onward give UPPER.
		srcto = 0;
		System.out.println("src = " + srcfrom + "," + srcto);

		for (int i = -5; i < 24; i++) {
			dstfrom = i;
			dstto = i + 5;
			System.out.print("dst = " + dstfrom + "," + dstto);
			System.out.println(" : mode = "
					+ modestr[getCompareRange(srcfrom, srcto, dstfrom, dstto)]);
		}
	}
}
