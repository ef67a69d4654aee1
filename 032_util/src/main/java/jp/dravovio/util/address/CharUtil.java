/*
 * Static helpers that normalise address text before parsing. They collapse whitespace, fold
 * letters and Roman numeral characters, rewrite numerals (including groups with place-value
 * characters) as ASCII decimal digits, and unify dash-like characters to '-'. They also test
 * characters as numerals or letters, find where a numeric or alphabetic run before a substring
 * starts, and split simple comma-separated lines. The only mutable shared state is the public
 * DIRECT_SIGN string. The methods link only through the isNumber overloads, which all end in
 * isNumber(int, String), and through replaceHyphenInAlphNum, which calls isNumber and isAlphabet.
 */
package jp.dravovio.util.address;


public class CharUtil {
    /**
     * Used only through KANSUJI; its order carries no value meaning, unlike the local
     * CHINESE_NUM_CHARS in toNumbers, where a character's index is its digit value.
     */
    public static final String CHINESE_CHARS = "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u3007";
    
    public static final String CHINESE_CHARS_DIGIT = "\u5341\u767e\u5343";
    
    /**
     * The set that isNumber accepts alongside Character.isDigit digits, and that the NOT_KANJI_NUM
     * scan walks over.
     */
    public static final String KANSUJI = CHINESE_CHARS + CHINESE_CHARS_DIGIT;
    
    public static final String K_SIGN = "\u301c-\u2015\u2010\u2212\u2015\u30fc\uff0d\u2500";

    /**
     * Character.getNumericValue gives 10 for 'A' and 35 for 'Z', the same as for lower-case and
     * full-width letters, so START..END marks a letter in toAlphabet, and END + 1 = 36 serves as
     * the radix for Character.forDigit.
     */
    public static final int START = Character.getNumericValue('A');
    
    public static final int END = Character.getNumericValue('Z');
    
    public static String DIRECT_SIGN = "\u6771\u897f\u5357\u5317\u53f3\u5de6\u5916\u4e2d\u4e0b\u7532\u4e59\u4e19&@";

    /**
     * Mode selectors for getPositionOfNotNumAlphChar: NOT_NUM scans back over digits, NOT_ALPH
     * over letters and NOT_KANJI_NUM over KANSUJI characters.
     */
    public final static int NOT_NUM = 100;

    public final static int NOT_ALPH = 200;

    public final static int NOT_KANJI_NUM = 300;

    private CharUtil() {}
    
    public static String shrinkRedundantSpaces(String input) {
        if (input == null || input.trim().length() < 1) {
            return "";
        }
        
        String out = input.trim();
        
        int length1, length2;
        do {
            length1 = out.length();
            out = out.replaceAll("\u3000", " ");
            out = out.replaceAll("  ", " ");
            length2 = out.length();
        } while (length1 != length2);
        
        StringBuffer buf = new StringBuffer();
        // This mapping runs after collapsing, so spaces produced here are not merged with
        // neighbouring spaces; only the final trim applies to them.
        for (int i = 0; i < out.length(); i++) {
            char elm = out.charAt(i);
            if (Character.isWhitespace(elm) || Character.isSpaceChar(elm)) {
                buf.append(" ");
            } else {
                buf.append(elm);
            }
        }
        out = buf.toString();
        return out.trim();
    }

