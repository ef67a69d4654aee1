/*
 * Builds strings from the 62-character alphabet 0-9, A-Z and a-z using a shared SecureRandom.
 * getChar maps 0..61 to a character, and the random methods draw each character uniformly. The
 * exclude variant redraws until the character is not excluded. createNumberString writes a number
 * in base 62, and getRange and getLength convert between a length and the count of possible
 * strings.
 */
package jp.dravovio.util;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * ランダム文字列作成クラス。乱数を使い、任意の長さの文字列を作成する。
 */
public class RandomString {
	/** 数字文字終了値 */
	private final static int digitMaxNum=10;

	/** 大文字文字終了値 */
	private final static int upperMaxNum=36;

	/** 小文字文字終了値 */
	private final static int lowerMaxNum=62;

	/** 文字終了値 */
	private final static int maxNum=lowerMaxNum;

	/** 乱数生成器 */
	private final static Random rand=new SecureRandom();

	/**
	 * ランダム数値より、数字、大文字、小文字のどれかを取得する。
	 * 0-9&lt;A-Z&lt;a-z
	 * @param num ランダム数値（0-61を適用）
	 * @return 文字
	 */
	private static char getChar(int num){
		char c;
		// Within 0..61: 0 maps to '0', 10 to 'A', 35 to 'Z', 36 to 'a', and 61 to 'z'.
		if(num >= 0 && num < digitMaxNum){
			c = (char)('0' + num);
		}else if(num < upperMaxNum){
			num -= digitMaxNum;
			c = (char)('A' + num);
		}else if(num < lowerMaxNum){
			num -= upperMaxNum;
			c = (char)('a' + num);
		}else{
			c = '!';
		}
		return c;
	}

	/**
	 * 指定の数値を62進数として文字列に変換する。文字数は指定の長さ分だけ0で補間し整える。
	 * @param num 数値
	 * @param len データ長さ
	 */
	public static String createNumberString(long num,int len){
		if(num < 0) return "";
		if(len <= 0) return "";

		StringBuilder buf = new StringBuilder();

		// Base-62 digits are prepended lowest first: 63 gives "11". With 0 the loop does nothing
		// and only padding remains, so (0,3) gives "000". A result longer than len is not cut.
		while(num > 0){
			int n = (int)(num % (long)maxNum);
			char c = getChar(n);
			buf.insert(0,c);
			num /= (long)maxNum;
		}

		while(buf.length() < len){
			buf.insert(0,'0');
		}

		return buf.toString();
	}

	/**
	 * 指定の長さのランダムな文字列を作成する。
	 * @param len 文字数
	 */
	public static String createRandomString(int len){
		if(len <= 0) return "";

		// ランダム文字列を作成
		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < len; i++){
			// nextInt(62) returns 0..61, so the '!' fallback is never drawn.
			int num = rand.nextInt(maxNum);
			char c = getChar(num);

			buf.append(c);
		}

		return buf.toString();
	}

	/**
	 * 指定の長さのランダムな英字を作成する。
	 * @param len 文字数
	 * @param expat 除外する文字を連結した文字列
	 */
	public static String createRandomStringExclude(int len,String expat){
		if(len <= 0) return "";

		Set exset = new HashSet();
		if(expat != null && expat.length() > 0){
			for (int p = 0; p < expat.length(); p++) {
				// Each character is stored as a one-character String, matching the String looked
				// up below.
				exset.add(expat.substring(p, p + 1));
			}
		}

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < len; i++){
			// Redraws until the character is outside the set; the more characters are excluded,
			// the more draws each position needs on average.
			while (true) {
				int num = rand.nextInt(maxNum);
				char c = getChar(num);

				if(!exset.contains(Character.valueOf(c).toString())){
					buf.append(c);
					break;
				}
			}
		}

		return buf.toString();
	}

	/**
	 * 指定の長さのランダムな英字を作成する。除外文字に、i,l,o,1,0が含まれる。
	 * @param len 文字数
	 */
	public static String createRandomStringExcludeSimilarChar(int len){
		// Excluding these 7 characters leaves 55 possible characters.
		return createRandomStringExclude(len,"iIl1Oo0");
	}

	/**
	 * 指定の文字数のランダム文字列の範囲(何通りか)を返す。
	 * @param len ランダム文字数
	 * @return 重複し無い文字列の個数
	 */
	public static double getRange(int len){
		if(len <= 0) return 0;
		// For example, len 2 gives 62^2 = 3844.
		return Math.pow(maxNum,len);
	}

	/**
	 * 指定の範囲内の値にマッチする文字数を返す。
	 * @param range 範囲値
	 * @return 文字数
	 */
	public static int getLength(double range){
		if(range <= 0) return 0;

		int i = 1;
		// Counts base-62 digits: 62 gives 1, 3844 gives 2 (3844/62 = 62 is not above 62), and 3845
		// gives 3. Any positive range up to 62 gives 1.
		while(range > maxNum){
			range /= maxNum;
			i++;
		}
		return i;
	}

	/** 起動関数　0-9A-Za-zの文字で、指定の文字数のランダムなものを指定数作る。 */
	public static void main(String arg[]){
		if(arg.length != 2){
			System.err.println("指定したN文字のランダムな文字列をM個作ります。");
			System.err.println("Usage>[command] [文字数 N] [作成個数 M]");
			return;
		}

		// Non-numeric arguments make parseInt throw NumberFormatException.
		int n = Integer.parseInt(arg[0]);
		int m = Integer.parseInt(arg[1]);

		for(int i = 0; i < m; i++){
			System.out.println(RandomString.createRandomStringExcludeSimilarChar(n));
		}
	}
}
