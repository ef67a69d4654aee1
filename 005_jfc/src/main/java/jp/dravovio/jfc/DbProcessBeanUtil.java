/*
 * Splits a search string into words at spaces, but keeps spaces inside double quotes together,
 * then takes one quote off each end of every word; main prints some sample splits to standard
 * output.
 */
package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.List;

/**
 * スペースでの文字列操作をサポートするユーティリティクラス
 *
 */
public class DbProcessBeanUtil {
	public final static String[] splitBySpace(String s) {
		//null・空文字なら空配列
		if(s==null || s.length()==0) return new String[0];

		List vect		=new ArrayList();
		if(s.matches(" +")) {
			//空白のみの場合はそのまま1要素で返す
			vect.add(s);
			return (String[])vect.toArray(new String[0]);
		}
		boolean aposMode=false;
		StringBuilder sb=new StringBuilder();
		for(int i=0; i<s.length(); i++) {
			char c=s.charAt(i);
			// The quote flips quote mode and is still appended, because it is not a space;
			// removeApos strips it later, so "a b" c gives a b and c. An unclosed quote keeps the
			// rest of the string as one word.
			if(c=='"') aposMode=!aposMode;
			if(c==' ' && aposMode==false) {
				//空ならスルー
				if(sb.length() >0) {
					vect.add(removeApos(sb.toString()));
					sb=new StringBuilder();
				}
			}
			else {
				sb.append(c);
			}
		}
		//最後のが終わっていない場合
		if(sb.length() >0) {
			vect.add(removeApos(sb.toString()));
		}
		return (String[])vect.toArray(new String[0]);
	}

	//
	//先頭・末尾の”を外す
	//
	static private String removeApos(final String value) {
		if(value==null||value.length()==0) return "";

		String _s=value;
		// Only one quote is removed from each end; quotes inside a word stay.
		if(_s.startsWith("\"")) {
			_s=_s.substring(1);
		}
		if(_s.endsWith("\"")) {
			_s=_s.substring(0,_s.length()-1);
		}
		return _s;
	}

	private static void debug(String[] s) {
		for(int i=0; i<s.length; i++) {
			System.out.print("'"+s[i]+"'");
			System.out.print(" ");
		}
		System.out.println();
	}

	public static void main(String[] argv) {
		String s0="";
		debug(splitBySpace(s0==null?null:s0));
		String s1="a";
		debug(splitBySpace(s1==null?null:s1));
		String s2="a b";
		debug(splitBySpace(s2==null?null:s2));
		String s3="a b c";
		debug(splitBySpace(s3==null?null:s3));
		String s4="OR a b c";
		debug(splitBySpace(s4==null?null:s4));
		String s5="\"OR\" a b c";
		debug(splitBySpace(s5==null?null:s5));
		String s6="\"a b\"";
		debug(splitBySpace(s6==null?null:s6));
	}
}