    /**
     * Copies each character, except small Roman numeral characters (rome_s), which become the rome
     * character at the same index, and characters whose numeric value is 10..35, which become the
     * matching ASCII upper-case letter; e.g. value 10 gives forDigit(10, 36) = 'a', then 'A'.
     * inputStr must not be null.
     */
    public static String toAlphabet(String inputStr) {
        char[] elm = new char[inputStr.length()];
        StringBuffer result = new StringBuffer();
        String rome_s = "\u2170\u2171\u2172\u2173\u2174\u2175\u2176\u2177\u2178\u2179";
        String rome = "\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169";
        int s;
        
        for (int i = 0; i < inputStr.length(); i++) {
            elm[i] = inputStr.charAt(i);
        }
        
        for (int i = 0; i < inputStr.length(); i++) {
            s = 0;
            // Roman numeral characters are tested first, so they never take the letter branch,
            // whatever their numeric value.
            if (rome_s.indexOf(elm[i]) >= 0 || rome.indexOf(elm[i]) >= 0) {
                s = 1;
            } else if (Character.getNumericValue(elm[i]) >= START
                       && Character.getNumericValue(elm[i]) <= END) {
                s = 2;
            }

            if (s == 0) {
                result.append(elm[i]);
            } else if (s == 1) {
                if (rome_s.indexOf(elm[i]) >= 0) {
                    result.append(rome.charAt(rome_s.indexOf(elm[i])));
                } else {
                    result.append(elm[i]);
                }
            } else if (s == 2) {
                // The loop only looks for the j equal to the character's numeric value; exactly
                // one j matches, so one character is appended.
                for (int j = START; j <= END; j++) {
                    if (Character.getNumericValue(elm[i]) == j) {
                        result.append(Character.toUpperCase(Character.forDigit(j, END + 1)));
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Rewrites numerals as ASCII digits: a bare numeral run is copied digit by digit, a group with
     * place-value characters is evaluated to its number, and other characters pass through.
     * Remaining Roman numeral characters are converted in a second pass, with '-' between them and
     * adjacent digits. Malformed groups throw IllegalStateException. inputStr must not be null.
     */
    public static String toNumbers(String inputStr) {
        // A character's index here is its digit value, so indexOf doubles as the conversion.
        String CHINESE_NUM_CHARS = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
        String CHINESE_DIGIT_CHARS = "\u5341\u767e\u5343";
        String rome = "\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169";
        int num = 0;
        int num_rome = 0;
        
        char[] elm = new char[inputStr.length()];
        // state[i + 1] describes elm[i]; state[0] and state[length + 1] stay 0 as sentinels, so
        // the neighbour checks at both ends need no bounds tests and read as "not numeric".
        int[] state = new int[inputStr.length() + 2];
        
        for (int i = 0; i < inputStr.length(); i++) {
            elm[i] = inputStr.charAt(i);
        }

        // state: 1 = numeral, 3 = place-value kanji, -1 = anything else
        for (int i = 0; i < inputStr.length(); i++) {
            if (!Character.isDigit(elm[i]) && CHINESE_NUM_CHARS.indexOf(elm[i]) < 0) {
                if (CHINESE_DIGIT_CHARS.indexOf(elm[i]) >= 0) {
                    state[i + 1] = 3;
                } else {
                    state[i + 1] = -1;
                }
            } else {
                state[i + 1] = 1;
            }
        }
        
        StringBuffer result = new StringBuffer();
        StringBuffer result_r = new StringBuffer();
        StringBuffer kanzi = new StringBuffer();
        StringBuffer rome_sb = new StringBuffer();
        
        // Because i indexes state, the current character is elm[i - 1], and its neighbours' kinds
        // are state[i - 1] and state[i + 1].
        for (int i = 1; i < inputStr.length() + 1; i++) {
            // A numeral with another numeral before it and a place-value character after it, or
            // the reverse, is rejected, so each place takes at most one multiplier digit.
            if ((state[i - 1] == 1 && state[i] == 1 && state[i + 1] == 3)
                    || state[i - 1] == 3 && state[i] == 1 && state[i + 1] == 1) {
                throw new IllegalStateException("数値として認識出来ません。");
            }
            // Adjacent place-value characters, or two separated by one numeral (the next branch),
            // must have strictly decreasing indexes in CHINESE_DIGIT_CHARS.
            if (state[i] == 3 && state[i + 1] == 3 
                    && CHINESE_DIGIT_CHARS.indexOf(elm[i - 1]) <= CHINESE_DIGIT_CHARS.indexOf(elm[i])) {
                throw new IllegalStateException("桁数字を確認して下さい。");
                
            }
            else if (state[i - 1] == 3 && state[i] == 1 && state[i + 1] == 3 
                    && CHINESE_DIGIT_CHARS.indexOf(elm[i - 2]) <= CHINESE_DIGIT_CHARS.indexOf(elm[i])) {
                throw new IllegalStateException("桁数字を確認して下さい。");
            }
            else if (state[i - 1] <= 1 && state[i] == 1 && state[i + 1] <= 1) {
                if (CHINESE_NUM_CHARS.indexOf(elm[i - 1]) >= 0) {
                    num = CHINESE_NUM_CHARS.indexOf(elm[i - 1]);
                    result.append(num);
                } else if (Character.isDigit(elm[i - 1])) {
                    num = Character.getNumericValue(elm[i - 1]);
                    result.append(num);
                }
            }
            // kanzi collects one group: each place-value character, the multiplier numeral in
            // elm[i - 2] when one precedes it, and a trailing units numeral when the group ends on
            // a numeral.
            if (state[i - 1] != 1 && state[i] == 3) {
                kanzi.append(elm[i - 1]);
            }
            else if (state[i - 1] == 1 && state[i] == 3) {
                kanzi.append(elm[i - 2]);
                kanzi.append(elm[i - 1]);
            }
            else if (state[i - 1] == 3 && state[i] == 1 && state[i + 1] <= 0) {
                kanzi.append(elm[i - 1]);
            }

            // The group is evaluated when the next position is neither a numeral nor a place-value
            // character (state 0 or -1).
            if ((state[i] == 3 && state[i + 1] <= 0) 
                    || (state[i - 1] == 3 && state[i] == 1 && state[i + 1] <= 0)) {
                num = 0;
                int a = -1;
                int b = -1;
                int c = -1;
                
                // Each place is multiplied by the numeral just before it in kanzi, or counts once
                // when none sits between it and the previous place. E.g. kanzi "3千5百2十1": a = 1
                // gives 3000, b = 3 > 2 adds 500, c = 5 > 4 adds 20 and the last character adds 1,
                // giving 3521; "千十" gives 1000 + 10 = 1010.
                if (kanzi.indexOf("千") >= 0) {
                    a = kanzi.indexOf("千");
                    if (a > 0) {
                        if (CHINESE_NUM_CHARS.indexOf(kanzi.charAt(a - 1)) > 0) {
                            num = 1000 * CHINESE_NUM_CHARS.indexOf(kanzi.charAt(a - 1));
                        } else if (Character.isDigit(kanzi.charAt(a - 1))) {
                            num = 1000 * Character.getNumericValue(kanzi.charAt(a - 1));
                        }
                    } else {
                        num = 1000;
                    }
                }
                
                if (kanzi.indexOf("百") >= 0) {
                    b = kanzi.indexOf("百");
                    if (b > a + 1) {
                        if (CHINESE_NUM_CHARS.indexOf(kanzi.charAt(b - 1)) > 0) {
                            num = num + 100 * CHINESE_NUM_CHARS.indexOf(kanzi.charAt(b - 1));
                        } else if (Character.isDigit(kanzi.charAt(b - 1))) {
                            num = num + 100 * Character.getNumericValue(kanzi.charAt(b - 1));
                        }
                    } else {
                        num = num + 100;
                    }
                }

                if (kanzi.indexOf("十") >= 0) {
                    c = kanzi.indexOf("十");
                    if (c > Math.max(a, b) + 1) {
                        if (CHINESE_NUM_CHARS.indexOf(kanzi.charAt(c - 1)) > 0) {
                            num = num + 10 * CHINESE_NUM_CHARS.indexOf(kanzi.charAt(c - 1));
                        } else if (Character.isDigit(kanzi.charAt(c - 1))) {
                            num = num + 10 * Character.getNumericValue(kanzi.charAt(c - 1));
                        }
                    } else {
                        num = num + 10;
                    }
                }

                // A final numeral supplies the units; a final place-value character adds nothing.
                if (CHINESE_NUM_CHARS.indexOf(kanzi.charAt(kanzi.length() - 1)) >= 0) {
                    num = num + CHINESE_NUM_CHARS.indexOf(kanzi.charAt(kanzi.length() - 1));
                } else if (Character.isDigit(kanzi.charAt(kanzi.length() - 1))) {
                    num = num + Character.getNumericValue(kanzi.charAt(kanzi.length() - 1));
                }
                result.append(num);
                // Cleared so that the next group starts empty.
                kanzi.delete(0, kanzi.length());
            }
            if (state[i] == -1) {
                result.append(elm[i - 1]);
            }
        }
        // Roman numeral characters pass the first pass unchanged as state -1; if there are none,
        // the first-pass text is the answer.
        int check = 0;
        for (int i = 0; i < result.length(); i++) {
            if (rome.indexOf(result.charAt(i)) > -1) {
                check = 1;
            }
        }
        if (check < 1) {
            return result.toString();
        }
        
        elm = new char[result.length()];
        state = new int[result.length() + 2];
        for (int i = 0; i < result.length(); i++) {
            elm[i] = result.charAt(i);
        }
        
        // count is the length of the current Roman numeral run, so at the run's end state[i -
        // count] is the kind of the character before the run.
        int count = 0;
        // Second-pass kinds: 4 for a Roman numeral, 1 for a digit, 2 for anything else, with the
        // same sentinel layout as before.
        for (int i = 0; i < result.length(); i++) {
            if (rome.indexOf(result.charAt(i)) >= 0) {
                state[i + 1] = 4;
            } else if (Character.isDigit(result.charAt(i))) {
                state[i + 1] = 1;
            } else {
                state[i + 1] = 2;
            }
        }
            
        for (int i = 1; i < result.length() + 1; i++) {
            if (state[i] != 4) {
                // A digit right after a Roman numeral is separated from it by '-'.
                if (state[i - 1] == 4 && state[i] == 1) {
                    result_r.append("-");
                    result_r.append(result.charAt(i - 1));
                }
                else {
                    result_r.append(result.charAt(i - 1));
                    continue;
                }
            }
            else if (state[i - 1] != 4 && state[i] == 4 && state[i + 1] != 4) {
                if (state[i - 1] == 1) {
                    result_r.append("-");
                    result_r.append(rome.indexOf(elm[i - 1]) + 1);
                } else {
                    result_r.append(rome.indexOf(elm[i - 1]) + 1);
                }
            }
            else if ((state[i] == 4 && state[i + 1] == 4) || (state[i - 1] == 4 && state[i] == 4 && state[i + 1] != 4)) {
                rome_sb.append(elm[i - 1]);
                count++;
            }
            // A run is accepted only if it has 2 to 4 characters and every character before the
            // last is 0x2169, rome's last entry (value 10). The values are summed, e.g. 0x2169
            // then rome's index-1 character gives 10 + 2 = 12; any other run throws.
            if (state[i - 1] == 4 && state[i] == 4 && state[i + 1] != 4) {
                num_rome = 0;
                String rome_s = rome_sb.toString();
                int point0 = rome_s.indexOf(0x2169, 0);
                int point1 = rome_s.indexOf(0x2169, 1);
                int point2 = rome_s.indexOf(0x2169, 2);
                if ((rome_sb.length() == 2 && point0 == 0)
                    || (rome_sb.length() == 3 && point0 == 0 && point1 == 1)
                    || (rome_sb.length() == 4 && point0 == 0 && point1 == 1 && point2 == 2)) {
                    for (int k = 0; k < rome_sb.length(); k++) {
                        num_rome = num_rome + rome.indexOf(rome_sb.charAt(k)) + 1;
                    }
                }
                else {
                    throw new IllegalStateException("数値として認識出来ません。");
                }

                // A digit before the run gets '-' as separator, e.g. "5" then a run worth 12 gives
                // "5-12".
                if (state[i - count] == 1) {
                    result_r.append("-");
                    result_r.append(num_rome);
                    count = 0;
                }
                else {
                    result_r.append(num_rome);
                    count = 0;
                }
                rome_sb.delete(0, rome_sb.length());
            }
        }
        return result_r.toString();
    }
    
    public static boolean isNumber(char elm) {
        String value = Character.toString(elm);
        return isNumber(0, value);
    }

    public static boolean isNumber(String elm) {
        return isNumber(0, elm);
    }
    
    /**
     * True only when index lies inside input_s and the character there is a Character.isDigit
     * digit or in KANSUJI; an empty string gives false for every index. input_s must not be null.
     */
    public static boolean isNumber(int index, String input_s) {
        if (index > -1 && index < input_s.length() 
           && (Character.isDigit(input_s.charAt(index))
                            || KANSUJI.indexOf(input_s.charAt(index)) > -1)) {
            return true;
        }
        return false;
    }

    /**
     * True when Integer.parseInt accepts the whole string, so a leading sign counts, while null,
     * surrounding spaces, decimals and values beyond int range give false.
     */
    public static boolean isDigit(String in) {
        boolean res = false;
        try {
            Integer.parseInt(in);
            res = true;
        } catch (Exception ignore) {
            res = false;
        }
        return res;
    }
    
    /**
     * Finds the first occurrence of part and, in the chosen mode, walks back over the run of
     * digits, letters or KANSUJI characters (with '-' and space characters mixed in) just before
     * it, returning where that run starts. It returns -1 when part is absent or at position 0, or
     * when NumAlph matches no mode. Each backward loop stops after 1000 steps and returns the
     * position reached.
     */
    public static int getPositionOfNotNumAlphChar(String input, String part, int NumAlph) {
        int index = 0;
        int counter = 0;
        int result = -1;
        int loop_counter = 0;
        
        if (NumAlph == NOT_NUM) {
            index = input.indexOf(part);
            if (index > 0) {
                char elm = input.charAt(index - 1);
                if (Character.isDigit(elm)) {
                    loop_counter = 0;
                    // E.g. input "ab12-3cd", part "cd": index is 6, the scan passes '3', '-', '2',
                    // '1' and stops at 'b' with counter 4, returning 2, the position of '1';
                    // reaching before position 0 returns -1.
                    while (loop_counter < 1000
                            && (Character.isDigit(elm) 
                                    || String.valueOf(elm).equals("-")
                                    || Character.isSpaceChar(elm))) {
                        counter++;
                        if (index - 1 - counter <= -1) {
                            result = -1;
                            return result;
                        }
                        elm = input.charAt(index - 1 - counter);
                        loop_counter++;
                    }
                    result = index - counter;
                    return result;
                }
                // With no digit before part, '-' and spaces are walked only to see whether they
                // reach the start: the result is part's own position, or -1 once the next read
                // would be at position 0 or before.
                loop_counter = 0;
                while (loop_counter < 1000
                        && (String.valueOf(elm).equals("-") || Character.isSpaceChar(elm))) {
                    counter++;
                    if (index - 1 - counter <= 0) {
                        result = -1;
                        return result;
                    }
                    elm = input.charAt(index - 1 - counter);
                    loop_counter++;
                }
                result = index;
            }
        } else if (NumAlph == NOT_ALPH) {
            index = input.indexOf(part);
            if (index > 0) {
                char elm = input.charAt(index - 1);
                // A numeric value above 9 is taken as a letter; unlike NOT_NUM, a non-letter
                // before part leaves the result at -1, and the scan also gives -1 once the next
                // read would be at position 0 or before.
                if (Character.getNumericValue(elm) > 9) {
                    loop_counter = 0;
                    while (loop_counter < 1000
                            && (Character.getNumericValue(elm) > 9 
                                || String.valueOf(elm).equals("-")
                                || Character.isSpaceChar(elm))) {
                        counter++;
                        if (index - 1 - counter <= 0) {
                            result = -1;
                            return result;
                        }
                        elm = input.charAt(index - 1 - counter);
                        loop_counter++;
                    }
                    result = index - counter;
                }
            }
        } else if (NumAlph == NOT_KANJI_NUM) {
            index = input.indexOf(part);
            if (index > 0) {
                char elm = input.charAt(index - 1);
                // The same scan over KANSUJI characters; a non-KANSUJI character before part
                // leaves -1.
                if (KANSUJI.indexOf(String.valueOf(elm)) > -1) {
                    loop_counter = 0;
                    while (loop_counter < 1000
                            && (KANSUJI.indexOf(String.valueOf(elm)) > -1
                                    || String.valueOf(elm).equals("-")
                                    || Character.isSpaceChar(elm))) {
                        counter++;
                        if (index - 1 - counter <= 0) {
                            result = -1;
                            return result;
                        }
                        elm = input.charAt(index - 1 - counter);
                        loop_counter++;
                    }
                    result = index - counter;
                }
            }
        }
        return result;
    }

    /**
     * Replaces each dash-like character from the local k_sign with '-' when both neighbours are
     * numerals (isNumber) or letters (isAlphabet), e.g. "1", a dash, "A" gives "1-A". Characters
     * at either end are never replaced, and null or blank input is returned as is.
     */
    public static String replaceHyphenInAlphNum(String input) {
        String k_sign = "\u301c\u2015\u2010\u2212\u2015\u30fc\uff0d\u2500";
        if (input == null || input.trim().length() == 0) {
            return input;
        }
        
        char tmp = 0;
        String pre = null, post = null;
        for (int i = 0; i < input.length(); i++) {
            tmp = input.charAt(i);
            if (k_sign.indexOf(tmp) > -1 && i > 0 && i < input.length() - 1) {
                pre = input.substring(i - 1, i);
                post = input.substring(i + 1, i + 2);
                if ((isNumber(pre) || isAlphabet(pre))
                        && (isNumber(post) || isAlphabet(post))) {
                    // The swap is one character for one, so the string length and the loop bound
                    // stay valid.
                    input = input.substring(0, i) + "-" + input.substring(i + 1, input.length());
                }
            }
        }
        return input;
    }

    /**
     * True for a string that is one character long after trimming and whose first character has
     * numeric value 10..35, i.e. A–Z in either case or full width.
     */
    public static boolean isAlphabet(String input) {
        if (input == null || input.trim().length() != 1) {
            return false;
        }
        char char_input = input.toCharArray()[0];
        int val = Character.getNumericValue(char_input);
        if (val > 9 && val < 36) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Splits on every comma and strips one pair of enclosing double quotes from each field.
     * String.split drops trailing empty fields, e.g. a,"b",, gives [a, b]. Null or blank input
     * returns null.
     */
    public static String[] splitCSVLine(String input) {
        if (input == null || input.trim().length() < 1) {
            return null;
        } 
        
        String[] elms = input.split(",");
        
        for (int i = 0; i < elms.length; i++) {
            if (elms[i].startsWith("\"") && elms[i].endsWith("\"")) {
                elms[i] = elms[i].substring(1, elms[i].length() - 1);
            }
        }
        
        return elms;
     }
}
