/*
 * Static checks that tell whether a string is a number, a date, a time or a date-time, or is made
 * only of certain kinds of character. Numbers are tested by trying JDK parsers in turn. Dates and
 * times are tested against the constant format lists through DateTimeUtil.getDateWithFormat, with
 * TranslateJpEra.j2g as a fallback. Character kinds are tested by Unicode block, by ASCII ranges,
 * or by matching slices against the StringTable kana tables. The class holds no mutable state.
 * isAlphabet and the block and table checks return true for null or empty input, while the number
 * and date checks return false.
 */
package jp.dravovio.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * 文字列チェッククラス
 */
public class StringCheck {
    // 日付フォーマットのリスト
    private static final String[] date_formats = { "yyyy/MM/dd", "yyyy-MM-dd", "yyyy.MM.dd", "yyyyMMdd",
        "yyyy/MM", "yyyy-MM", "yyyy.MM", "yyyyMM", "yyyy年MM月dd日", "yyyy年MM月", "yyyy年", "yyyy" };
    // 時刻フォーマットのリスト
    private static final String[] time_formats = { "HH:mm:ss", "HHmmss", "HH:mm", "HHmm", "HH" };
    // 日時フォーマットのリスト
    private static final String[] datetime_formats = { "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
        "yyyy.MM.dd HH:mm:ss", "yyyyMMdd HH:mm:ss", "yyyyMMdd HHmmss", "yyyy/MM/dd HH:mm",
        "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm", "yyyyMMdd HH:mm", "yyyyMMdd HHmm", "yyyy/MM/dd HH",
        "yyyy-MM-dd HH", "yyyy.MM.dd HH", "yyyyMMdd HH",
        "yyyy/MM HH:mm:ss", "yyyy-MM HH:mm:ss", "yyyy.MM HH:mm:ss", "yyyyMM HH:mm:ss", "yyyyMM HHmmss",
        "yyyy/MM HH:mm", "yyyy-MM HH:mm", "yyyy.MM HH:mm", "yyyyMM HH:mm", "yyyyMM HHmm",
        "yyyy/MM HH", "yyyy-MM HH", "yyyy.MM HH", "yyyyMM HH",
        "yyyy HH:mm:ss", "yyyy HHmmss", "yyyy HH:mm", "yyyy HHmm", "yyyy HH"};

    /**
     * 指定された文字列が数値かどうかチェックする
     * @param str 文字列
     * @return 数値ならtrue、数値でなければfalseをそれぞれ返す
     */
    public static boolean isNumber(String str) {
        if(str == null || str.length() == 0)     // 空文字はfalse
            return false;
        // Double.parseDouble trims leading and trailing whitespace, so without this test " 12"
        // would pass. Only the ASCII space is looked for, so "\t12" still reaches the parsers and
        // is accepted.
        if (str.indexOf(" ") >= 0)
            return false;
        boolean bret;
        // The parsers form a chain: the first one that accepts the text makes the result true, and
        // it is false only when all five throw NumberFormatException. For example, "1e3" and "NaN"
        // pass through Double.parseDouble, while "1,000" is rejected by every parser.
        try {
            Double.parseDouble(str);
            bret = true;
        } catch(NumberFormatException e) {
            try {
                Long.parseLong(str);
                bret = true;
            } catch(NumberFormatException e2) {
                try {
                    Integer.parseInt(str);
                    bret = true;
                } catch (NumberFormatException e3) {
                    try {
                        new BigDecimal(str);
                        bret = true;
                    } catch (NumberFormatException e5) {
                        try {
                            new BigInteger(str);
                            bret = true;
                        } catch (NumberFormatException e6) {
                            bret = false;
                        }
                    }
                }
            }
        }

        return bret;
    }

    /**
     * 指定された文字列が日付型かどうかをチェックする
     * @param str 文字列
     * @return 日付型ならtrue、日付型でなければfalseをそれぞれ返す
     */
    public static boolean isDate(String str) {
        if(str == null || str.length() == 0)     // 空文字はfalse
            return false;

        boolean bret = true;

        // Tries each pattern in date_formats, from full dates down to a bare "yyyy". A null result
        // counts as no match and leads to the era fallback below.
        Object date = DateTimeUtil.getDateWithFormat(str, date_formats);

        if(date == null) {
            TranslateJpEra translate = TranslateJpEra.getInstance();
            date = translate.j2g(str);
        }

        // Only a java.util.Date counts, so a non-Date object returned by either call still gives
        // false.
        if(date == null || !(date instanceof Date)) {
            bret = false;
        }

        return bret;
    }

