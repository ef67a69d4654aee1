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
     * The asterisk border is sized from the length of the first title line, and the same line is
     * used above and below.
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
