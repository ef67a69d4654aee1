/*
 * Strips ASCII spaces, ideographic spaces (U+3000) and tabs from a string. A mode string chooses
 * where: at the start, at the end, at both ends, or everywhere. filter0 dispatches to static
 * helpers that can also be called on their own.
 */
package jp.dravovio.util;

/**
 * 空白文字を削除します。
 */
public class StringRemoveSpaceFilter extends StringFilter{

	private String type;

	public StringRemoveSpaceFilter(String type) {
		this(null, type);
	}

	public StringRemoveSpaceFilter(StringFilter source) {
		this(source, "all");
	}

	public StringRemoveSpaceFilter(StringFilter source, String type) {
		super(source);
		this.type = type;
		if(this.type == null){
			this.type = "all";
		}
		// A null mode defaults to "all", and lowercasing lets "PRE" act like "pre".
		this.type = this.type.toLowerCase();
	}

	protected String filter0(String str){
		if("pre".equals(type)){
			return removePreSpace(str);
		}else if("post".equals(type)){
			return removePostSpace(str);
		}else if("prepost".equals(type)){
			return removePostSpace(removePreSpace(str));
		}else if("all".equals(type)){
			return removeAllSpace(str);
		}else{
			// An unrecognized mode leaves the string unchanged.
			return str;
		}
	}

	public static String removePreSpace(String str){
		int i=0;
		String s = null;
		for (i=0; i<str.length(); i++) {
			s = str.substring(i,i+1);
			if(!(s.equals(" ")
					|| s.equals("\u3000")
					|| s.charAt(0) == '\t')){
				break;
			}
		}
		// i stops at the first non-space char or at the length, so an all-space string yields "".
		return str.substring(i, str.length());
	}

	public static String removePostSpace(String str){
		int i=str.length()-1;
		String s = null;
		for (; i>=0; i--) {
			s = str.substring(i,i+1);
			if(!(s.equals(" ")
					|| s.equals("\u3000")
					|| s.charAt(0) == '\t')){
				break;
			}
		}
		// i ends at -1 when every char is a space, giving substring(0, 0), which is "".
		return str.substring(0, i+1);
	}

	public static String removeAllSpace(String str){
		StringBuilder sb = new StringBuilder();
		String s = null;
		for (int i=0; i<str.length(); i++) {
			s = str.substring(i,i+1);
			if(!(s.equals(" ")
					|| s.equals("\u3000")
					|| s.charAt(0) == '\t')){
				sb.append(s);
			}
		}
		return sb.toString();
	}



	public static void main(String[] args) {
		if(args.length<2){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringRemoveFilter [String] [type]"
				);
			System.exit(1);
		}

		StringFilter task = new StringRemoveSpaceFilter(args[1]);
		System.out.println(args[1]);
		// main echoes the mode, then filters a fixed sample rather than args[0]; for mode
		// "prepost" it prints 'test'.
		System.out.println("'"+task.filter("\ttest   ")+"'");
	}
}
