/*
 * Base of a filter chain. filter() first runs the wrapped source filter and then this filter's
 * filter0, so the innermost filter is applied first.
 */
package jp.dravovio.util;

/**
 * 文字列変換を行う抽象クラスです。
 * StringFilterを間に挟むことでdecoratorパターンの適用が可能です。
 */
public abstract class StringFilter{

	protected StringFilter source;

	public StringFilter() {
	}

	public StringFilter(StringFilter source) {
		this.source = source;
	}

	public String filter(String str){
		// A null input returns "" before any source or filter0 runs.
		if(str == null) return "";

		if(source != null){
			str = source.filter(str);
		}
		str = filter0(str);
		return str;
	}


	protected abstract String filter0(String str);


}
