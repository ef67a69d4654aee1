/*
 * Escapes strings for use inside SQL text: it doubles single quotes, escapes backslashes, LIKE
 * wildcards and regular-expression metacharacters, and percent-encodes the bytes of a string in a
 * given charset. Each escape method walks the input once; the replace* variants double single
 * quotes and, where a preReplace* counterpart exists, write twice as many backslashes as it does.
 * The string-returning methods give null for null input.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SQLUtilities {

    /**
     * Maps five entity strings such as "&amp;" to the characters they stand for.
     */
    private static final HashMap UnCharEntityMap;

    static {
        UnCharEntityMap = new HashMap();
        UnCharEntityMap.put("&apos;", "'");
        UnCharEntityMap.put("&quot;", "\"");
        UnCharEntityMap.put("&amp;", "&");
        UnCharEntityMap.put("&lt;", "<");
        UnCharEntityMap.put("&gt;", ">");
    }

    public static String encodeString(String s, String encoding)
            throws UnsupportedEncodingException {
        if ((s == null) || (encoding == null)) {
            return null;
        }
        byte[] bytes = s.getBytes(encoding);
        // Only the exact name "UTF-8" takes the path that keeps letters and digits; any other
        // charset name, including "utf-8", percent-encodes every byte.
        if (encoding.equals("UTF-8")) {
            return encodeASCIIString(bytes);
        }
        return encodeString(bytes);
    }

    public static String encodeString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so 0xE3 becomes -29 and Integer.toHexString gives "ffffffe3";
            // keeping the last two digits yields "%e3", while 10 gives "a" and is padded to "%0a".
            // Hex digits come out lowercase.
            int b = bytes[i];

            String s = Integer.toHexString(b);
            buf.append('%');
            if (s.length() > 2) {
                buf.append(s.substring(s.length() - 2));
            } else if (s.length() == 2) {
                buf.append(s);
            } else if (s.length() == 1) {
                buf.append('0');
                buf.append(s);
            } else if (s.length() == 0) {
                buf.append("00");
            }
        }
        return buf.toString();
    }

    public static String encodeASCIIString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            // Keeps only a-z, A-Z and 0-9 literally (codes 97-122, 65-90, 48-57); every other
            // byte, including a space, is percent-encoded, e.g. "a b" becomes "a%20b".
            if (((b >= 97) && (b <= 122)) || ((b >= 65) && (b <= 90)) || ((b >= 48) && (b <= 57))) {
                buf.append((char) b);
            } else {
                String s = Integer.toHexString(b);
                buf.append('%');
                if (s.length() > 2) {
                    buf.append(s.substring(s.length() - 2));
                } else if (s.length() == 2) {
                    buf.append(s);
                } else if (s.length() == 1) {
                    buf.append('0');
                    buf.append(s);
                } else if (s.length() == 0) {
                    buf.append("00");
                }
            }
        }
        return buf.toString();
    }

    public static String replaceSpecialChar(String s) {
        if (s == null) {
            return null;
        }
        // Stays null until a special character is found, so an input without one is returned as
        // the same instance.
        StringBuilder buf = null;
        int oldindex = 0;
        int aposindex;
        while ((aposindex = indexOfSpecialChar(s, oldindex)) >= 0) {
            if (buf == null) {
                buf = new StringBuilder();
            }
            if (oldindex < aposindex) {
                buf.append(s.substring(oldindex, aposindex));
            }

            char c = s.charAt(aposindex);
            switch (c) {
                case '\'':
                    // A quote is doubled and a backslash becomes two, e.g. it's becomes it''s.
                    buf.append("''");
                    break;
                case '\\':
                    buf.append("\\\\");
                    break;
                default:
                    buf.append(c);
            }
            oldindex = aposindex + 1;
        }

        if (buf == null) {
            return s;
        }
        if (oldindex < s.length()) {
            buf.append(s.substring(oldindex));
        }
        return buf.toString();
    }

    /**
     * Returns the position of the first single quote or backslash at or after index, or -1 if
     * there is none.
     */
    public static int indexOfSpecialChar(String s, int index) {
        while (index < s.length()) {
            char c = s.charAt(index);
            switch (c) {
                case '\'':
                case '\\':
                    return index;
            }
            index++;
        }

        return -1;
    }

    public static String replaceLikeSpecialChar(String s) {
        // The default escape string is two backslash characters, so "50%" becomes 50, two
        // backslash characters, then %.
        return replaceLikeSpecialChar(s, "\\\\");
    }

    public static String replaceLikeSpecialChar(String s, String escapestr) {
        if (s == null) {
            return null;
        }
        StringBuilder buf = null;
        int oldindex = 0;
        int aposindex;
        while ((aposindex = indexOfLikeSpecialChar(s, oldindex)) >= 0) {
            if (buf == null) {
                buf = new StringBuilder();
            }
            if (oldindex < aposindex) {
                buf.append(s.substring(oldindex, aposindex));
            }

            char c = s.charAt(aposindex);
            buf.append(replaceLikeSpecialChar(c, escapestr));
            oldindex = aposindex + 1;
        }

        if (buf == null) {
            return s;
        }
        if (oldindex < s.length()) {
            buf.append(s.substring(oldindex));
        }
        return buf.toString();
    }

    public static String replaceLikeSpecialChar(char c) {
        return replaceLikeSpecialChar(c, "\\\\");
    }

    /**
     * % and _ get the escape string in front, a quote is doubled, a backslash becomes the escape
     * string twice (four backslash characters by default), and any other character is returned as
     * is.
     */
    public static String replaceLikeSpecialChar(char c, String escapestr) {
        StringBuilder buf = new StringBuilder();
        switch (c) {
            case '\'':
                buf.append("''");
                break;
            case '%':
                buf.append(escapestr);
                buf.append("%");
                break;
            case '_':
                buf.append(escapestr);
                buf.append("_");
                break;
            case '\\':
                buf.append(escapestr);
                buf.append(escapestr);
                break;
            default:
                buf.append(c);
        }

        return buf.toString();
    }

    /**
     * Must list every character that replaceLikeSpecialChar(char, String) changes, since
     * characters it does not find are copied unchanged.
     */
    public static int indexOfLikeSpecialChar(String s, int index) {
        while (index < s.length()) {
            char c = s.charAt(index);
            switch (c) {
                case '%':
                case '\'':
                case '\\':
                case '_':
                    return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Puts one backslash before %, _ and backslash and leaves single quotes unchanged, e.g.
     * "10%_x" becomes 10\%\_x.
     */
    public static String preReplaceLikeSpecialChar(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder buf = null;
        int oldindex = 0;
        int aposindex;
        while ((aposindex = indexOfPreLikeSpecialChar(s, oldindex)) >= 0) {
            if (buf == null) {
                buf = new StringBuilder();
            }
            if (oldindex < aposindex) {
                buf.append(s.substring(oldindex, aposindex));
            }

            char c = s.charAt(aposindex);
            switch (c) {
                case '%':
                    buf.append("\\%");
                    break;
                case '_':
                    buf.append("\\_");
                    break;
                case '\\':
                    buf.append("\\\\");
                    break;
                default:
                    buf.append(c);
            }
            oldindex = aposindex + 1;
        }

        if (buf == null) {
            return s;
        }
        if (oldindex < s.length()) {
            buf.append(s.substring(oldindex));
        }
        return buf.toString();
    }

    public static int indexOfPreLikeSpecialChar(String s, int index) {
        while (index < s.length()) {
            char c = s.charAt(index);
            switch (c) {
                case '%':
                case '\\':
                case '_':
                    return index;
            }
            index++;
        }

        return -1;
    }

    public static String replacePOSIXRegexpChar(String s) {
        if (s == null) {
            return null;
        }
        // A new string is always built. A quote is doubled, a backslash becomes four backslash
        // characters, and each listed metacharacter gets two backslash characters in front, e.g.
        // "a.b" becomes a, two backslashes, then .b.
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'':
                    buf.append("''");
                    break;
                case '\\':
                    buf.append("\\\\\\\\");
                    break;
                case '.':
                case '[':
                case ']':
                case '*':
                case '(':
                case ')':
                case '-':
                case '+':
                case '^':
                case '$':
                case '?':
                case '!':
                case '{':
                case '}':
                case ',':
                case '=':
                case ':':
                case '|':
                    buf.append("\\\\");
                    buf.append(c);
                    break;
                default:
                    buf.append(c);
            }
        }

        return buf.toString();
    }

    /**
     * Same output as replacePOSIXRegexpChar.
     */
    public static String escapePOSIXRegexpChar(String s) {
        return replacePOSIXRegexpChar(s);
    }

    public static String preReplacePOSIXRegexpChar(String s) {
        if (s == null) {
            return null;
        }
        // Same metacharacter set as replacePOSIXRegexpChar plus the backslash, each preceded by a
        // single backslash; quotes are not doubled.
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                case '.':
                case '[':
                case ']':
                case '*':
                case '(':
                case ')':
                case '-':
                case '+':
                case '^':
                case '$':
                case '?':
                case '!':
                case '{':
                case '}':
                case ',':
                case '=':
                case ':':
                case '|':
                    buf.append("\\");
                    buf.append(c);
                    break;
                default:
                    buf.append(c);
            }
        }

        return buf.toString();
    }

    public static String replaceSQLServer2000RegexpChar(String s) {
        if (s == null) {
            return null;
        }
        // A backslash becomes four backslash characters, a quote is doubled, and _, %, [, ] and ^
        // get two backslash characters in front.
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    buf.append("\\\\\\\\");
                    break;

                case '\'':
                    buf.append("''");
                    break;

                case '_':
                case '%':
                case '[':
                case ']':
                case '^':
                    buf.append("\\\\");
                    buf.append(c);
                    break;
                default:
                    buf.append(c);
            }
        }

        return buf.toString();
    }

    public static void main(String[] arg) {

    }
}
