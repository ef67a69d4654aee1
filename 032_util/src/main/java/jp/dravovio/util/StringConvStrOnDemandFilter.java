/*
 * Splits a source pattern and a destination pattern into arrays of one-character strings and
 * stores them in the inherited srctable and desttable fields. The character replacement itself is
 * left to the inherited filter logic. main configures "," as the source and "." as the
 * destination, then prints the filtered argument.
 */
package jp.dravovio.util;

/**
 * 任意の文字列へ任意の文字列を変換するフィルタクラスです。
 */
public class StringConvStrOnDemandFilter extends StringConvStrFilter{

	public StringConvStrOnDemandFilter() {
		super();
	}

	public StringConvStrOnDemandFilter(StringFilter filter, String srcpattern, String dstpattern) {
		super(filter);
		setSourceTable(srcpattern);
		setDestTable(dstpattern);
	}

	public void setSourceTable(String pattern) {
		// A null pattern clears the table instead of creating an empty array.
		if(pattern==null){
			srctable = null;
			return;
		}

		int size = pattern.length();
		srctable = new String[size];

		for(int i=0; i<size; i++){
			// substring(i, i+1) cuts per UTF-16 char, so "ab" gives {"a","b"} and a surrogate pair
			// becomes two entries.
			srctable[i] = pattern.substring(i, i+1);
		}
	}

	public void setDestTable(String pattern) {
		if(pattern==null){
			desttable = null;
			return;
		}

		int size = pattern.length();
		desttable = new String[size];

		for(int i=0; i<size; i++){
			desttable[i] = pattern.substring(i, i+1);
		}
	}

	public String[] getSourceTable() {
		return srctable;
	}

	public String[] getDestTable() {
		return desttable;
	}


	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringConvStrOnDemandFilter [String]"
				);
			System.exit(1);
		}

		StringConvStrOnDemandFilter task = new StringConvStrOnDemandFilter();
		task.setSourceTable(",");
		task.setDestTable(".");
		System.out.println(task.filter(args[0]));
	}



}
