/*
 * Static string helpers for padding and trimming, single, all-occurrence and map-driven
 * replacement, XML escaping, parsing text into primitives and dates, word splitting and line
 * wrapping, identifier conversion for Java, XSL and XML names, XML name-character checks, and
 * hashing. Every field and method is static, and the only shared mutable object is formatter,
 * which dateValue and formatDate lock before each use because SimpleDateFormat keeps parse state.
 * Many helpers build on one another: every numeric parser first passes its input through
 * extractNumberPart, replaceFilename feeds the map-based replace, the XML escape pair rests on
 * replaceAll, and the Relax-style name converters start from convClassname4Relax. The hash methods
 * all funnel into the three-argument getHash, which main exposes on the command line.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.BreakIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Has no instance state; each method is static and is called through the class.
 */
public class StringUtil {
    /**
     * ロガー
     */
    private static Logger logger = Logger.getLogger(StringUtil.class);
    /**
     * 日付フォーマット
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
    /**
     * システム共通改行コード
     */
    public static final String CR = System.getProperty("line.separator");

    /**
     * LatinA-1とするStringをエンコーディング指定して表示
     * @param str 文字列
     * @param encoding エンコーディング
     * @return エンコードした文字列
     */
    public static final String getEncodeString(String str, String encoding) {
        // Null passes through as null, not as an empty string.
        if(str==null) return null;;

        String ret = "";

        try {
            // Turns each char back into one ISO-8859-1 byte and decodes those bytes with the given
            // charset, recovering text whose bytes were earlier decoded as Latin-1. Example: the
            // three UTF-8 bytes of one Japanese character, read as Latin-1, appear as three chars;
            // with encoding "UTF-8" they come back as the single character.
            ret = new String(str.getBytes("8859_1"), encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            // An unknown charset name yields an empty string rather than an exception.
            ret = "";
        }

        return ret;
    }

    /**
     * 文字列を指定回数繰り返した文字列を返す<br>
     * 例) concat("A",3) は "AAA"を返す
     * @param str 繰り返す文字列
     * @param x 繰り返す回数
     * @return 繰り返した文字列
     */
    public static final String concat(String str,int x) {

        StringBuilder sb = new StringBuilder();

        // A zero or negative x yields an empty string; a null str is appended as the text "null"
        // each time, as StringBuilder does.
        while(x>0) {
            sb.append(str);
            x--;
        }

        return sb.toString();

    }

    /**
     * The values joined with the separator: join({"a","b"}, ",") gives "a,b"; null for null.
     */
    public static final String join(String[] values, String separator) {
        // Null elements come out as "null", and a null separator makes String.join throw
        // NullPointerException.
        return (values == null) ? null : String.join(separator, values);
    }

    /**
     * 文字列の1文字目を大文字にした文字列を返す
     * @param str 文字列
     * @return 1文字目を大文字にした文字列
     */
    public static final String toUpperCaseFirst(String str) {
        StringBuilder sb = new StringBuilder();
        // str must be non-null and non-empty, since substring(0,1) throws on an empty string;
        // upper-casing uses the default locale.
        sb.append(str.substring(0,1).toUpperCase());
        sb.append(str.substring(1,str.length()));
        return sb.toString();
    }

    /**
     * 接頭辞として文字を追加する
     * @param str 元文字列
     * @param x 接頭辞にする文字
     * @param n 全文字列の長さ
     * @return 変換結果
     */
    public static final String appendPrefix(String str, char x, int n) {

        if (str == null) {
            return null;
        }

        // 本来は0となるはずだが、負の値も対応
        if (n <= 0) {
            return str;
        }

        StringBuilder sb = new StringBuilder();

        // Builds n copies of x followed by str and keeps only the last n chars, which left-pads
        // short input and cuts long input from the left. Example: ("42",'0',5) gives "0000042" and
        // then "00042"; ("123456",'0',3) gives "000123456" and then "456".
        for(int i=0;i<n;i++) {
            sb.append(x);
        }

        sb.append(str);
        String s = sb.toString();

        int len = s.length();

        return s.substring(len-n, len);
    }

    /**
     * 接尾辞として文字を追加する
     * @param str 元文字列
     * @param x 接尾辞にする文字
     * @param n 全文字列の長さ
     * @return 変換結果
     */
    public static final String appendPostfix(String str, char x, int n) {
        StringBuilder sb = new StringBuilder();

        // Unlike appendPrefix it never truncates: a string of length n or more comes back
        // unchanged. str must not be null because str.length() is called. Example: ("ab",'-',4)
        // gives "ab--".
        sb.append(str);

        for(int i=str.length();i<n;i++) {
            sb.append(x);
        }

        return sb.toString();
    }

    /**
     * 接頭辞として連続して出現する指定文字を削除した文字列を返す
     * @param str 文字列
     * @param x 文字
     * @return 文字列
     */
    public static final String removePrefix(String str, char x) {

        int i;

        boolean convFlag = false;

        // Scans from the left and stops at the first char that is not x; i is then that char's
        // index, or the length when every char is x.
        for(i=0;i<str.length();i++) {
            char c = str.charAt(i);

            if (c == x) {
                if (convFlag == false) convFlag = true;
            } else {
                break;
            }

        }

        // convFlag is set only when at least one leading x was seen; with none, the same str is
        // returned. Example: ("000120",'0') gives "120" and ("000",'0') gives "".
        if (convFlag) {
            return str.substring(i, str.length());
        } else {
            return str;
        }
    }

    /**
     * 接尾辞として連続して出現する指定文字を削除した文字列を返す
     * @param str 文字列
     * @param x 文字
     * @return 文字列
     */
    public static final String removePostfix(String str, char x) {

        int i;

        boolean convFlag = false;

        // Scans from the right; afterwards i is the index of the last char that is not x, or -1
        // when all are x, so substring(0,i+1) keeps everything up to it. Example: ("1200",'0')
        // gives "12" and ("00",'0') gives "".
        for(i=str.length()-1;i>=0;i--) {
            char c = str.charAt(i);

            if (c == x) {
                if (convFlag == false) convFlag = true;
            } else {
                break;
            }

        }

        if (convFlag) {
            return str.substring(0, i+1);
        } else {
            return str;
        }
    }

    /**
     * 指定文字のみで構成された文字列かどうか判定する
     * @param str 文字列
     * @param x 文字
     * @return boolean
     */
    public static final boolean isFullOf(String str,char x) {

        // Null gives false, while an empty string gives true because the loop finds no differing
        // char.
        if (str==null) return false;;

        boolean ret = true;

        for(int i=0;i<str.length();i++) {
            char ch = str.charAt(i);

            if (ch != x) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * 文字列中の指定文字列(pat1)を他の文字列(pat2)に置き換える
     * 指定文字列を複数の置き換えたい場合は該当文字列の数だけ繰り返しを行う必要がある
     * @param str 文字列
     * @param pat1 置換対象文字列
     * @param pat2 置換後文字列
     * @return 置換後文字列
     */
    public static final String replace(String str,String pat1,String pat2) {
        // Only the first occurrence is replaced, and str comes back unchanged when pat1 is absent.
        // Example: ("a-b-c","-","+") gives "a+b-c". str and pat1 must be non-null.
        int idx = str.indexOf(pat1);
        if(idx < 0) return str;

        StringBuilder sb = new StringBuilder();

        sb.append(str.substring(0,idx));
        sb.append(pat2);
        sb.append(str.substring(idx+pat1.length()));
        str = sb.toString();

        return str;
    }

    /**
     * 文字列中の指定文字列(pat1)をすべて他の文字列(pat2)に置き換える
     * @param str 文字列
     * @param pat1 置換対象文字列
     * @param pat2 置換後文字列
     * @return 置換後文字列
     */
    public static final String replaceAll(String str,String pat1,String pat2) {

        // Null input becomes the empty string rather than null.
        if(str==null) return "";

        // An empty pat1 would match at every index without advancing, so it is refused and the
        // input returned; a null pat1 or pat2 is refused the same way.
        if(pat1==null||pat2==null||pat1.length()==0) return str;

        String ret = str;

        StringBuilder buf = new StringBuilder();

        int scnt  = 0;
        int scnt2 = 0;
        String subs = null;

        // Each match appends the text between the end of the previous match (scnt) and this match,
        // then pat2; the scan resumes after the match, so pat2 is never rescanned and overlapping
        // matches are not found. Example: ("aaa","aa","b") appends "" and "b", sets scnt to 2,
        // finds nothing more and adds the tail "a", giving "ba".
        while((scnt2 = str.indexOf(pat1,scnt))!=-1) {

            subs = str.substring(scnt,scnt2);

            buf.append(subs);
            buf.append(pat2);

            scnt = scnt2+pat1.length();
        }

        // buf can still be empty after a match when pat2 is empty and the match sat at the start,
        // so scnt>0 is tested as well. Example: ("xy","x","") leaves buf empty but scnt at 1, and
        // the tail makes the result "y".
        if(buf.length()>0 || scnt>0) {

            subs = str.substring(scnt,str.length());
            buf.append(subs);

            ret = buf.toString();

            buf = null;
        }

        return ret;
    }

    /**
     * 文字列中の指定文字列(Map)をすべて他の文字列(Map)に置き換える
     * @param str 文字列
     * @param replaceMap 置換対象／置換後文字列のMap
     * @return 置換後文字列
     */
    public static final String replaceAll(String str, Map<String, String> replaceMap) {
        // A null or empty map returns str as is, even a null str; otherwise a null str becomes ""
        // through the first replaceAll call.
        if (replaceMap == null || replaceMap.size() == 0) {
            return str;
        }

        // Entries are applied one after another in the map's iteration order, so later keys also
        // match text produced by earlier values. Example: with {"a":"b","b":"c"}, "a" ends as "b"
        // or "c" depending on which entry comes first. An entry with a null key or value leaves
        // str unchanged.
        Iterator<Map.Entry<String, String>> it = replaceMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            // entry must be not null in this while loop.
            str = replaceAll(str, entry.getKey(), entry.getValue());
        }

        return str;
    }

    /**
     * XMLエスケープ関数（＆、＜、＞、'、"）
     * @param value 文字列
     * @return 変換済み文字列
     */
    public static final String escapeStringForXML(String value) {
        // "&" must be escaped first. Otherwise the "&" inside the "&lt;", "&gt;" and other
        // entities produced below would be escaped again into "&amp;lt;".
        value = replaceAll(value, "&", "&amp;");
        // A null value comes out as "" because the first replaceAll maps null to an empty string.
        value = replaceAll(value, "<", "&lt;");
        value = replaceAll(value, ">", "&gt;");
        value = replaceAll(value, "'", "&apos;");
        value = replaceAll(value, "\"", "&quot;");
        // Example: <a href='x'> becomes &lt;a href=&apos;x&apos;&gt;.
        return value;
    }

    /**
     * XMLエスケープ関数（＆、＜、＞、'、"）。ただし &amp;nbsp; はそのまま残す。
     * @param value 文字列
     * @return 変換済み文字列
     */
    public static final String escapeStringForXMLWithoutNBSP(String value) {
        // Splits on the literal text "&nbsp;", escapes each piece and rejoins with that unescaped
        // text, so only these entities keep their ampersand. The -1 limit keeps trailing empty
        // pieces, so a trailing "&nbsp;" survives. Example: "a&nbsp;<b>" gives "a&nbsp;&lt;b&gt;".
        // value must not be null.
        String[] parts = value.split("&nbsp;", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = escapeStringForXML(parts[i]);
        }
        return String.join("&nbsp;", parts);
    }

    /**
     * XMLデコード関数（＆、＜、＞、'、"）
     * @param value 文字列
     * @return 変換済み文字列
     */
    public static final String decodeStringFromXML(String value) {
        // Null comes out as "" through replaceAll, as in escapeStringForXML.
        value = replaceAll(value, "&lt;", "<");
        value = replaceAll(value, "&gt;", ">");
        value = replaceAll(value, "&apos;", "'");
        value = replaceAll(value, "&quot;", "\"");
        // "&amp;" is decoded last. Decoding it first would turn "&amp;lt;" into "&lt;" and then
        // into "<", removing one level of escaping too many.
        value = replaceAll(value, "&amp;", "&");
        return value;
    }

    /**
     * ファイル名の中の置換文字列(例：${sheet})を値に置き換える。
     * 値の中のファイル名に使えない文字(\ / : * ? " &lt; &gt; |)は _ にする。
     * @param filename ファイル名
     * @param replaceMap 置換対象／置換後の値のMap
     * @return 置換済みファイル名
     */
    public static final String replaceFilename(String filename, Map<?, ?> replaceMap) {
        // A null filename or null map returns the filename unchanged.
        if (filename == null || replaceMap == null) {
            return filename;
        }
        Map<String, String> m = new HashMap<String, String>();
        // Keys and values are turned into text with toString; entries whose key is null are
        // skipped, and a null value replaces its key with the empty string.
        for (Map.Entry<?, ?> e : replaceMap.entrySet()) {
            if (e.getKey() != null) {
                String v = e.getValue() == null ? "" : e.getValue().toString();
                // The character class matches backslash, slash, colon, asterisk, question mark,
                // double quote, less-than, greater-than and pipe, and each becomes an underscore
                // in the value only; keys are used as given. Example: {"${sheet}":"A/B"} turns
                // "out_${sheet}.xls" into "out_A_B.xls".
                m.put(e.getKey().toString(), v.replaceAll("[\\\\/:*?\"<>|]", "_"));
            }
        }
        // Delegates to the map-based replace below, so its key ordering and one-pass-per-key rules
        // apply here too.
        return replace(filename, m);
    }

    /**
     * 文字列中の指定文字列をすべて他の文字列に置き換える
     * @param s 文字列
     * @param replaceString 置換対象／置換後文字列のMap
     * @return 置換済み文字列
     */
    public static final String replace(String s, Map replaceString) {
        // Null text stays null, unlike replaceAll, which turns null into "".
        if (s == null) {
            return null;
        }

        if (replaceString == null || replaceString.size() == 0) {
            return s;
        }

        StringBuilder buf = null;
        Set keyset = replaceString.keySet();
        // Keys are sorted in natural order and then reversed. A key that is a prefix of another,
        // such as "ab" and "abc", is therefore handled after the longer one, while other keys
        // follow descending lexical order rather than length. The keys must be mutually
        // comparable, or the sort throws ClassCastException.
        List v = new ArrayList(keyset);

        // 文字列のサイズが大きいキーから処理を行う
        Collections.sort(v); // 文字列の昇順
        Collections.reverse(v); // 文字列の降順

        Iterator it = v.iterator();
        Object o;
        String value ;

        while (it.hasNext()) {
            o = it.next();
            String os = o.toString();
            int scnt = 0;
            int scnt2 = 0;
            value = null;

            // Each key scans the current s from the start, and s is rebuilt after each key, so
            // text inserted for one key can be matched by keys handled later but not by the same
            // key. Example: with {"b":"a","a":"x"}, "b" is handled first and "ab" becomes "aa",
            // then "xx".
            while ((scnt2 = s.indexOf(os, scnt)) != -1) {

                String subs = s.substring(scnt, scnt2);

                // buf is created only on a key's first match, so a key with no match leaves buf
                // null and s untouched.
                if (buf == null) buf = new StringBuilder(subs);
                else buf.append(subs);

                // 置換対象が見つけられるごとに一回ずつ
                // 置換をかけることで置換後文字列内の置換対象文字列は
                // 再度置換されない

                if (value == null) {
                    // 今回の置換対象文字列が最初に見つかった時点で
                    // すでに置換すべき文字列を取得する。
                    // value は置換対象文字列ごとに初期化される
                    Object replaceStringValue = replaceString.get(o);
                    // A key mapped to null is replaced by the empty string, and the event is
                    // logged at debug level.
                    if (replaceStringValue == null) {
                        value = "";
                        logger.debug("item " + o + " value is null");
                    } else {
                        value = replaceStringValue.toString();
                    }
                }

                buf.append(value);

                scnt = scnt2 + os.length();
            }

            // Appends the text after the last match, adopts it as the new s, and resets buf so the
            // next key starts fresh.
            if (buf != null) {

                String subs = s.substring(scnt, s.length());
                buf.append(subs);

                s = buf.toString();

                buf = null;
            }

        }

        return s;
    }

    /**
     * 文字列中の指定文字列をすべて他の文字列に置き換える
     * <p/>
     * @param s 文字列
     * @param replaceString 置換対象／置換後文字列のMap
     * @return 置換済み文字列または置換対象無し
     */
    public static final String[] replace(String[] s, Map replaceString) {
        // A null or empty array is returned as the same reference; otherwise a new array is built,
        // and null elements stay null because the single-string replace passes null through.
        if (s == null || s.length == 0) {
            return s;
        }

        String[] s2 = new String[s.length];

        for (int i = 0; i < s.length; i++) {
            s2[i] = replace(s[i], replaceString);
        }

        return s2;
    }

    /**
     * 文字列中の指定文字列(beginstr)と(endstr)の間の文字列をすべて他の文字列(value)に置き換える
     * @param s 文字列
     * @param beginstr 開始文字
     * @param endstr 終了文字
     * @param value 置換後文字列
     * @return 置き換え後文字列
     */
    public static final String replaceRange(String s,
                                            String beginstr,
                                            String endstr,
                                            String value) {

        StringBuilder buf = new StringBuilder();

        int cnt1;
        int cnt2;
        int cnt3;

        cnt1 = 0;

        // Finds a beginstr, then the first endstr after it, and replaces the whole span including
        // both markers with value. A beginstr with no following endstr ends the loop, and the rest
        // is copied as is. Example: ("a[x]b[y]c","[","]","*") matches [x] and [y] in turn and
        // gives "a*b*c".
        while (
            (cnt2 = s.indexOf(beginstr, cnt1)) >= 0 &&
                (cnt3 = s.indexOf(endstr, cnt2 + beginstr.length())) >= 0
                ) {

            buf.append(s.substring(cnt1, cnt2));
            buf.append(value);

            cnt1 = cnt3 + endstr.length();

        }

        // When the last span ends exactly at the end of s, cnt1 equals the length and nothing more
        // is appended.
        if (cnt1 < s.length()) buf.append(s.substring(cnt1));

        return buf.toString();

    }

    /**
     * 文字列中の右端の空白文字を取り除く
     * e.g. "A B C " → "A B C"
     * @param str 文字列
     * @return 空白文字を取り除いた文字列
     */
    public static final String removePostWhitespace(String str) {
        if(str == null) return null;

        int len;
        // The empty-bodied loop walks len back past trailing chars that Character.isWhitespace
        // accepts, reaching -1 for an all-whitespace string, which then gives "". That test also
        // counts the ideographic space U+3000, which String.trim leaves in place.
        for(len=str.length()-1; (len>=0) && Character.isWhitespace(str.charAt(len));len--);

        return str.substring(0,len+1);
    }

    /**
     * 文字列中の空白をすべて取り除く
     * @param s 文字列
     * @return 空白文字を取り除いた文字列
     */
    public static final String removePreAndPostWhitespace(String s) {
        if(s == null) return null;

        StringBuilder sb = new StringBuilder();

        // Whitespace is removed everywhere, not only at the ends: " A B " gives "AB".
        for(int i=0;i<s.length();i++) {
            char ch = s.charAt(i);
            if(!Character.isWhitespace(ch)) sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * 文字列中の空白を、クォート(' または ")の中を除いてすべて取り除く
     * e.g. " A 'B C' " → "A'B C'"
     * @param s 文字列
     * @return 空白文字を取り除いた文字列
     */
    public static final String removePreAndPostWhitespaceExceptQuote(String s) {
        if(s == null) return null;

        StringBuilder sb = new StringBuilder();
        char quote = 0;
        for(int i=0;i<s.length();i++) {
            char ch = s.charAt(i);
            // quote holds the currently open quote char, or 0 outside quotes; only the same char
            // closes it, so a double quote inside single quotes is plain text.
            if(quote == 0 && (ch == '\'' || ch == '"')) {
                quote = ch;
            } else if(ch == quote && s.charAt(i-1) != '\\') {
                quote = 0;
            }
            // Quote chars themselves are always kept, and whitespace is kept only while a quote is
            // open. Example: x = "a b" becomes x="a b".
            if(quote != 0 || !Character.isWhitespace(ch)) sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * 文字列の左右（中を除く）の空白文字を取り除く
     * e.g. "  A B C " → "A B C"
     * @param s 文字列
     * @return 空白文字を取り除いた文字列
     */
    public static final String removePreAndPostWhitespaceWithoutInside(String s) {
        if(s == null) return null;

        // trim removes chars up to U+0020 at both ends; the loop then also drops leading chars
        // that Character.isWhitespace accepts but trim does not, such as U+3000, while trailing
        // ones of that kind stay. Example: U+3000 followed by "A B " gives "A B".
        s = s.trim();

        int i;

        for(i=0;i<s.length();i++) {
            char ch = s.charAt(i);
            if(!Character.isWhitespace(ch)) break;
        }

        return s.substring(i);
    }

    /**
     * 文字列中の半角スペース・全角スペースをすべて取り除く
     * @param str 文字列
     * @return 空白文字を取り除いた文字列
     */
    public static final String removeSpace(String str) {

        if(str==null) return null;

        StringBuilder ret = new StringBuilder();

        String s = null;

        for(int i=0;i<str.length();i++) {
            // Compares one-char substrings with the ASCII space and the ideographic space U+3000
            // only, so tabs and line breaks are kept.
            s = str.substring(i,i+1);

            if(!s.equals(" ") && !s.equals("　")) ret.append(s); // Full space = 0x3000
        }

        return ret.toString();
    }

    /**
     * 連続して出現する半角スペースを１つの半角スペースにまとめる
     * e.g. "A  B  C " → "A B C "
     * @param str 文字列
     * @return 連続して出現する空白文字を１つの空白とした文字列。または、nullを返すこともあり
     */
    public static final String compactSpace(String str) {

        // Null input is the only case that returns null.
        if(str==null) return null;

        StringBuilder ret = new StringBuilder();

        String s = null;

        boolean isFoundSpace = false;

        for(int i=0;i<str.length();i++) {
            s = str.substring(i,i+1);

            // isFoundSpace records that the previous char was a space; the second and later spaces
            // of a run are skipped, and any other char clears the flag. Only U+0020 is collapsed,
            // so tabs and U+3000 stay. Example: "A   B" gives "A B".
            if(s.equals(" ")) {
                if(!isFoundSpace) {
                    isFoundSpace = true;
                } else {
                    continue;
                }
            } else {
                isFoundSpace = false;
            }

            ret.append(s);
        }

        return ret.toString();
    }

    /**
     * 指定文字列が空かスペースのみかどうかを判定する
     * @param s 判定対象文字列
     * @return 指定文字列が空かスペースのみの場合はtrue、空でない場合はfalse
     */
    public static final boolean isWhitespace(String s) {

        // Null gives false, while "" gives true because the loop ends with j equal to the length.
        if(s==null) return false;

        int j;

        for(j=0;j<s.length();j++) {
            if( !Character.isWhitespace(s.charAt(j)) ) break;
        }

        // j reaches the length only when no char stopped the loop, so every char was whitespace.
        if(j==s.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  Map的文字列を生成する。
     *  区切り文字はカンマ「,」、代入子はイコール「=」とする。
     * @param map Map
     * @return Map的文字列
     */

    public static final String Map2String(Map map){

        StringBuilder sb = new StringBuilder();

        Map.Entry e = null;

        // Reads exactly size() entries from the iterator; keys and values go through toString, so
        // a null key or value throws NullPointerException.
        int max = map.size() - 1;
        Iterator it = map.entrySet().iterator();

        sb.append("{");

        for(int i=0;i<=max;i++){

            e = (Map.Entry)it.next();

            //キー文字列と値文字列内の特殊文字をエスケープ処理し、Map形式文字列を生成
            sb.append(escapeString(e.getKey().toString(),'='));
            sb.append("=");
            // Only '=' is escaped in keys and only ',' in values, which is what String2Map needs
            // to find each separator. Example: {"a=b":"c,d"} gives "{a\=b=c\,d}", and String2Map
            // reads that back as key "a=b" with value "c,d".
            sb.append(escapeString(e.getValue().toString(),','));

            if(i < max) sb.append(",");

        }

        sb.append("}");

        String ret = new String(sb.toString());
        sb = null;

        return ret;
    }

    /**
     * Map的文字列をMapに変換する。
     * 区切り文字はカンマ「,」、代入子はイコール「=」。
     * @param str Map的文字列
     * @return Map
     */
    public static final Map String2Map(String str){

        // str must be non-null and, once trimmed, non-empty, since charAt(0) is called; input not
        // wrapped in braces gives null.
        String str0 = str.trim();
        char c0 = str0.charAt(0);
        char cl = str0.charAt(str0.length()-1);

        if(c0=='{'&&cl=='}'){

            // A HashMap, so the order of entries in the text is not kept and a repeated key keeps
            // its last value.
            Map map = new HashMap();

            String src = str0.substring(1,str0.length()-1);
            String key = null;
            String value=null;
            StringBuilder sb=new StringBuilder();

            char c = 0;
            int last = src.length()-1;

            for(int i=0;i<src.length();i++){

                c = src.charAt(i);

                // A backslash before '=' or ',' yields that char literally; before any other char
                // both are kept, and a lone backslash at the end is kept as is.
                if(c=='\\'){

                    if(i+1<src.length()){

                        c = src.charAt(++i);
                        if(c=='='||c==','){

                            sb.append(c);

                        }else {

                            sb.append('\\');
                            sb.append(c);
                        }

                    }else{

                        sb.append(c);

                    }

                }else if(c=='='){

                    // The first unescaped '=' of an entry ends the key; later '=' chars before the
                    // next ',' become part of the value.
                    if(key==null&&value==null){

                        key = sb.toString();
                        sb.delete(0,sb.length());

                    }else{

                        sb.append(c);
                    }

                }else if(c==','){

                    // A ',' ends the value only after a key has been read; a ',' seen before any
                    // '=' stays in the key text.
                    if(key!=null&&value==null){

                        value = sb.toString();
                        sb.delete(0,sb.length());

                    }else{

                        sb.append(c);
                    }

                }else{

                    sb.append(c);

                }

                // At the last char whatever is buffered becomes the value, so the final entry
                // needs no trailing comma; if no key has been read by then, as with text holding
                // no '=', nothing is stored.
                if(i>=last&&value==null){

                    //ループ終了
                    value = sb.toString();
                    sb.delete(0,sb.length());

                }

                // key and value are both set only at an entry boundary; clearing them starts the
                // next entry. Example: "{a=1,b=2}" stores a=1 at the comma and b=2 at the last
                // char, while "{}" gives an empty map because the loop never runs.
                if(key!=null&&value!=null){

                    map.put(key,value);

                    //すべてnullに
                    key=null;value=null;
                }

            }

            return map;

        }

        return null;

    }

    /**
     *  文字列内の特殊文字をエスケープ処理
     * @param src 検索対象文字列
     * @param target 区切り文字
     * @return 生成された文字列
     */

    public static final String escapeString(String src,char target){

        // Puts a backslash before each occurrence of target; all other chars, existing backslashes
        // included, pass through. Example: ("x=y",'=') gives "x\=y".
        if(src==null) return null;

        StringBuilder sb = new StringBuilder();

        char ch = 0;

        for(int i=0;i<src.length();i++){

            ch = src.charAt(i);

            if(ch==target) sb.append('\\');

            sb.append(ch);
        }

        String str = new String(sb.toString());
        sb = null;

        return str;

    }

    /**
     * Stringオブジェクトによる各プリミティブ型の値をJavaに返す
     * @param type プリミティブ名
     * @param str プリミティブの文字列表現
     * @return Javaオブジェクトとした値
     */
    public static final Comparable<?> value(String type,String str) {

        // Matches an exact, case-sensitive type name; numbers come back boxed, "date" gives a
        // Date, an unknown name throws IllegalStateException and a null type throws
        // NullPointerException.
        if(type.equals("boolean")) {
            return booleanValue(str);
        } else if(type.equals("byte")) {
            return byteValue(str);
        } else if(type.equals("short")) {
            return shortValue(str);
        } else if(type.equals("int")) {
            return intValue(str);
        } else if(type.equals("float")) {
            return floatValue(str);
        } else if(type.equals("double")) {
            return doubleValue(str);
        } else if(type.equals("long")) {
            return longValue(str);
        } else if(type.equals("char")) {
            return charValue(str);
        } else if(type.equals("date")) {
            return dateValue(str);
        } else {
            throw new IllegalStateException("Unknown type " + type);
        }

    }

    /**
     * Stringオブジェクトをbooleanに返す
     * @param str 文字列
     * @return booleanに変換した値
     */
    public static final boolean booleanValue(String str) {

        boolean ret = false;

        if(str==null) return ret;

        try {
            // Boolean.valueOf is true only for "true" in any letter case after trimming; anything
            // else, like "yes" or "1", gives false.
            ret = Boolean.valueOf(str.trim()).booleanValue();
        } catch(Exception e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをbyteに返す
     * @param str 文字列
     * @return byteに変換した値
     */
    public static final byte byteValue(String str) {

        byte ret = 0;

        if(str==null) return ret;

        try {
            // extractNumberPart first keeps only digits and a few number letters, so "12 kg"
            // parses as 12; anything Byte.parseByte rejects, such as the out-of-range "300" or an
            // empty result, leaves 0.
            ret = Byte.parseByte(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをshortに返す
     * @param str 文字列
     * @return shortに変換した値
     */
    public static final short shortValue(String str) {

        short ret = 0;

        if(str==null) return ret;

        try {
            // Same scheme as byteValue: any parse failure, such as the out-of-range "40000",
            // leaves 0.
            ret = Short.parseShort(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをintに返す
     * @param str 文字列
     * @return intに変換した値
     */
    public static final int intValue(String str) {

        int ret = 0;

        if(str==null) return ret;

        try {
            // Example: "1,234 yen" is filtered to "1234" and gives 1234, while "abc" is filtered
            // to "" and gives 0. A kept suffix letter that parseInt rejects, as in "12L", also
            // gives 0.
            ret = Integer.parseInt(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {
            ret = 0;
        }

        return ret;
    }

    /**
     * Stringオブジェクトをfloatに返す
     * @param str 文字列
     * @return floatに変換した値
     */
    public static final float floatValue(String str) {

        float ret = (float)0.0;

        if(str==null) return ret;

        try {
            // Float.parseFloat accepts the trailing f, F, d or D that the filter keeps, so "1.5f"
            // gives 1.5; inputs such as "-" or "1.2.3" fail and leave 0.
            ret = Float.parseFloat(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをdoubleに返す
     * @param str 文字列
     * @return doubleに変換した値
     */
    public static final double doubleValue(String str) {

        double ret = 0.0;

        if(str==null) return ret;

        try {
            // Example: "-2.5 %" is filtered to "-2.5" and gives -2.5; an empty or unparsable
            // remainder leaves 0.0.
            ret = Double.parseDouble(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをlongに返す
     * @param str 文字列
     * @return longに変換した値
     */
    public static final long longValue(String str) {

        long ret = 0;

        if(str==null) return ret;

        try {
            // Long.parseLong rejects the L suffix the filter keeps, so "10L" gives 0, as does a
            // value beyond the long range.
            ret = Long.parseLong(StringUtil.extractNumberPart(str));
        } catch(NumberFormatException e) {}

        return ret;
    }

    /**
     * Stringオブジェクトをcharに返す
     * @param str 文字列
     * @return charに変換した値
     */
    public static final char charValue(String str) {

        // Null or empty input gives the NUL char; otherwise the first char is returned untrimmed.
        if(str==null || str.length()==0) return 0;

        return str.charAt(0);
    }

    /**
     * Stringオブジェクトを日付型(Date)に返す
     * @param str 文字列
     * @return java.util.Dateに変換した値
     */
    public static final Date dateValue(String str) {

        Date date = null;

        if(str==null) return null;

        try {

            // The first two chars are read as a two-digit year: 50 to 99 get the prefix "19",
            // anything else gets "20", including text that intValue turns into 0. str needs at
            // least two chars, or substring throws StringIndexOutOfBoundsException, which is not
            // caught here. Example: "9907" becomes "199907", July 1999, and "0412" becomes
            // "200412", December 2004.
            int y = StringUtil.intValue(str.substring(0,2));

            if(y>=50&&y<=99) {
                str = "19" + str;
            } else {
                str = "20" + str;
            }

            // Parses with the shared yyyyMM formatter under its lock; a ParseException leaves date
            // null. The formatter is lenient by default, so month 13 rolls over into January of
            // the next year.
            synchronized (formatter) {
                date = formatter.parse(str);
            }

        } catch(ParseException e) {
        }

        return date;
    }

    /**
     * 年月日文字列を連結する。大まかなチェックは行う。
     * @param year 年文字列
     * @param month 月文字列
     * @param day 日文字列
     * @return yyyy-mm-dd文字列
     */
    public static String createDateStr(String year, String month, String day) {
        StringBuilder sb = new StringBuilder();

        // Checks lengths only: year 1 to 4 chars, month and day 1 to 2. Contents are neither
        // validated nor zero-padded, so ("99","1","5") gives "99-1-5" and letters pass too.
        if(
            year == null || year.length() < 1 || year.length() > 4 ||
                month == null || month.length() < 1 || month.length() > 2 ||
                day == null || day.length() < 1 || day.length() > 2) {
            return null;
        }

        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);

        return sb.toString();
    }

    /**
     * List型のデータを整数配列に変更する。
     * @param list List
     * @return 整数配列
     */
    public static final int[] list2intArray(List list) {

        int cnt = 0;
        String s = null;
        int[] int_array = new int[list.size()];

        for(Iterator it = list.iterator();it.hasNext();) {
            // Each element is cast to String, so a non-String element throws ClassCastException; a
            // null element becomes 0 through intValue.
            s = (String)it.next();
            int_array[cnt++] = StringUtil.intValue(s);
        }

        return int_array;
    }

    /**
     * List型のデータをString配列に変更する。
     * @param list List
     * @return 文字列配列
     */
    public static final String[] list2StringArray(List list) {
        // Returns null, not an empty array, for a null or empty list; an element that is not a
        // String makes toArray throw ArrayStoreException.
        if(list==null||list.size()==0) return null;

        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * List型のデータをString２次元配列に変更する。
     * @param list List
     * @return 文字列配列
     */
    public static final String[][] list2StringArray2(List list) {
        if(list==null||list.size()==0) return (String[][])null;

        // Each element must be a String[] row; rows may differ in length.
        return (String[][])list.toArray(new String[list.size()][]);
    }

    /**
     * 日付をフォーマット化する
     * @param date 日付
     * @return フォーマット化した日付
     */
    public static final String formatDate(Date date) {
        // Null becomes ""; otherwise only the four-digit year and two-digit month are printed, in
        // the default time zone.
        if (date == null) return "";

        synchronized (formatter) {
            return formatter.format(date);
        }
    }

    /**
     * カンマで区切ったString文字列を返す
     * @param coll 例) [Hoge, Huga, Hage]
     * @return 例) Hoge,Huga,Hage
     */
    public static final String commaSepColl(Collection coll) {

        StringBuilder sb = new StringBuilder();
        Object o = null;

        for(Iterator it = coll.iterator();it.hasNext();) {
            o = it.next();
            // Each element is followed by a comma, and the final comma is removed afterwards. coll
            // must hold at least one element: with none, delete(-1,0) throws
            // StringIndexOutOfBoundsException. A null element throws NullPointerException.
            sb.append(o.toString() + ",");
        }

        sb.delete(sb.length()-1,sb.length());

        return sb.toString();

    }

    /**
     * 文章内の単語一覧を取り出すメソッド
     * 連続するカタカナの単語は１つの単語にまとめる
     * @param line 文章
     * @return 単語一覧文字列配列
     */
    public static final String[] getWords(String line) {
        // Word boundaries come from BreakIterator for the default locale, so list1 holds words,
        // spaces and punctuation as separate segments, in order.
        BreakIterator brkit = BreakIterator.getWordInstance();

        brkit.setText(line);

        int start = brkit.first();
        int end   = brkit.next();
        String token = null;
        Set set = null;
        List list1 = new ArrayList();

        while( end != BreakIterator.DONE ) {
            token = line.substring( start, end );

            if(token!=null&&token.length()>0) list1.add(token);

            start = end;
            end   = brkit.next();
        }

        List list2 = new ArrayList();
        List stack = new ArrayList();

        boolean firstFlag = true;
        String token0;

        for(Iterator it = list1.iterator();it.hasNext();) {

            token = (String)it.next();

            // Consecutive segments that isKatakana accepts are held in stack and emitted as one
            // joined word when a non-katakana segment arrives. isKatakana also accepts segments
            // made only of spaces, so a space run next to katakana is joined into the same word.
            // Example: two katakana segments followed by "abc" give one joined katakana word and
            // then "abc".
            if(isKatakana(token)) {

                if(firstFlag) {
                    stack.clear();
                    firstFlag = false;
                }

                stack.add(token);
                // Clearing token keeps the katakana segment from also being added on its own
                // below.
                token = null;

            } else {
                // Flushes the pending run before the current token so the original order is kept.
                if(stack.size()>0) {

                    token0 = "";

                    for(Iterator sit = stack.iterator();sit.hasNext();) {
                        token0 += (String)sit.next();
                    }

                    list2.add(token0);

                    firstFlag = true;
                    stack.clear();
                }
            }

            if(token!=null) list2.add(token);

        }

        //ループ後残った最終カタカナ終了
        if(stack.size()>0) {

            // Emits a katakana run that lasted to the end of the text.
            token0 = "";

            for(Iterator sit = stack.iterator();sit.hasNext();) {
                token0 += (String)sit.next();
            }

            list2.add(token0);
        }

        stack = null;
        list1 = null;

        return (String[])list2.toArray(new String[0]);
    }

    /**
     * カタカナのみで構成された文字列かどうか判定する
     * @param key 検索対象文字列
     * @return カタカナのみの場合true、カタカナのみで構成された文字列ではない場合false
     */
    public static final boolean isKatakana(String key) {

        if(key==null) return false;

        boolean flag = true;
        char c;
        int size = key.length();

        for(int i=0;i<size;i++) {
            c = key.charAt(i);

            // ASCII and ideographic spaces are skipped, so "" and all-space strings count as
            // katakana. The long vowel mark U+30FC lies in the Katakana block and counts, while
            // half-width katakana lies in another block and does not.
            if(c==' '||c=='　') continue;

            if(Character.UnicodeBlock.of(c)!=Character.UnicodeBlock.KATAKANA) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * 指定文字列内の改行文字を取り除く
     * @param str 文字列
     * @return 改行を取り除いた文字列
     */
    public static final String removeCR(String str) {

        StringBuilder sb = new StringBuilder();

        String ch;

        for(int i=0;i<str.length();i++) {

            // Each char is compared as a one-char string with CR and dropped only when it equals
            // the whole separator; str must not be null.
            ch = str.substring(i,i+1);

            if(!CR.equals(ch)) sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * 指定文字列内の改行文字を取り除く CRLF対応
     * @param str 文字列
     * @return 改行を取り除いた文字列
     */
    public static final String removeCRLF(String str) {
        // Every CR and LF is removed whatever the platform separator is; null comes back as ""
        // through replaceAll.
        str = replaceAll(str,"\r\n","");
        str = replaceAll(str,"\r","");
        str = replaceAll(str,"\n","");
        return str;
    }

    /**
     * 指定文字列内の改行文字を「半角スペース１つ」で置換する
     * @see removeCR
     * @param str 文字列
     * @return 改行が「半角スペース１つ」に置換された文字列
     */
    public static final String replaceCR2WS(String str) {

        StringBuilder sb = new StringBuilder();

        String ch;

        for(int i=0;i<str.length();i++) {

            ch = str.substring(i,i+1);

            // Same char test as removeCR, but a matching char becomes one space instead of being
            // dropped, so the length is kept.
            if(!CR.equals(ch))
                sb.append(ch);
            else
                sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * 文字列配列に文字列を追加した文字列配列を返す
     * @param key 文字列配列
     * @param item 追加したい文字列
     * @return 文字列が追加された文字列配列
     */
    public static final String[] expandStrArray(String[] key, String item) {
        // Copies key into a new list and appends item; key must not be null for Arrays.asList. The
        // list then holds at least one element, so list2StringArray returns an array here, not
        // null.
        List v = new ArrayList(Arrays.asList(key));
        v.add(item);
        return list2StringArray(v);
    }

    /**
     * 指定文字列を指定した長さ以内の配列にして返す
     * @param str 文字列
     * @param len 文字長さ
     * @return 指定した文字長さごとの文字列配列
     */
    public static final String[] separateLine(String str,int len) {
        // Empty input gives an empty array, and a width below 1 is raised to 1.
        if(str==null||str.length()==0) return new String[0];
        if(len<1) len = 1;

        int ptr = 0;
        int count = 0;
        List list = new ArrayList();
        String word = null;

        // Lines are built from getWords output, so breaks fall only between words and a single
        // long word is never split.
        String[] words = getWords(str);
        if(words==null||words.length==0) return new String[0];

        StringBuilder sb;

        while(true) {
            sb = new StringBuilder();

            while(true) {
                // Words are added until the line's char count exceeds len, so each line has at
                // least one word and can run past len by up to its last word. Example: words "ab",
                // " ", "cd" with len 2: "ab" gives 2, not above 2, " " gives 3 and closes the line
                // "ab ", and "cd" forms the second line.
                word = words[count];
                sb.append(word);
                ptr += word.length();

                count++;

                if(count >= words.length || ptr > len) break;

            }

            list.add(sb.toString());

            ptr = 0;

            if(count >= words.length) break;

        }

        // A last line of one char or none is merged into the line before, so no line ends up
        // holding a single stray char.
        if(list.size()>1) {

            String laststr = (String)list.get(list.size()-1);

            if(laststr.length()<=1) {

                String plaststr = (String)list.get(list.size()-2);

                StringBuilder sb0 = new StringBuilder(plaststr);
                sb0.append(laststr);

                plaststr = sb0.toString();

                // Drops the last two lines and adds their concatenation back in their place.
                list.remove(list.size()-1);
                list.remove(list.size()-1);
                list.add(plaststr);
            }
        }

        String[] ret = (String[])list.toArray(new String[0]);

        if(ret.length>1) {

            // A line starting with ')', ']', '>', '-', ',', '.', or the Japanese comma or full
            // stop gives that first char to the end of the previous line, so these do not start a
            // line. Only one char is moved per line.
            for(int i=1;i<ret.length;i++) {
                String s = ret[i];
                char c = s.charAt(0);

                // The three branches with empty bodies all fall through to the shift below; only
                // the final else skips it.
                if(c==')'||c==']'||c=='>') {
                } else if(c=='-'||c==','||c=='.') {
                    // 「-」「,」「.」も行頭にさせない
                } else if(c=='、'||c=='。') {
                    // 「、」「。」も行頭にさせない
                } else {
                    continue;
                }

                s = s.substring(1);
                ret[i] = s;

                StringBuilder s0 = new StringBuilder(ret[i-1]);
                s0.append(c);

                ret[i-1] = s0.toString();

            }
        }

        return ret;
    }

    /**
     * 指定した文字が文字列内にいくつあるかカウントする
     * e.g. getNumberOfCharacter("abcabc",'a') 返り値：2
     * @param str 検索対象文字列
     * @param c 検索文字
     * @return 指定した文字が文字列内の数
     */
   public static int getNumberOfCharacter(String str, char c) {
      int count = 0;
      // Null counts as zero occurrences.
      if (str != null) {
         for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == c) {
               count++;
            }
         }
      }
      return count;
   }
   
   /**
    * 郵便番号を変換する
    * e.g. 1234567 -> 123-4567
    * 全角・半角・文字列種別などはここでは変換しない
    * @param str 変換前の郵便番号文字列
    * @return 変換後の郵便番号文字列
    */
   public static String convPostalCode(String str) {
      StringBuilder psb = new StringBuilder();
      for (int i = 0; i < str.length(); i++) {
         char c = str.charAt(i);
         psb.append(c);
         // A hyphen goes after the third char whatever the chars are or how many follow: "1234567"
         // gives "123-4567", "123" gives "123-" and "12" stays "12". str must not be null.
         if (i == 2) {
            psb.append('-');
         }
      }
      return psb.toString();
   }
   
   /**
    * 数字文字および数値表記用の文字（. - x l L d D f F）以外を除去する
    * @param str 変換元の文字列
    * @return 数字のみの文字列
    */
   public static String extractNumberPart(String str) {
      // Blank input, meaning null, empty or whitespace only as StringUtils.isBlank tests it, gives
      // "", which the numeric parsers above then reject and turn into 0.
      if(StringUtils.isBlank(str)) return "";

      StringBuilder sb = new StringBuilder();

      for(int i=0;i<str.length();i++) {
         char c = str.charAt(i);

         // Dot, minus and these letters are kept wherever they occur, and the result is not
         // checked to be a valid number. Example: "day 12" gives "d12".
         if(c=='.'||c=='-'||c=='x'||c=='l'||c=='L'||c=='d'||c=='D'||c=='f'||c=='F') {
            sb.append(c);
         } else {
            // Character.digit accepts decimal digits of any script, such as full-width digits, and
            // their numeric value is appended as an ASCII digit, so full-width "12" becomes "12".
            int x = Character.digit(str.charAt(i),10);
            if(x >= 0) sb.append(x);
         }
      }

      return sb.toString();
   }

   /**
    * 指定した区切り文字の指定した回数の位置の文字列を取得する
    * @param s 検索対象文字列
    * @param index 取得位置
    * @param delim 区切り文字
    * @return 取得結果文字列
    */
   public static String partString(String s,int index,String delim) {

       if (s == null) return "";

       // With no delimiter present, the whole string is returned whatever index is asked for.
       if(s.indexOf(delim)<0) return s;

       // StringTokenizer treats each char of delim as a separator and skips empty tokens, so
       // ("a,,b",1,",") gives "b", not an empty field.
       StringTokenizer st= new StringTokenizer(s,delim);
       String token = null;

       int cnt = 0;
       boolean found = false;

       while(st.hasMoreTokens()) {
           token = st.nextToken();
           if(cnt==index) {
               found = true;
               break;
           }
           cnt++;
       }

       // An index past the last token, or a negative one, yields "".
       if(!found) {
           token = "";
       }

       return token;

   }

   /**
    * 指定した区切り文字の最後に存在する文字列の文字列を取得する
    * @param s 検索対象文字列
    * @param delim 区切り文字
    * @return 取得結果文字列
    */
   public static String lastToken(String s,String delim) {

      if(s==null) return "";

      // Same no-delimiter shortcut as partString; null gives "".
      if(s.indexOf(delim)<0) return s;

      StringTokenizer st = new StringTokenizer(s,delim);
      String token = null;

      // Keeps the last token StringTokenizer returns. Example: ("a.b.C",".") gives "C". A string
      // made only of delimiter chars has no token and yields null.
      while(st.hasMoreTokens()) {
          token = st.nextToken();
      }

      return token;
   }


   /**
    * 指定した文字列配列の同じ文字の部分のみを取得する
    * e.g.
    *   利根川
    *   利府
    *   利尻
    *  ↓
    *   利??
    *
    * @param s 検索対象文字列配列
    * @return 同じ文字の部分のみの文字列
    */
   public static String getSameCharString(String[] s) {

      // s must be non-empty. The first string's length sets the result length, and each char after
      // the common prefix becomes '?'. Example: {"abcd","abxy"} has a common length of 2 and gives
      // "ab??".
      int samelen = getSameCharLength(s);
      String str = s[0];
      int len = str.length();
      String sameCharString;

      if (samelen == len) {
         // 全て同じ文字列の場合はそのまま返す
         sameCharString = str;
      } else {
         // fill to '?'
         StringBuilder buf = new StringBuilder(len);
         buf.append(str.substring(0, samelen));
         for (int i = samelen; i < len; i++) {
            buf.append('?');
         }
         sameCharString = buf.toString();
      }
      return sameCharString;

   }
   
   /**
    * 指定した文字列配列の同じ文字のみの長さを取得する
    * @param s 検索対象文字列配列
    * @return 同じ文字のみの長さ
    */
   public static int getSameCharLength(String[] s) {

      // 最初の文字列を基準にする
      String str = s[0];

      // Starts from the whole first string and only shrinks: each later string cuts samelen at its
      // first mismatch or at its own end. Example: {"abc","abd","a"} gives 2 after the second
      // string and 1 after the third.
      int samelen = str.length();
      for (int i = 1; i < s.length; i++) {
         for (int j = 0; j < samelen; j++) {
            if (j >= s[i].length() || str.charAt(j) != s[i].charAt(j)) {
               samelen = j;
               break;
            }
         }
      }

      return samelen;
   }
   
   
   /**
    * 指定文字列から指定文字を削除した文字列を返す
    * @param str 対象文字列
    * @param deleteChar 削除文字配列
    * @return 削除後文字列
    */
   public static String deleteCharArray(String str, char[] deleteChar) {
      // Null or empty str gives "" rather than null; a null or empty deleteChar returns str
      // unchanged.
      if (str == null || str.length() == 0)
         return "";
      if (deleteChar == null || deleteChar.length == 0)
         return str;

      char[] c = str.toCharArray();

      StringBuilder sb = new StringBuilder();
      boolean deleteFlag;
      for (int i = 0; i < c.length; i++) {
         deleteFlag = false;
         // deleteChar is scanned linearly for each char, so cost grows with both lengths.
         for (int j = 0; j < deleteChar.length; j++) {
            if (c[i] == deleteChar[j]) {
               deleteFlag = true;
               break;
            }
         }

         if (!deleteFlag) {
            sb.append(c[i]);
         }
      }

      return sb.toString();
   }
   
   /**
    * 指定文字列から指定文字を抽出した文字列を返す
    * @param str 対象文字列
    * @param extractChar 抽出文字配列
    * @return 抽出後文字列<br>
    *   対象文字列から抽出文字配列に含まれる文字のみを
    *   対象文字列での出現順に抽出した文字列を返す。
    */
   public static String extractCharArray(String str, char[] extractChar) {
      if (str == null || str.length() == 0)
         return "";
      // With nothing to extract the result is "", the opposite of deleteCharArray, which returns
      // str in that case. Example: ("a1b2",{'1','2'}) gives "12".
      if (extractChar == null || extractChar.length == 0)
         return "";

      char[] c = str.toCharArray();

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < c.length; i++) {
         for (int j = 0; j < extractChar.length; j++) {
            if (c[i] == extractChar[j]) {
               sb.append(c[i]);
               break;
            }
         }
      }

      return sb.toString();
   }
   
   
   /**
    * 指定文字列から指定ユニコードブロックを削除した文字列を返す
    * @param str 対象文字列
    * @param deleteUb 削除ユニコードブロック
    * @return 削除後文字列
    */
   public static String deleteUnicodeBlock(String str,
                                           Character.UnicodeBlock deleteUb) {
      if (str == null || str.length() == 0)
         return "";
      if (deleteUb == null)
         return str;

      char[] c = str.toCharArray();

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < c.length; i++) {
         // Each UTF-16 char is tested on its own, so the two halves of a surrogate pair fall in
         // the surrogate blocks, not in the block of the code point they encode.
         if (Character.UnicodeBlock.of(c[i]) != deleteUb) {
            sb.append(c[i]);
         }
      }

      return sb.toString();
   }
   
   /**
    * 指定文字列から指定ユニコードブロックを抽出した文字列を返す
    * @param str 対象文字列
    * @param extractUb 抽出ユニコードブロック
    * @return 抽出後文字列
    */
   public static String extractUnicodeBlock(String str,
                                            Character.UnicodeBlock extractUb) {
      if (str == null || str.length() == 0)
         return "";
      if (extractUb == null)
         return "";

      char[] c = str.toCharArray();

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < c.length; i++) {
         // Example: with Character.UnicodeBlock.KATAKANA, mixed katakana and Latin text keeps only
         // the katakana chars, in their order.
         if (Character.UnicodeBlock.of(c[i]) == extractUb) {
            sb.append(c[i]);
         }
      }

      return sb.toString();
   }
   
   
   /**
    * 指定文字列から指定文字列配列を削除した文字列を返す
    * @param str 対象文字列
    * @param deleteString 削除文字列配列
    * @return 削除後文字列
    */
   public static String deleteStringArray(String str, String[] deleteString) {
      if (str == null || str.length() == 0)
         return "";
      if (deleteString == null || deleteString.length == 0)
         return str;

      StringBuilder sb = new StringBuilder();
      int arraylen = deleteString.length;
      int strlen = str.length();
      boolean deleteFlag;

      for (int i = 0; i < strlen; i++) {
         deleteFlag = false;
         for (int j = 0; j < arraylen; j++) {
            String compstr = deleteString[j];
            int compstrlen = compstr.length();
            // At each position the patterns are tried in array order and the first match wins.
            // Example: with {"a","ab"}, "ab" loses only its "a" and gives "b". The substring is
            // clipped at the end of str, so a pattern longer than the remaining text fails to
            // match. An empty pattern matches at every position, so every char is deleted.
            String s = str.substring(i, Math.min(strlen, i + compstrlen));
            if (s.equals(deleteString[j])) {
               deleteFlag = true;

               // 一致した文字列の残りの文字を読み飛ばす
               if (compstrlen > 1) {
                  // Skips the rest of the match; the loop's i++ then steps past its last char.
                  i += compstrlen - 1;
               }
               break;
            }
         }
         if (!deleteFlag) {
            sb.append(str.charAt(i));
         }
      }

      return sb.toString();
   }
   
   
   /**
    * 指定文字列から指定文字列を抽出した文字列を返す
    * @param str 対象文字列
    * @param extractString 抽出文字列配列
    * @return 抽出後文字列<br>
    *   対象文字列から抽出文字列配列に含まれる文字列のみを
    *   対象文字列での出現順に抽出した文字列を返す。<br>
    *   注意：extractStringが「ab」「abc」の場合は、「abc」でも「ab」が抽出される
    */
   public static String extractStringArray(String str, String[] extractString) {
      if (str == null || str.length() == 0)
         return "";
      if (extractString == null || extractString.length == 0)
         return "";

      StringBuilder sb = new StringBuilder();
      int arraylen = extractString.length;
      int strlen = str.length();

      // Same first-match-wins scan as deleteStringArray, but matched text is kept and everything
      // else dropped; matches never overlap because the index jumps past each one. Example:
      // ("xaby",{"ab"}) gives "ab".
      for (int i = 0; i < strlen; i++) {
         for (int j = 0; j < arraylen; j++) {
            String compstr = extractString[j];
            int compstrlen = compstr.length();
            String s = str.substring(i, Math.min(strlen, i + compstrlen));
            if (s.equals(extractString[j])) {
               sb.append(s);

               // 一致した文字列の残りの文字を読み飛ばす
               if (compstrlen > 1) {
                  i += compstrlen - 1;
               }
               break;
            }
         }
      }

      return sb.toString();
   }

    /**
     * HTMLのid属性値として使える文字列に変換する
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String convertHtmlIdString(String s) {
        // Uses the Java-identifier rules with '$' as the escape prefix.
        return convertJavaVariableString(s);
    }

    /**
     * Java変数名として使えない文字を「$」＋16進4桁に変換する
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String convertJavaVariableString(String s) {
        return convertJavaVariableString(s, '$');
    }

    /**
     * Java変数名として使えない文字を接頭文字＋16進4桁に変換する
     * @param s 変換対象文字列
     * @param prefix 接頭文字
     * @return 変換後文字列
     */
    public static String convertJavaVariableString(String s, char prefix) {
        StringBuilder buf = new StringBuilder();
        int len = s.length();

        for(int i=0;i<len;i++) {
            char c = s.charAt(i);

            // Letters, non-ASCII ones included, and '_' are kept anywhere, and digits only after
            // the first char. Everything else, '$' and the prefix itself included, becomes prefix
            // plus four lowercase hex digits. Example with '$': "1a-b" gives "$0031a$002db".
            if(Character.isLetter(c) || c=='_' || (Character.isDigit(c) && i>0)) {
                buf.append(c);
            } else {
                String hexs = Integer.toHexString(c);
                int hexslen = hexs.length();
                // Pads the hex of the char to four digits; a char is at most 0xFFFF, so four
                // digits always suffice and the substring keeps them all.
                if(hexslen==1) {
                    hexs = "000" + hexs;
                } else if(hexslen==2) {
                    hexs = "00" + hexs;
                } else if(hexslen==3) {
                    hexs = "0" + hexs;
                }
                hexslen = hexs.length();
                hexs = hexs.substring(hexslen-4);
                buf.append(prefix);
                buf.append(hexs);
            }
        }

        return buf.toString();
    }

    /**
     * XSL変数名として使えない文字を「_」＋16進4桁に変換する
     * 「_」の後に16進4文字が続く場合は「_」自体も変換する
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String convertXslVariableString(String s) {
        StringBuilder buf = new StringBuilder();
        int len = s.length();

        for(int i=0;i<len;i++) {
            char c = s.charAt(i);

            // Letters are kept anywhere; digits, '.' and '-' only after the first char.
            if(Character.isLetter(c)) {
                buf.append(c);
            } else if(i>0 && (Character.isDigit(c) || c=='.' || c=='-')) {
                buf.append(c);
            } else {
                // An underscore stays literal unless the four chars after it are lowercase hex,
                // because "_" plus four hex digits is this method's own escape form; such an
                // underscore is escaped as "_005f" instead. Example: "a_00ff" gives "a_005f00ff",
                // while "a_b" stays "a_b".
                if(c=='_') {
                    boolean isoutputunderbar = true;
                    if(len > i+4 && isHexChar(s.charAt(i+1)) && isHexChar(s.charAt(i+2))
                            && isHexChar(s.charAt(i+3)) && isHexChar(s.charAt(i+4))) {
                        isoutputunderbar = false;
                    }
                    if(isoutputunderbar) {
                        buf.append(c);
                        continue;
                    }
                }

                // Same four-digit padding as convertJavaVariableString, with '_' always as the
                // prefix.
                String hexs = Integer.toHexString(c);
                int hexslen = hexs.length();
                if(hexslen==1) {
                    hexs = "000" + hexs;
                } else if(hexslen==2) {
                    hexs = "00" + hexs;
                } else if(hexslen==3) {
                    hexs = "0" + hexs;
                } else {
                    hexs = hexs.substring(hexslen-4);
                }
                buf.append('_');
                buf.append(hexs);
            }
        }

        return buf.toString();
    }

    /**
     * 小文字の16進文字か判定する
     * @param c 文字
     * @return 16進文字の場合true
     */
    private static boolean isHexChar(char c) {
        // Uppercase A to F are rejected, matching the lowercase output of Integer.toHexString.
        return (c>='0' && c<='9') || (c>='a' && c<='f');
    }

    /**
     * Java文字列リテラル用に特殊文字をエスケープする
     * @param s 変換対象文字列
     * @return 変換後文字列（変換対象が無い場合は元の文字列）
     */
    public static String convertJavaString(String s) {
        if(s==null) return s;

        // fromchar and tostr are parallel arrays: the char at each index is replaced by the escape
        // text at the same index, so a tab becomes backslash-t and a double quote becomes
        // backslash-quote.
        char[] fromchar = {'\b', '\t', '\n', '\f', '\r', '"', '\'', '\\'};
        String[] tostr = {"\\b", "\\t", "\\n", "\\f", "\\r", "\\\"", "\\'", "\\\\"};
        int fromcharlen = fromchar.length;

        StringBuilder buf = new StringBuilder();
        int len = s.length();
        boolean isreplaceall = false;

        for(int i=0;i<len;i++) {
            boolean isreplace = false;
            char c = s.charAt(i);

            for(int j=0;j<fromcharlen;j++) {
                if(c==fromchar[j]) {
                    buf.append(tostr[j]);
                    isreplace = true;
                    isreplaceall = true;
                    break;
                }
            }

            if(!isreplace) buf.append(c);
        }

        // When nothing needed escaping, the original instance is returned instead of the rebuilt
        // copy.
        if(!isreplaceall) return s;

        return buf.toString();
    }

    /**
     * XML名として使えない文字を「-」＋16進4桁に、「-」を「--」に変換する
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String convertXmlNameString(String s) {
        StringBuilder buf = new StringBuilder();
        int len = s.length();

        for(int i=0;i<len;i++) {
            char c = s.charAt(i);

            // Letters, '.' and '_' are kept anywhere and digits only after the first char. '-' is
            // doubled, keeping it apart from the single '-' that starts an escape. Example: "1a-b
            // c" gives "-0031a--b-0020c".
            if(Character.isLetter(c) || (Character.isDigit(c) && i>0) || c=='.' || c=='_') {
                buf.append(c);
            } else if(c=='-') {
                buf.append("--");
            } else {
                String hexs = Integer.toHexString(c);
                int hexslen = hexs.length();
                if(hexslen==1) {
                    hexs = "000" + hexs;
                } else if(hexslen==2) {
                    hexs = "00" + hexs;
                } else if(hexslen==3) {
                    hexs = "0" + hexs;
                }
                hexslen = hexs.length();
                hexs = hexs.substring(hexslen-4);
                buf.append('-');
                buf.append(hexs);
            }
        }

        return buf.toString();
    }
   
   
    /* Relax */
    /**
     * 指定した文字列は有効なXMLのname属性値かチェックする
     * @param s チェック文字列
     * @return 有効なXMLのname属性値の場合true
     */
    public static boolean isValidXmlName(String s) {
        // s must not be null; an empty name is invalid.
        int len = s.length();
        if (len == 0) {
            return false;
        }

        // The first char must pass the start-char test and every later char the name-char test.
        // Example: "a-1" is valid, but "-a" is not, because '-' may not start a name.
        if (!isValidXmlNameStartCharacter(s.charAt(0))) {
            return false;
        }

        for (int i = 1; i < len; i++) {
            if (!isValidXmlNameCharacter(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 引数charが有効なXMLNameStartCharacterか判定する。
     * @param c 文字
     * @return 引数charが有効なXMLNameStartCharacterの場合はtrue
     */
    public static boolean isValidXmlNameStartCharacter(char c) {
        // Element 0 of the pair computed by checkXMLNameCharacter.
        boolean[] b = checkXMLNameCharacter(c);
        return b[0];
    }

    /**
     * 引数charが有効なXMLNameCharacterか判定する。
     * @param c 文字
     * @return 引数charが有効なXMLNameCharacterの場合はtrue
     */
    public static boolean isValidXmlNameCharacter(char c) {
        // Element 1 of the same pair.
        boolean[] b = checkXMLNameCharacter(c);
        return b[1];
    }

    /**
     * 有効なxml文字判定を行う。
     * 下の通りにURL、DOMを参照。
     * http://www.w3.org/TR/REC-xml-names/#NT-NCName
     * http://en.wikipedia.org/wiki/Xml:Id
     * http://www.w3.org/TR/2009/REC-xml-id-20090909/
     * @param c 文字
     * @return 第１要素は有効なXMLNameStartCharacterの判定結果,
     *  第2要素は有効なXMLNameCharacterの判定結果
     */
    private static boolean[] checkXMLNameCharacter(char c) {
        boolean isNameStartCharacter = false;
        boolean isNameCharacter = false;

        // Classifies first by Unicode general category and then applies fixed code point rules in
        // order; each later rule that matches overwrites both flags, so the last matching rule
        // decides.
        int type = Character.getType(c);
        // Letter categories, including letter numbers: allowed to start a name and inside it.
        if (type == Character.UPPERCASE_LETTER || type == Character.LETTER_NUMBER || type == Character.OTHER_LETTER || type == Character.LOWERCASE_LETTER || type == Character.TITLECASE_LETTER) {
            // a) Name start character: may be any letter defined by the Unicode specification, as well as the underscore, and the colon.
            logger.debug("xml a) Name start character: true");
            isNameStartCharacter = true;
            isNameCharacter = true;
        } else {
            logger.debug("xml a) Name start character: false");
        }

        // Digits, combining and enclosing marks and modifier letters may appear inside a name but
        // not start it.
        if (type == Character.DECIMAL_DIGIT_NUMBER || type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK || type == Character.NON_SPACING_MARK || type == Character.MODIFIER_LETTER) {
            // b) Name characters other than Name-start characters: may be any letter defined as a name character by the Unicode specification, as well as the hyphen-minus, the full stop, the middle dot section 11 and the zero width non-joiner and zero width joiner.
            isNameStartCharacter = false;
            isNameCharacter = true;
            logger.debug("xml b) Name characters other than Name-start characters: true");
        } else {
            logger.debug("xml b) Name characters other than Name-start characters: false");
        }

        // This range is excluded everywhere, even where its chars are letters by category.
        if (c >= 0xF900 && c <= 0xFFFE) {
            // c) : [#xF900-#xFFFE],
            isNameStartCharacter = false;
            isNameCharacter = false;
            logger.debug("xml c) : true");
        } else {
            logger.debug("xml c) : false");
        }

        // These code points, which the category rule alone would limit to inside a name, are
        // allowed to start one.
        if ((c >= 0x02BB && c <= 0x02C1) || c == 0x0559 || c == 0x06E5 || c == 0x06E6) {
            // e) Name-start characters : [#02BB-#02C1], #0559, #06E5, #06E6.,
            isNameStartCharacter = true;
            isNameCharacter = true;
            logger.debug("xml e) : true");
        } else {
            logger.debug("xml e) : false");
        }

        // The marks in this range are rejected everywhere, overriding the category rule.
        if (c >= 0x20DD && c <= 0x20E0) {
            // f) Name characters : [#20DD-#20E0],
            isNameStartCharacter = false;
            isNameCharacter = false;
            logger.debug("xml f) : true");
        } else {
            logger.debug("xml f) : false");
        }

        // The middle dot matches neither category rule above; it is accepted inside a name but not
        // at the start.
        if (c == 0x00B7) {
            // g) extender : [#00B7].,
            isNameStartCharacter = false;
            isNameCharacter = true;
            logger.debug("xml g) extender : true");
        } else {
            logger.debug("xml g) extender : false");
        }

        // Accepted inside a name only, like the middle dot.
        if (c == 0x0387) {
            // h) Name characters : [#0387],
            isNameStartCharacter = false;
            isNameCharacter = true;
            logger.debug("xml h) Name characters : true");
        } else {
            logger.debug("xml h) Name characters : false");
        }

        // ':' and '_' are accepted in any position, the first included.
        if (c == ':' || c == '_') {
            // i) Name start characters : ":" | "_".,
            isNameStartCharacter = true;
            isNameCharacter = true;
            logger.debug("xml i) Name start characters : true");
        } else {
            logger.debug("xml i) Name start characters : false");
        }

        // '-' and '.' are accepted only after the first char.
        if (c == '-' || c == '.') {
            // j) Name characters : "-" | ".".,
            isNameStartCharacter = false;
            isNameCharacter = true;
            logger.debug("xml j) Name characters : true");
        } else {
            logger.debug("xml j) Name characters : false");
        }
        // Every rule logs at debug level, so with debug on, each char checked writes about a dozen
        // log lines.
        logger.debug("isNameStartCharacter: " + isNameStartCharacter);
        logger.debug("isNameCharacter: " + isNameCharacter);
        return new boolean[]{isNameStartCharacter, isNameCharacter};
    }

    /**
     * <P>windows31 Jのうち normalized_unicodeに変換すると Java側で変換された値を
     * 正しく Windows31 Jで扱えない問題のある文字が含まれるかどうかをチェックし、
     * 含まれていれば true を返す。
     * エンコードとして windows31 Jを利用する場合は、このメソッドで
     * チェックし、このメソッドが true を返す場合は利用方法を考えなければならない。
     * </P>
     * @param str 検索対象文字列
     * @return Windows31Jでの特殊文字を含む場合、true
     */
    public static boolean isIncludeWindows31JSpecialChar(String str) {
        if (str==null||str.length()==0) return false;

        // Returns true as soon as any char from StringTable.windows31j_specialchar_normalized_tbl
        // occurs in str; null and empty give false.
        char[] c = StringTable.windows31j_specialchar_normalized_tbl;
        for (int i=0;i<c.length;i++) {
            if (str.indexOf(c[i])>=0) return true;
        }
        return false;
    }
    /**
     * 文字列からパッケージ名を抽出する。
     * @param packagename packagename
     * @return packagename
     */
    public static String getPackageName(String packagename) {
        // Everything before the last dot: "a.b.C" gives "a.b"; a name with no dot, or null, gives
        // "".
        if(packagename!=null&&packagename.indexOf('.')!=-1) {
            return packagename.substring(0,packagename.lastIndexOf('.'));
        }
        return "";
    }

    /**
     * 文字列からクラス名を抽出する。
     * @param packagename packagename
     * @return packagename
     */
    public static String getClassName(String packagename) {
        // The last dot-separated token through lastToken: "a.b.C" gives "C", a name without dots
        // comes back whole, and null gives "".
        return lastToken(packagename,".");
    }

    /**
     * Relax変換を行った後、先頭を大文字にする
     * @param name 文字列
     * @return 文字列
     */
    public static String capFirst(String name) {
        if(name==null||name.length()==0) return "";

        // Underscores are folded by convClassname4Relax before the first char is upper-cased, so
        // "foo_bar" becomes "fooBar" and then "FooBar". A name of only underscores folds to "",
        // and substring(0,1) then throws.
        name = convClassname4Relax(name);

        StringBuilder sb = new StringBuilder();
        sb.append(name.substring(0,1).toUpperCase());
        sb.append(name.substring(1,name.length()));

        return sb.toString();
    }

    /**
    * 先頭の大文字を小文字に変換する
    * @param name 変換対象文字列
    * @return 文字列
    */
    public static String uncapFirst(String name) {

        if(name==null||name.length()==0) return "";

        StringBuilder sb = new StringBuilder();

        // Lower-cases only the first char, in the default locale: "URL" gives "uRL".
        sb.append(name.substring(0,1).toLowerCase());
        sb.append(name.substring(1,name.length()));

        return sb.toString();
    }

    /**
     * Relax変換方法<br>
     * --------------------------<br>
     * _は削除し、_の次文字は大文字。<br>
     * 連続する_は１つとして扱う。<br>
     * それ以外はそのまま。<br>
     * <br>
     * e.g. F_F_f → FFF<br>
     *      ff_f_ff → ffFFf<br>
     * @param s 変換対象文字列
     * @return Relax変換後文字列
     */
    public static String convClassname4Relax(String s) {
        StringBuilder sb = new StringBuilder();

        if(s==null) return sb.toString();

        char c;

        for(int i=0;i<s.length();i++) {
            c = s.charAt(i);

            // Skips the whole run of underscores and upper-cases the char after it; when the run
            // reaches the end nothing is appended, so trailing underscores vanish. Example:
            // "ab__cd_" gives "abCd", and "_x" gives "X".
            if(c=='_') {

                // _の次の文字を出力
                while(i+1<s.length()) {
                    c = s.charAt(++i);

                    if(c!='_') break;
                }

                if(c!='_') sb.append(Character.toUpperCase(c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Relax Ruleで変換する場合のオブジェクトのインスタンス名
     * <p/>
     * 先頭を小文字にして末尾に _ を付ける。
     * すべて大文字の場合は大文字のまま末尾に _ を付ける。
     * @param name String
     * @return String
     */
    public static String convertInstanceNameInRelaxerObject(String name) {

        // convClassname4Relax turns null into "", so null and "" both end as "_".
        name = convClassname4Relax(name);

        int namelen = name.length();

        boolean isUpperCaseAll = true;

        // Digits and other non-letters are not upper case, so "ABC1" is not treated as all upper
        // case; an empty name counts as all upper case.
        for(int i=0;i<namelen;i++) {
            if(!Character.isUpperCase(name.charAt(i))) {
                isUpperCaseAll = false;
                break;
            }
        }

        StringBuilder buf = new StringBuilder();

        // Example: "FOO_BAR" folds to "FOOBAR" and gives "FOOBAR_"; "Foo_bar" folds to "FooBar"
        // and gives "fooBar_".
        if(isUpperCaseAll) {
            buf.append(name);
        } else if(namelen>0) {
            buf.append(Character.toLowerCase(name.charAt(0)));
            if(namelen>1) buf.append(name.substring(1,name.length()));
        }

        buf.append('_');

        return buf.toString();
    }

    /**
     * EL用プロパティ名に変換する
     * @param name String
     * @return String
     */
    public static String convertELProperty(String name){
        // convClassname4Relax returns "" for null, so null input comes back as "".
        String s = convClassname4Relax(name);
        if(s == null || s.length()==0 ){
            return s;
        }else if(s.length()==1){
            // 一文字の場合は小文字のみに変換する
            if(Character.isUpperCase(s.charAt(0))){
                s = Character.toString(Character.toLowerCase(s.charAt(0)));
            }
        }else if(s.length()>1){
            // The second char decides the case of the first: when it is upper case the first is
            // forced upper, so "uRL" gives "URL" and "URL" stays; otherwise the first is
            // lower-cased, so "Name" gives "name".
            if(!Character.isUpperCase(s.charAt(1))){
                // 二文字目が大文字でない場合は先頭を小文字にする
                s = Character.toLowerCase(s.charAt(0))+s.substring(1);
            }else{
                s = Character.toUpperCase(s.charAt(0))+s.substring(1);
            }
        }
        return s;
    }
    /**
     * 以下の文字を削除する
     * 　１．制御文字 (BS, HT, LF, FF, CR)
     * 　２．半角空白・全角空白
     * 　３．"'\
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String getNormalizedString(String s){
        if(s==null) return s;

        // Each char listed here is dropped wherever it appears, inner spaces included; other
        // control chars, such as NUL or vertical tab, pass through.
        char[] schar = new char[]{
                0x8,  // 制御文字 (BS)
                0x9,  // 制御文字 (HT)
                0xa,  // 制御文字 (LF)
                0xc,  // 制御文字 (FF)
                0xd,  // 制御文字 (CR)
                0x22, // "
                0x27, // '
                0x5c, // \
                0x20, // 半角空白
                0x3000  // 全角空白
        };

        StringBuilder buf = new StringBuilder();

        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);

            boolean isSpecialChar = false;

            for(int j=0;j<schar.length;j++){

                if(c==schar[j]){
                    isSpecialChar = true;
                    break;
                }

            }

            if(!isSpecialChar){
                buf.append(c);
            }
        }

        return buf.toString();
    }

    /**
     * getNormalizedString()で正規化した後、
     * StringConvKanaZ2HFilterで変換した文字列を返す
     *@param s 正規化対象文字列
     *@return 正規化後文字列
     */
    public static String getValueAsNormalizedAlphabet(String s){
        if(s==null) return s;
        s = getNormalizedString(s);
        // The deletion pass runs first, then StringConvKanaZ2HFilter.filter on its result, with a
        // new filter object for each call.
        return new StringConvKanaZ2HFilter().filter(s);
    }
    
    /**
     * 区切り文字列より前の文字列を返す
     * 区切り文字列が見つからないか先頭にある場合は元の文字列を返す
     * 
     * @param source 変換元文字列（対象文字列）
     * @param delim String
     * @return String
     */
    public static final String substring_before(String source, String delim){
    	
    	if(source == null || delim == null){
    		return source;
    	}
    	
    	int ptr = source.indexOf(delim);
        // ptr>0 rules out both not-found (-1) and a match at index 0, so a delimiter at the very
        // start returns the whole source. Example: ("key=val","=") gives "key", while ("=val","=")
        // gives "=val".
        if(ptr>0) return source.substring(0,ptr);
        
        return source;
    }
    
    /**
     * 区切り文字列以降（区切り文字列を含む）の文字列を返す
     * 区切り文字列が見つからないか先頭にある場合は元の文字列を返す
     * 
     * @param source 変換元文字列（対象文字列）
     * @param delim String
     * @return String
     */
    public static final String substring_after(String source, String delim){
    	
    	if(source == null || delim == null){
    		return source;
    	}
    	
    	int ptr = source.indexOf(delim);
        // Same ptr>0 test, and the delimiter is kept in the result: ("key=val","=") gives "=val".
        if(ptr>0) return source.substring(ptr);
        
        return source;
    }
    
    /**
     * 指定した文字列のが ASCII文字のみで構成されているかを返す
     * 
     * 空文字列は true を返す
     * 
     * @param s String
     * @return boolean
     * @see java.lang.Character
     */
    public static boolean isAsciiCharString(String s){
        boolean isAscii = true;
        for(int idx = 0 ; idx < s.length() ; idx++){
            // Accepts only U+0020 through U+007F, so tab, newline and other chars below space give
            // false, while DEL (0x7F) passes; s must not be null.
            if((' ' >  s.charAt(idx))||('\u007f' <  s.charAt(idx))){
               isAscii=false;
               break;
            }
        }
        return isAscii;
    }
    
    /**
     * 指定された文字列を区切り文字列で分割する
     *
     * @param src 分割元文字列
     * @param separator 区切り文字列
     * @return 分割された文字列配列
     */
    public static String[] split(String src, String separator){
        String[]    ret;
        StringTokenizer st;

        // Null or empty src gives an empty array, and a null or empty separator gives src as the
        // single element.
        if((src == null) || (src.length()==0)){
            ret=new String[0];
            return ret;
        }

        if((separator==null) || (separator.length()==0)){
            ret=new String[1];
            ret[0]=src;
            return ret;
        }

        List<String>  list = new ArrayList<String>();

        // Each char of separator is a delimiter, and runs of delimiters yield no empty tokens:
        // ("a,,b;c", ",;") gives {"a","b","c"}.
        st = new StringTokenizer(src, separator);
        while (st.hasMoreElements()) {
            list.add((String)st.nextElement());
        }

        ret=list.toArray(new String[0]);
        
        return ret;
    }
    
    /**
     * 指定された文字列を区切り文字列で分割する
     *
     * @param src 分割元文字列
     * @param separator 区切り文字列(そのどの文字でも区切る)
     * @param isEraseEmpty true なら空の要素を除く
     * @return 分割された文字列配列
     */
    public static String[] split(String src, String separator, boolean isEraseEmpty){
        // Dropping empty fields is what StringTokenizer already does, so that case and the
        // degenerate inputs go to the two-argument split.
        if(isEraseEmpty || src == null || src.length() == 0 || separator == null || separator.length() == 0){
            return split(src, separator);
        }
        List<String> list = new ArrayList<String>();
        int start = 0;
        for(int i = 0; i < src.length(); i++){
            // Every delimiter char ends a field here, so empty fields before, between and after
            // delimiters are kept: ("a,,b,", ",", false) gives {"a","","b",""}.
            if(separator.indexOf(src.charAt(i)) >= 0){
                list.add(src.substring(start, i));
                start = i + 1;
            }
        }
        list.add(src.substring(start));
        return list.toArray(new String[0]);
    }

    /**
     * 2つの文字列のうち辞書順で大きい方を返す。
     * 一方がnullの場合はもう一方を返す。
     *
     * @param   s1   文字列
     * @param   s2   文字列
     * @return  辞書順で大きい方の文字列
     */
    public static final String max(String s1, String s2) {
    	if ((s1 == null) && (s2 == null)) {
    		return null;
    	}
    	
    	if (s1 == null) {
    		return s2;
    	}
    	
    	if (s2 == null) {
    		return s1;
    	}
    	
    	// compareTo orders by UTF-16 code units and is case-sensitive, so "a" beats "B"; for equal
    	// strings s1 is returned.
    	if (s1.compareTo(s2) >= 0){
    		return s1;
    	}
    	else {
    		return s2;
    	}
    }

    /**
     * 2つの文字列のうち辞書順で小さい方を返す。
     * 一方がnullの場合はもう一方を返す。
     *
     * @param   s1   文字列
     * @param   s2   文字列
     * @return  辞書順で小さい方の文字列
     */
    public static final String min(String s1, String s2) {
    	if ((s1 == null) && (s2 == null)) {
    		return null;
    	}
    	
    	if (s1 == null) {
    		return s2;
    	}
    	
    	if (s2 == null) {
    		return s1;
    	}
    	
    	// For equal strings s1 is returned; ("apple","banana") gives "apple".
    	if (s1.compareTo(s2) <= 0){
    		return s1;
    	}
    	else {
    		return s2;
    	}
    }
    
    /**
     * ユーティリティ実行メイン関数
     * @param args 実行引数
     */
    public static void main(String[] args) {
        // args[0] is not read; args[1] is the text and args[2] the algorithm name, as in the usage
        // line, where the first argument is the word getHash. With fewer than three arguments the
        // help is printed instead.
        if (args.length < 3) {
            printHelp();
        } else {
            System.out.println(getHash(args[1], args[2]));
        }
    }

    /**
     * ヘルプ出力
     */
    public static void printHelp() {
        System.out.println("Usage>java -classpath ... jp/dravovio/util/StringUtil getHash [Source value] [Hash algorithm(sha-1, sha-256, ...)]");
        System.out.println("getHash - Create Hash Value");
    }

    /**
     * ハッシュ生成
     * @param rawString 対象文字列
     * @return 対象文字列のMD5ハッシュ
     */
    public static String getMD5Hash(String rawString) {
        // Uses MD5 with the platform default charset, because the encoding passed on is null.
        return getHash(rawString, "MD5");
    }

    /**
     * ハッシュ生成
     * @param rawString 対象文字列
     * @param algorithm Hash 算出アルゴリズム ("sha-1","sha-256",...)
     * @return 対象文字列のハッシュ
     */
    public static String getHash(String rawString, String algorithm) {
        // Passing a null encoding makes the three-argument form hash the bytes of the platform
        // default charset.
        return getHash(rawString, algorithm, null);
    }
    
    /**
     * ハッシュ生成
     * @param rawString 対象文字列
     * @param algorithm Hash 算出アルゴリズム ("sha-1","sha-256",...)
     * @param encoding 文字コード (デフォルトはマシンのデフォルトエンコーディング)
     * @return 対象文字列のハッシュ
     */
    public static String getHash(String rawString, String algorithm, String encoding) {
    	
        // Null text gives null.
        if (rawString == null) {
            return null;
        }

        // The name "raw" skips hashing and returns the text itself; algorithm must not be null.
        if (algorithm.equals("raw")) {
            return rawString;
        }

        MessageDigest md = null;
        try {
            // MessageDigest.getInstance matches algorithm names regardless of case, so "sha-256"
            // and "SHA-256" both work; an unknown name is logged and gives null rather than an
            // exception.
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException nsae) {
            logger.error("hash algorithm is invalid. value : " + algorithm);
            return null;
        }

        // A blank encoding, meaning null, empty or whitespace only, falls back to the default
        // charset; a named but unsupported one throws IllegalArgumentException wrapping the
        // UnsupportedEncodingException.
        if (StringUtils.isNotBlank(encoding)) {
        	try {
				md.update(rawString.getBytes(encoding));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
        }  else {
        	// With the default charset, the hash of non-ASCII text depends on the platform
        	// encoding of the machine running it.
        	md.update(rawString.getBytes());
        }
        
        byte[] b = md.digest();
        return ByteUtil.ByteArrayToBit6String(b);
    }
    
}
