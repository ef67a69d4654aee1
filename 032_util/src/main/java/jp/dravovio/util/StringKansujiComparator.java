/*
 * Orders strings so that kanji numerals compare by value rather than by char code. compare skips
 * the common prefix, then reads a kanji number at the first differing position in each string. If
 * both sides hold numbers, their values are compared. If only one does, the non-number side sorts
 * first. If neither does, the chars at that position are compared.
 */
package jp.dravovio.util;

import java.util.Comparator;

/**
 * 漢数字でフォルダを指定する場合にファイル名の大小判定を行います。
 * これがないと、"九"が"十"より大きいなど、人が見た感覚と異なるようになります。
 * java.text.Collatorなどを用いた方が情報が正確ですが、EBCDIC用のCollatorなど
 * 足りない部分が多く出てくるため、漢数字だけ特別に判定を行います。
 */
public class StringKansujiComparator implements Comparator{

	public StringKansujiComparator() {
	}

	public int compare(Object o1, Object o2) {
		String s1 = (String)o1;
		String s2 = (String)o2;

		int len = getSameStringIndex(s1, s2);
		if(len == s1.length()
				&& len == s2.length()){
			return 0;
		}
		
		// One string is a prefix of the other, so the shorter one sorts first, e.g. "第" before
		// "第一".
		if(len == s1.length()
				|| len == s2.length()){
			return s1.length() - s2.length();
		}

		// Both strings have a char at len here, because the prefix cases returned above; e.g. "第九"
		// vs "第十" reads 9 and 10 and returns -1.
		int num1 = getKansuji(s1, len);
		int num2 = getKansuji(s2, len);
		
		
		if(num1 < 0 && num2 < 0){
			return s1.charAt(len) - s2.charAt(len);
		}else if(num1 >= 0 && num2 >= 0){
			return num1 - num2;
		}else{
			return num1 < 0 ? -1 : 1;
		}
	}
	
	/**
	 * 2つの文字列に共通する文字列の長さを取得します。
	 * @param o1
	 * @param o2
	 * @return 文字列の長さ
	 */
	private int getSameStringIndex(String o1, String o2){
		int len = o1.length();
		if(len > o2.length()) len = o2.length();

		int i = 0;
		for(i=0; i<len; i++){
			if( o1.charAt(i) != o2.charAt(i) ) break;
		}
		return i;
	}

	/**
	 * 漢字数字を数値化します。
	 * 例：
	 * "三十四" -> 34
	 * @param str 検索対象の文字列
	 * @return 漢字を数値化した値
	 */
	public int getKansuji(String str){
		return getKansuji(str, 0);
	}

	/**
	 * 漢字数字を数値化します。
	 * 例：
	 * "三十四" -> 34
	 * @param str 検索対象の文字列
	 * @param index 数値化を開始する位置
	 * @return 漢字を数値化した値
	 */
	public int getKansuji(String str, int index){
		char c1 = str.charAt(index);
		// A leading 十 means 10 plus at most one following digit. "十五" gives 15, and "十" alone or
		// "十x" gives 10.
		if(c1 == '十'){
			int num2 = 0;
			if(str.length() <= index+1){
				num2 = 0;
			}else{
				num2 = getKansuji(str.charAt(index+1));
				if(num2 < 0) num2 = 0;
			}
			return 10 + num2;

		}else{
			int num1 = getKansuji(c1);
			// Not a kanji digit, so -1 tells compare that no number starts here.
			if(num1 < 0) return -1;
			if(str.length() <= index+1) return num1;
	
			char c2 = str.charAt(index+1);
			// A digit followed by 十 is read as tens plus one optional digit. "三十四" gives 34, and
			// "三十" gives 30.
			if(c2 == '十'){
				int num3 = 0;
				if(str.length() <= index+2){
					num3 = 0;
				}else{
					num3 = getKansuji(str.charAt(index+2));
					if(num3 < 0) num3 = 0;
				}
				return num1*10 + num3;
	
			}else{
				// Without 十 the digits are read positionally until the first non-digit, so "二〇五"
				// gives 205.
				for(int i=index+1; i<str.length(); i++){
					int numn = getKansuji(str.charAt(i));
					if(numn == -1) break;
					
					num1 = num1*10 + numn;
				}
				return num1;
			}
		}
	}

	/**
	 * Maps 一 to 九 to 1 through 9 and 〇 to 0; any other char gives -1.
	 */
	public int getKansuji(char c){
		int num = 0;
		if(c == '一'){
			num = 1;
		}else if(c == '二'){
			num = 2;
		}else if(c == '三'){
			num = 3;
		}else if(c == '四'){
			num = 4;
		}else if(c == '五'){
			num = 5;
		}else if(c == '六'){
			num = 6;
		}else if(c == '七'){
			num = 7;
		}else if(c == '八'){
			num = 8;
		}else if(c == '九'){
			num = 9;
		}else if(c == '〇'){
			num = 0;
		}else{
			num = -1;
		}

		return num;
	}

	/**
	 * The comparator holds no state, so any two instances are treated as equal.
	 */
	public boolean equals(Object obj){
		return obj instanceof StringKansujiComparator;
	}
}
