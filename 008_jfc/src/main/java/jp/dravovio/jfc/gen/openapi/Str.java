package jp.dravovio.jfc.gen.openapi;

/**
 * Stringユーティリティ.
 */
public final class Str {
    /**
     * nullまたは空か？
     * @param in 判定対象文字列
     * @return nullまたは空ならtrue
     */
    public static boolean empty(String in) {
        // Whitespace counts as text. For example, " " is not empty.
        return in == null || in.isEmpty();
    }
    /**
     * empty()の否定.
     * @param in 判定対象文字列
     * @return テキストが存在ならtrue
     */
    public static boolean notEmpty(String in) {
        return !empty(in);
    }
    /**
     * null対策trim()
     * @param in 判定対象文字列
     * @return trimされた文字列か空文字列
     */
    public static String trim(String in) {
        // null gives "". Whitespace-only input is trimmed to "".
        return notEmpty(in)? in.trim(): "";
    }
}
