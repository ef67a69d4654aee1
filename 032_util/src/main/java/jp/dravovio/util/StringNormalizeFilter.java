/*
 * Base for filters that replace every character found in a subclass's target table with one
 * normalization char, leaving all other characters as they are. Subclasses supply both through
 * getNormalizeChar and getTargetTable, which are read once per filter0 call.
 */
package jp.dravovio.util;

public abstract class StringNormalizeFilter extends StringFilter {

	public StringNormalizeFilter() {
		this(null);
	}

	public StringNormalizeFilter(StringFilter filter) {
		super(filter);
	}

	public abstract char getNormalizeChar();

	public abstract char[] getTargetTable();

	protected String filter0(String str){
		char norm = getNormalizeChar();
		char[] target = getTargetTable();

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			int j=0;
			for(j=0; j<target.length; j++){
				if( c == target[j] ){
					sb.append(norm);
					break;
				}
			}
			// j reaches the table length only when the inner loop found no match.
			if(j >= target.length){
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
