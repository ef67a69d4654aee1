/*
 * Pass-through filter. filter0 returns its input unchanged, so the result equals whatever the
 * chained source produced, or the input itself without a source. A null input still becomes "" in
 * StringFilter.filter.
 */
package jp.dravovio.util;

/**
 * 何も変換しないフィルタクラスです。
 * どうしてもフィルタが必要な際などに利用してください。
 */
public class StringEmptyFilter extends StringFilter{
	public StringEmptyFilter() {
		this(null);
	}
	public StringEmptyFilter(StringFilter source) {
		super(source);
	}
	protected String filter0(String str){
		return str;
	}
	
	/**
	 * main method.
	 * @param args
	 */
	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringEmptyFilter [String]"
				);
			System.exit(1);
		}

		StringFilter task = new StringEmptyFilter();
		System.out.println(task.filter(args[0]));
	}
}
