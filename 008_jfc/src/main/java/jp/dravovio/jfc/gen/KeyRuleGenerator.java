/*
 * Turns a KeyRule into the opening part of a formula string. A "prefix" rule gives
 * "CONCAT(<value>, " and a "padding" rule gives "PADDING('<char>', <length>, ". Both results are
 * left open, so whatever uses them must supply the remaining argument and the closing parenthesis.
 * Any other type is logged as a warning and yields an empty string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.KeyRule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * キールールメソッドを作成する
 * 
 */
public class KeyRuleGenerator {
	/** ロガー */
	public static Logger logger = LogManager.getLogger(KeyRuleGenerator.class.getName());

	/** リソースマネージャ */
	protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * メソッドの文字列を作成して返す
	 * 
	 * @param keyRule キールールエレメント
	 * @return メソッド呼び出し部分の文字列
	 */
    public static String createMethod(
            Model model, KeyRule keyRule) {

        String type = keyRule.getType();
        if ("prefix".equals(type)) {
    		return createMethod_prefix(keyRule);

    	} else if ("padding".equals(type)) {
    		return createMethod_padding(keyRule);

    	} else {
    	    logger.warn("Unknown type: " + type);
    	    return "";
    	}
    }

    /**
     * 値にプレフィックスをつける処理の文字列を作成する
     * @param keyRule キールールエレメント
     * @return 文字列
     */
    private static String createMethod_prefix(
    		KeyRule keyRule) {
    	String format = keyRule.getFormat();
    	String cnt = keyRule.getContent();

    	StringBuilder sb = new StringBuilder();
    	sb.append("CONCAT(");
	    // Content starting with "fiscalYear", or exactly "normalYear", becomes a TEXT(date,
	    // pattern) call. Any other content becomes a double-quoted literal with its double quotes
	    // escaped.
	    if(cnt.startsWith("fiscalYear") || "normalYear".equals(cnt)) {
	    	sb.append("TEXT(");
	        if(cnt.startsWith("fiscalYear"))
	        {
	            int month = -1;
	            int ptr = cnt.indexOf(":");
	            // For "fiscalYear:4", month is 4 and is passed as FISCALYEAR's second argument.
	            // Without a colon, month stays -1 and the one-argument form is used. A non-numeric
	            // suffix is turned into 0 by toInt, which passes the 0..12 check and is emitted as
	            // 0. A value such as 13 falls back to the one-argument form.
	            if (ptr > 0) {
	                month = NumberUtils.toInt(cnt.substring(ptr + 1));
	            }
	            if (month >= 0 && month <= 12) {
	                sb.append("DATE(FISCALYEAR(TODAY(), ").append(month).append("),MONTH(TODAY()),DAY(TODAY()))");
	            } else {
	                sb.append("DATE(FISCALYEAR(TODAY()),MONTH(TODAY()),DAY(TODAY()))");
	            }
	        } else {
	            sb.append("DATE(TODAY())");
	        }
	    	sb.append(", ");
	    	// A given format is placed between double quotes as it is; without one, the pattern
	    	// "yyyy-" is used.
	    	if (format != null && format.length() > 0) {
		    	sb.append("\"");
		    	sb.append(format);
		        sb.append("\"");
	    	} else {
		    	sb.append("\"yyyy-\"");
	    	}
	        sb.append(")");
	    } else {
	        sb.append("\"");
	        sb.append(StringUtil.escapeString(cnt, '\"'));
	        sb.append("\"");
	    }
		sb.append(", ");

    	return sb.toString();
    }

    /**
     * IDを指定の長さになるまで先頭に文字をつける処理の文字列を作成する
     * @param keyRule キールールエレメント
     * @return 文字列
     */
    private static String createMethod_padding(
    		KeyRule keyRule) {

        String content = keyRule.getContent();
        // Content is "<char>,<length>". For example, "0,8" produces PADDING('0', 8, . Only the
        // first character before the comma is used.
        int ptr = content.indexOf(",");
        String padding_char = (ptr > 0) ? content.substring(0,ptr) : "";
        String padding_length_str = (ptr > 0) ? content.substring(ptr+1) : "";

        // A missing comma, or a comma at position 0, leaves padding_char empty, so the rule is
        // logged with its content and an empty string is returned.
        if(padding_char == null || padding_char.length() == 0) {
		    Object[] o = { content };
			logger.error(rman.getValue("keyrule.padding.char.null", o));
	        return "";
	    }

        char c = padding_char.charAt(0);
        int len = StringUtil.intValue(padding_length_str);
        // A length of 0 from StringUtil.intValue is rejected in the same way, with its own message
        // key.
        if (len == 0) {
		    Object[] o = { content };
			logger.error(rman.getValue("keyrule.padding.length", o));
	        return "";
        }

    	StringBuilder sb = new StringBuilder();
    	sb.append("PADDING(");
		sb.append("'");
		sb.append(c);
        sb.append("', ");
        sb.append(len);
        sb.append(", ");

        return sb.toString();
    }

}
