/*
 * Base for character-class rules: a subclass supplies its characters through getChartypeArray, and
 * the shared methods strip, extract and count those characters through StringUtil. checkLength
 * tests only the count of matching characters against the mutable max and min limits.
 */
package jp.dravovio.util;

public abstract class AbstractChartype {
	protected int max;
	protected int min;

	/**
	 * Both limits start at -1, so checkLength passes every string until a limit is set.
	 */
	public AbstractChartype() {
		setMaxlength(-1);
		setMinlength(-1);
	}

	public AbstractChartype(int max, int min) {
		setMaxlength(max);
		setMinlength(min);
	}


	/**
	 * 文字群の配列を取得する。
	 * @return 文字群の配列
	 */
	public abstract char[] getChartypeArray();

	/**
	 * 入力エラーメッセージのリソースキー(error.input.chartype.の後)を返す。
	 * クラス名から Ct を除いてハイフンでつないだもの(例：CtHankakuNumber → hankaku-number)。
	 * @return リソースキー
	 */
	public String resourceKey() {
		// Only lowercase-then-uppercase pairs get a hyphen, so a run of capitals stays joined,
		// e.g. CtABCWord gives abcword.
		return getClass().getSimpleName().replaceFirst("^Ct", "").replaceAll("([a-z])([A-Z])", "$1-$2").toLowerCase();
	}

	/**
	 * 文字型の長さが指定された範囲内かチェックする。計算方法はgetMaxlengthとgetMinlengthを参照。
	 * @param str チェックする文字列
	 * @return true...範囲内、false...範囲外
	 */
	public boolean checkLength(String str) {
		// Zero also means no limit, because the test is <= 0. Characters outside the set never
		// count, e.g. max 3 fails a string holding 4 matching characters plus any number of
		// others.
		if(max <= 0 && min <= 0) return true;
		
		String substr = extractChartype(str);
		if(max > 0){
			if(max < substr.length()) return false;
		}
		if(min > 0){
			if(min > substr.length()) return false;
		}
		return true;
	}

	/**
	 * 文字型の文字を消す
	 * @param str
	 * @return 文字型の文字を消した文字列を戻す。
	 */
	public String deleteChartype(String str) {
		return StringUtil.deleteCharArray(str, getChartypeArray());
	}

	/** 文字型の文字列を取得する */
	protected String extractChartype(String str) {
		return StringUtil.extractCharArray(str, getChartypeArray());
	}

	/**
	 * 最大要素数を設定する。
	 * マイナスの場合はチェックしない。
	 * @param max
	 */
	public void setMaxlength(final int max) {
		this.max = max;
	}

	/**
	 * 最小要素数を設定する。
	 * マイナスの場合はチェックしない。
	 * @param min
	 */
	public void setMinlength(final int min) {
		this.min = min;
	}
	
	/** 
	 * 最大要素数を取得する 
	 */
	public int getMaxlength() {
		return max;
	}
	
	/** 
	 * 最小要素数を取得する 
	 */
	public int getMinlength() {
		return min;
	}
}
