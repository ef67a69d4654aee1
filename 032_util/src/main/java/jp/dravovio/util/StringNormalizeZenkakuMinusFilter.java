/*
 * Maps every char listed in StringTable.zenkaku_minus_tbl to one full-width long mark through the
 * scan in StringNormalizeFilter. main prints its argument after that normalization.
 */
package jp.dravovio.util;

/**
 * ハイフンの異なる日本語文字の文字列を、同じ日本語文字に統一するフィルタです。
 * (例：－,−などをすべて全角ハイフンに統一など)
 */
public class StringNormalizeZenkakuMinusFilter extends StringNormalizeFilter {

	public StringNormalizeZenkakuMinusFilter() {
		this(null);
	}

	public StringNormalizeZenkakuMinusFilter(StringFilter filter) {
		super(filter);
	}

	public char getNormalizeChar(){
		// U+30FC is the katakana-hiragana prolonged sound mark, used as the replacement for every
		// table entry.
		return '\u30fc';
	}

	public char[] getTargetTable(){
		return StringTable.zenkaku_minus_tbl;
	}

	/**
	 * mainメソッド
	 * @param args
	 */
	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringNormalizeZenkakuMinusFilter [String]"
				);
			System.exit(1);
		}

		StringFilter task = new StringNormalizeZenkakuMinusFilter();
		System.out.println(task.filter(args[0]));
	}
}