    /**
     * 指定された文字列が時刻型かどうかをチェックする
     * @param str 文字列
     * @return 時刻型ならtrue、時刻型でなければfalseをそれぞれ返す
     */
    public static boolean isTime(String str) {
        if(str == null || str.length() == 0)     // 空文字はfalse
            return false;

        boolean bret = true;

        // Same flow as isDate, but using time_formats, from "HH:mm:ss" down to "HH". A string that
        // matches none of them is still offered to j2g.
        Object time = DateTimeUtil.getDateWithFormat(str, time_formats);

        if(time == null) {
            TranslateJpEra translate = TranslateJpEra.getInstance();
            time = translate.j2g(str);
        }

        if(time == null || !(time instanceof Date)) {
            bret = false;
        }

        return bret;
    }

    /**
     * 指定された文字列が日時型かどうかをチェックする
     * @param str 文字列
     * @return 日時型ならtrue、日時型でなければfalseをそれぞれ返す
     */
    public static boolean isDateTime(String str) {
        if(str == null || str.length() == 0)     // 空文字はfalse
            return false;

        boolean bret = true;

        // Same flow, using datetime_formats, which join a year-month-day, year-month or year-only
        // layout to a time layout with one space, as in "yyyy/MM/dd HH:mm".
        Object date = DateTimeUtil.getDateWithFormat(str, datetime_formats);

        if(date == null) {
            TranslateJpEra translate = TranslateJpEra.getInstance();
            date = translate.j2g(str);
        }

        if(date == null || !(date instanceof Date)) {
            bret = false;
        }

        return bret;
    }

    /**
     * 指定された文字列が半角英数字かどうかチェックする
     * @param str 文字列
     * @return 半角英数字ならtrue、半角英数字でなければfalseをそれぞれ返す
     */
    public static boolean isBasicLatin(String str) {
        // Every char from U+0000 to U+007F passes, so punctuation such as "@" is accepted as well
        // as letters and digits. Whitespace is skipped.
        return checkUnicodeBlock(str, Character.UnicodeBlock.BASIC_LATIN);
    }

    /**
     * 指定された文字列が半角英字かどうかチェックする
     * @param str 文字列
     * @return 半角英字ならtrue、半角英字でなければfalseをそれぞれ返す
     */
    public static boolean isAlphabet(String str) {
        if(str == null || str.length() == 0)    // 空文字列はtrue
            return true;

        for(int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII letters pass. Whitespace is not skipped here, so "ab c" gives false.
            if(!(('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')))
                return false;
        }
        return true;
    }

