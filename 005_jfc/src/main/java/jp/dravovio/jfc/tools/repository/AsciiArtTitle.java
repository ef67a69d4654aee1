/*
 * Holds a fixed multi-line banner whose last line carries the version text.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.StringUtil;

public class AsciiArtTitle {

    private static String[] title = {
        "|  /  / \uff3f   \uff3f           ",
        "| /| /  \uff3f| (\uff3f/|__ \uff3c/   ",
        "|/ |/ \uff08\uff3f] \uff3f/ |\uff3f\uff09/    ",
        "",
        "             Shell 1.0.5"
    };

    /**
     * The version line of the title, without its leading spaces.
     */
    public static String getVersion() {
        return title[title.length - 1].trim();
    }

    /**
     * Frames the banner with a row of asterisks as wide as its first line, placed above and below
     * it, and ends each line with the platform line separator.
     */
    public static String getTitle() {
        StringBuilder sb = new StringBuilder();
        String line = StringUtil.concat("*", title[0].length());
        sb.append(String.format("%s%n", line));
        for (String s : title) {
            sb.append(String.format("%s%n", s));
        }
        sb.append(String.format("%s%n", line));
        return sb.toString();
    }
}
