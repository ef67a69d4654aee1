package jp.dravovio.jfc.model.systemlog.util;

/**
 * RegexUtil.
 */
public class RegexUtil {

    private RegexUtil() {
        //utility
    }

    /**
     * Regex matching a whole string that contains the target.
     * @param target
     * @return
     */
    public static String contains(String target) {
        // The target is inserted as raw regex, so callers must quote literal text. Since "." skips
        // line breaks, a multi-line string never matches either pattern.
        return "^(?=.*" + target + ").*$";
    }

    /**
     * Regex matching a whole string that does not contain the target.
     * @param target
     * @return
     */
    public static String notContain(String target) {

        return "^((?!" + target + ").)*$";
    }
}
