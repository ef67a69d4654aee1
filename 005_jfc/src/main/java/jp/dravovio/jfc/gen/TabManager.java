/*
 * Holds a space count and renders it as that many spaces, caching the string in s until
 * addSpaceCount changes the count.
 */
package jp.dravovio.jfc.gen;

public class TabManager {
	
	private String s;
	private int spacecount;
	
	public TabManager() {
	}
	
	public TabManager(int spacenum) {
		spacecount = spacenum;
	}
	
	public void addSpaceCount(int spacenum) {
		spacecount += spacenum;
		s = null;
	}
	
	public int getSpaceCount() {
		return spacecount;
	}
	
	
	@Override
	public String toString() {
		if(s == null) {
			s = toString(getSpaceCount());
		}
		return s;
	}
	
	// 指定された数の空白からなる文字列を返す
	public static String toString(int spacecount) {
		StringBuilder sb = new StringBuilder();
		// A zero or negative count gives an empty string.
		for(int i=0;i<spacecount;i++) {
			sb.append(' ');
		}
		return sb.toString();
	}

}
