/*
 * Static string helpers for reading scenario text. They strip trailing // comments but keep a line
 * whole when the marker sits inside quotes. They split on a delimiter that lies outside double
 * quotes, remove one surrounding pair of quotes, and replace punctuation and spaces with a filler
 * character so a name can be used in an identifier.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 文字列操作ユーティリティー.
 */
public class StrUtil {

    /**
     * 変換対象記号.
     */
    private static final String SP_CHARS = " () {}[]<>,./*&^%$#@!-=+\\|~`";

    /**
     * 与えられた文字列中の記号を置換する。
     * @param input 入力
     * @param replacement 置換文字
     * @return 変換後
     */
    public static String swapSpecialChars(String input, char replacement) {
        // Each UTF-16 char found in SP_CHARS, the space included, is replaced and every other char
        // is kept, so swapSpecialChars("a b(c)", '_') gives a_b_c_.
        return input.chars()
                .mapToObj(c -> (char) c)
                .map(c -> SP_CHARS.indexOf(c) >= 0 ? String.valueOf(replacement) : String.valueOf(c))
                .collect(Collectors.joining());
    }

    /**
     * コメントを削除する.<br/>
     * 最初と最後のダブルクォートの間に "//" がある場合は、その行をそのまま返す。<br/>
     * 空行およびコメント行の場合は null を返す。
     *
     * @param input 入力文字列
     * @return コメント切り捨て文字列
     */
    public static String deleteCommentouts(String input) {
        // Null, blank and whole-line comments all yield null, and callers filter that null out.
        if (input == null || input.trim().length() < 1 || input.trim().startsWith("//")) {
            return null;
        }

        String line = input.trim();

        String newLine = line;
        if (line.indexOf("//") > 0) {
            if (line.indexOf("\"") > 0) {
                int idxSlash = line.indexOf("//");
                int posBeginQ = line.indexOf("\"");
                int posEndQ = line.lastIndexOf("\"");
                // Only the first // is compared with the first and last quote. For click "x//y"
                // the marker lies between the quotes, so the line is kept whole. For click "x" //
                // note the marker lies after the last quote, so the line is cut there.
                if (posBeginQ < idxSlash && idxSlash < posEndQ) {
                    newLine = line;
                } else {
                    // The cut keeps any spaces before the marker, so the result can end in
                    // whitespace.
                    newLine = line.substring(0, line.indexOf("//"));
                }
            } else {
                newLine = line.substring(0, line.indexOf("//"));
            }
        }

        return newLine;
    }

    /**
     * 区切り文字で区切る。ただし、ダブルクォートの場合は分割しない。
     * @param delimiter 区切り文字
     * @param input 入力
     * @return 分割結果
     */
    public static String[] splitBy(char delimiter, String input) {
        // Blank input returns a one-element array holding the input itself, null included.
        if (input == null || input.trim().length() < 1) {
            return new String[] {input};
        }

        List<String> results = new ArrayList<String>();
        StringBuilder buf = new StringBuilder();
        boolean inDoubleQuote = false;
        // A quote toggles the in-quote state and stays in the token, and empty tokens are dropped:
        // splitting a, "b,c" ,,d on commas gives a, "b,c" and d.
        for (char c : input.toCharArray()) {
            if (!inDoubleQuote) {
                if (c == delimiter) {
                    String v = buf.toString()
                            .trim();
                    if (StringUtils.isNotEmpty(v)) {
                        results.add(v);
                    }
                    buf = new StringBuilder();
                    continue;
                }
            }
            buf.append(c);
            if (c == '"') {
                inDoubleQuote = !inDoubleQuote;
            }
        }
        if (buf.length() > 0) {
            String v = buf.toString()
                    .trim();
            if (StringUtils.isNotEmpty(v)) {
                results.add(v);
            }
        }

        return results.toArray(new String[0]);
    }

    /**
     * 与えられた入力値がダブルクォートで囲まれている場合それを除外する.<br />
     * @param inputs 入力値
     * @return ダブルクォートを除外した文字列リスト
     */
    @SuppressWarnings("unlikely-arg-type")
    public static String[] removeDoubleQuotes(String[] inputs) {
        if (inputs == null || inputs.length < 1) {
            return inputs;
        }

        return Arrays.stream(inputs)
                .map(value -> {
                    value = value.trim();
                    // Each value is trimmed first, and only one enclosing pair of quotes is
                    // removed, so "x" becomes x.
                    if (value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    return value;
                })
                .toArray(String[]::new)
                ;
    }
}