    /**
     * 指定された文字列がカタカナ（半角または全角）かどうかチェックする
     * @param str 文字列
     * @return カタカナならtrue、カタカナでなければfalseをそれぞれ返す
     */
    public static boolean isKatakana(String str) {
        if(str == null || str.length() == 0)    // 空文字列はtrue
            return true;

        String[] hankaku_kana_tbl = StringTable.hankaku_kana_minus_tbl;
        String[] zenkaku_kana_tbl = StringTable.zenkaku_kana_minus_tbl;

        boolean isZenkakukana = true;
        boolean isHankakukana = true;
        String compstr = null;
        String s = null;
        // Each position is looked up in the half-width table first, and in the full-width table
        // only after a miss there. Because of that order, false is returned exactly when some unit
        // matches neither table, so a string that mixes half-width and full-width kana still
        // passes.
        for (int i = 0; i < str.length(); i++) {
            int j = 0;
            for (; j < hankaku_kana_tbl.length; j++) {
                compstr = hankaku_kana_tbl[j];
                s = str.substring(i, Math.min(str.length(), i+compstr.length()));
                if(StringUtil.isWhitespace(s)) {      // スペースはチェック対象外
                    // j = -1 marks a whitespace slice, so it is counted as neither a hit nor a
                    // miss and clears no flag.
                    j = -1;
                    break;
                }
                if (s.equals(hankaku_kana_tbl[j])) {
                    break;
                }
            }
            // compstr is the entry the loop stopped on: the match, the entry that produced a
            // whitespace slice, or the last entry after a miss. i is moved past that entry's extra
            // chars.
            if(compstr.length() > 1)
                i += compstr.length()-1;

            if (j >= hankaku_kana_tbl.length) {
                isHankakukana = false;
            }

            if (j >= hankaku_kana_tbl.length) {
                for (j = 0; j < zenkaku_kana_tbl.length; j++) {
                    compstr = zenkaku_kana_tbl[j];
                    s = str.substring(i, Math.min(str.length(), i + compstr.length()));
                    if(StringUtil.isWhitespace(s)) {      // スペースはチェック対象外
                        j = -1;
                        break;
                    }
                    if (s.equals(zenkaku_kana_tbl[j])) {
                        break;
                    }
                }
                if(compstr.length() > 1)
                    i += compstr.length()-1;

                if (j >= zenkaku_kana_tbl.length) {
                    isZenkakukana = false;
                }

                if(!isHankakukana && !isZenkakukana) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 指定された文字が半角カナ、半角英字、半角数字、半角スペースのどれかかチェックする
     * @param c 文字
     * @return どれかならtrue
     */
    public static boolean isHankakuKanaOrAlplabetOrNumberOrSpace(char c) {
        return c == ' ' || ('0' <= c && c <= '9') || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')
                || ('\uff61' <= c && c <= '\uff9f');
    }

    /**
     * 指定された文字列がひらがなかどうかチェックする
     * @param str 文字列
     * @return ひらがなならtrue、ひらがなでなければfalseをそれぞれ返す
     */
    public static boolean isHiragana(String str) {
        // Only the HIRAGANA block passes, so a katakana char or a Latin letter gives false.
        return checkUnicodeBlock(str, Character.UnicodeBlock.HIRAGANA);
    }

    /**
     * Unicodeブロックチェック
     * @param str 文字列
     * @param ub Unicodeブロック
     * @return 指定されたUnicodeの文字ならtrue、そうでなければfalseをそれぞれ返す
     */
    private static boolean checkUnicodeBlock(String str, Character.UnicodeBlock ub) {
        if(str == null || str.length() == 0)    // 空文字列はtrue
            return true;

        int strlen = str.length();
        char c;
        Character.UnicodeBlock cn = null;
        for(int i = 0; i < strlen; i++) {
            c = str.charAt(i);
            // Character.isWhitespace is also true for the ideographic space U+3000, so full-width
            // spaces are skipped too.
            if(Character.isWhitespace(c))       // whitespaceは異常としない
                continue;
            // The block is checked per UTF-16 char, so a supplementary character resolves to a
            // surrogate block and fails. Comparing with != works because each UnicodeBlock is one
            // shared instance.
            cn = Character.UnicodeBlock.of(c);
            if(cn != ub)
                return false;
        }
        return true;
    }

    /**
     * 指定された文字列が全角カタカナかどうかチェックする
     * @param str 文字列
     * @return 全角カタカナならtrue、全角カタカナでなければfalseをそれぞれ返す
     */
    public static boolean isZenkakuKatakana(String str) {
        return checkTable(str, StringTable.zenkaku_kana_minus_tbl);
    }

    /**
     * 指定された文字列が半角カタカナかどうかチェックする
     * @param str 文字列
     * @return 半角カタカナならtrue、半角カタカナでなければfalseをそれぞれ返す
     */
    public static boolean isHankakuKatakana(String str) {
        return checkTable(str, StringTable.hankaku_kana_minus_tbl);
    }

    /**
     * テーブルの文字列かどうかチェックする
     * @param str 文字列
     * @param table テーブルの文字列
     * @return テーブルの文字列のみ含まれているならtrue、そうでなければfalseをそれぞれ返す
     */
    private static boolean checkTable(String str, String[] table) {
        if(str == null || str.length() == 0)    // 空文字列はtrue
            return true;

        int j;
        String compstr;
        String s;
        int compstrlen;
        int tablelen = table.length;
        int strlen = str.length();
        // At each position the table entries are tried in array order, and the first entry whose
        // same-length slice is equal wins. If a one-char entry comes before a longer entry that
        // starts with it, the longer entry never matches.
        for (int i = 0; i < strlen; i++) {
            for (j = 0; j < tablelen; j++) {
                compstr = table[j];
                compstrlen = compstr.length();
                s = str.substring(i, Math.min(strlen, i+compstrlen));
                if(StringUtil.isWhitespace(s)) {      // スペースはチェック対象外
                    j = -1;
                    break;
                }
                if (s.equals(table[j])) {
                    // Unlike isKatakana, the extra chars are skipped only on a real match.
                    if(compstrlen > 1)
                        i += compstrlen-1;
                    break;
                }
            }

            if (j >= tablelen)          // テーブルにない文字
                return false;
        }
        return true;
    }

    /**
     * 指定された文字列が指定された文字種のみで構成されているかをチェックする
     * @param str 文字列
     * @param chartypes AbstractChartypeの配列
     * @return trueならチェックOK、falseならチェックNGをそれぞれ返す
     */
    public static boolean checkChartype(String str, AbstractChartype[] chartypes) {
        // new String(str) throws NullPointerException on null, so str must not be null. The copy
        // is passed through each deleteChartype in array order.
        String substr = new String(str);
        for(int i = 0; i < chartypes.length; i++) {
            substr = chartypes[i].deleteChartype(substr);
            // checkLength is given the original str, not the remainder, and the first chartype
            // that fails ends the check.
            if (!chartypes[i].checkLength(str))
                return false;
        }
        // Any text left after all deletions fails the check. With an empty chartypes array nothing
        // is deleted, so only an empty str passes.
        if (substr.length() > 0)
            return false;
        
        return true;
    }

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
    }
}
