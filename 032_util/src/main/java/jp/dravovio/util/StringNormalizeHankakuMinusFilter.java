/*
 * Maps every char listed in StringTable.hankaku_minus_tbl to an ASCII hyphen-minus through the
 * scan in StringNormalizeFilter. main prints its argument after that normalization.
 */
package jp.dravovio.util;

/**
 * ハイフンの異なる日本語文字の文字列を、同じ日本語文字に統一するフィルタです。
 * (例：－,−などをすべて半角ハイフンに統一など)
 */
public class StringNormalizeHankakuMinusFilter extends StringNormalizeFilter {

	public StringNormalizeHankakuMinusFilter() {
		this(null);
	}

	public StringNormalizeHankakuMinusFilter(StringFilter filter) {
		super(filter);
	}

	public char getNormalizeChar(){
		// ASCII '-' (U+002D) is the single replacement for every table entry.
		return '-';
	}

	public char[] getTargetTable(){
		return StringTable.hankaku_minus_tbl;
	}

	/**
	 * mainメソッド
	 * @param args
	 */
	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringNormalizeHankakuMinusFilter [String]"
				);
			System.exit(1);
		}

		StringFilter task = new StringNormalizeHankakuMinusFilter();
		System.out.println(task.filter(args[0]));
	}
}
