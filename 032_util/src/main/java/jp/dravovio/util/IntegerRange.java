/*
 * Specializes ComparableRange to Integer values. Bounds given as text are parsed with
 * Integer.valueOf, and int arguments are boxed. Each added range is first widened by one at either
 * end where the neighbouring value is already included. shift builds a new range from the stored
 * bounds, with each bound moved by a fixed amount. Storage, parsing of range text and the
 * inclusion test are inherited.
 */
package jp.dravovio.util;

import java.util.Iterator;

/**
 * 数字範囲を管理するためのクラス
 */
public class IntegerRange extends ComparableRange {

	public IntegerRange() {
		super();
	}

	public IntegerRange(String range) throws NumberFormatException {
		super(range);
	}

	@Override
	public void addRange(String range) throws NumberFormatException {
		super.addRange(range);
	}
	
	@Override
	protected Comparable createComparable(String text) throws NumberFormatException {
		// Non-numeric text throws NumberFormatException.
		return Integer.valueOf(text);
	}

	/**
	 * 特定のnumだけが含まれる範囲を追加します。
	 * 
	 * @param num
	 *            追加する範囲のnum
	 */
	public void addRange(int num) {
		this.addRange(Integer.valueOf(num), Integer.valueOf(num));
	}

	/**
	 * beginからendまでの範囲を追加します。
	 * 
	 * @param begin
	 *            範囲の開始値
	 * @param end
	 *            範囲の終了値
	 */
	public void addRange(int begin, int end) {
		this.addRange(Integer.valueOf(begin), Integer.valueOf(end));
	}

	/**
	 * 特定の数字が含まれるのかを確認します。
	 * 
	 * @param value
	 *            確認する値
	 * @return valueが含まれている場合 true を返します。 それ以外の場合 false を返します。
	 */
	public boolean isInclude(int value) {
		return this.isInclude(Integer.valueOf(value));
	}

	// 隣接する既存の範囲があれば結合します
	@Override
	public void addRange(Comparable begin, Comparable end) {
		// With 1..3 stored, adding 4..6 sees 3 included, so super receives 3..6, which overlaps
		// 1..3 rather than only touching it; a null bound is passed through unchanged.
		if (begin != null) {
			// For Integer.MIN_VALUE this subtraction wraps to Integer.MAX_VALUE before the check.
			Integer beginInt = (Integer) begin - 1;
			if (this.isInclude(beginInt)) {
				begin = beginInt;
			}
		}
		if (end != null) {
			Integer endInt = (Integer) end + 1;
			if (this.isInclude(endInt)) {
				end = endInt;
			}
		}
		super.addRange(begin, end);
	}

	/**
	 * The receiver is left unchanged, and null bounds stay null; 1..3 shifted by 10 becomes
	 * 11..13, with adjacent results joined again by addRange.
	 */
	public IntegerRange shift(int value) {
		IntegerRange newrange = new IntegerRange();

		for (Iterator i = rangeSet.iterator(); i.hasNext();) {
			RangeItem listitem = (RangeItem) i.next();
			
			Integer min = (Integer) listitem.getMinimum();
			if(min!=null) min += value;
			Integer max = (Integer) listitem.getMaximum();
			if(max!=null) max += value;

			newrange.addRange(min, max);
		}
		return newrange;
	}

	public static void main(String[] arg) {

		// Takes the range text from the first argument and the number to test from the second.
		String rangestr = arg[0];
		String num = arg[1];
		System.out.println("arg range = " + rangestr);
		System.out.println("arg num   = " + num);
		IntegerRange range = new IntegerRange(rangestr);
		System.out.println("obj range = " + range.toString());
		System.out.println("obj include num = " + range.isInclude(Integer.parseInt(num)));
	}
}
