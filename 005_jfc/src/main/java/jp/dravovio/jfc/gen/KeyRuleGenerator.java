/*
 * Turns a key rule into the opening of a formula that prefixes or pads a generated key. The text
 * ends with ", " so the caller can append the remaining argument and closing parenthesis.
 * createMethod dispatches on the rule type and returns empty text for an unknown type or an
 * invalid padding rule.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.KeyRule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * key rule generate class.
 */
public class KeyRuleGenerator
{
  public static Logger logger = Logger.getLogger(KeyRuleGenerator.class.getName());
  protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

  public static String createMethod(Model model, KeyRule keyRule) {
    String type = keyRule.getType();
    if ("prefix".equals(type)) {
      return createMethod_prefix(keyRule);
    } else if ("padding".equals(type)) {
      return createMethod_padding(keyRule);
    }
    logger.warn("Unknown type: " + type);
    // An unknown or null type is logged and yields empty text.
    return "";
  }

  /**
   * コードに付加する文字列を生成します.
   * @param keyRule キールール定義
   * @return &quot;CONCAT(&quot; + rule.getContent();
   */
  private static String createMethod_prefix(KeyRule keyRule) {
    String format = keyRule.getFormat();
    String cnt = keyRule.getContent();
    StringBuilder sb = new StringBuilder();
    sb.append("CONCAT(");
    // Content starting with fiscalYear, or exactly normalYear, yields a formatted date; anything
    // else becomes a quoted literal with '"' escaped, e.g. AB gives CONCAT("AB", .
    if (cnt.startsWith("fiscalYear") || "normalYear".equals(cnt)) {
      sb.append("TEXT(");
      if (cnt.startsWith("fiscalYear")) {
        int month = -1;
        int ptr = cnt.indexOf(":");
        if (ptr > 0) {
          // toInt gives 0 for non-numeric text, so fiscalYear:abc passes the range check with
          // month 0, while plain fiscalYear keeps -1 and uses the one-argument FISCALYEAR.
          month = NumberUtils.toInt(cnt.substring(ptr + 1));
        }
        if (month >= 0 && month <= 12) {
          // e.g. fiscalYear:4 with no format gives CONCAT(TEXT(DATE(FISCALYEAR(TODAY(),
          // 4),MONTH(TODAY()),DAY(TODAY())), "yyyy-"), .
          sb.append("DATE(FISCALYEAR(TODAY(), ").append(month).append("),MONTH(TODAY()),DAY(TODAY()))");
        } else {
          sb.append("DATE(FISCALYEAR(TODAY()),MONTH(TODAY()),DAY(TODAY()))");
        }
      } else {
        sb.append("DATE(TODAY())");
      }
      sb.append(", ");
      if (format != null && format.length() > 0) {
        sb.append("\"").append(format).append("\"");
      } else {
        // Without a format the year is rendered as "yyyy-"; e.g. normalYear gives
        // CONCAT(TEXT(DATE(TODAY()), "yyyy-"), .
        sb.append("\"yyyy-\"");
      }
      sb.append(")");
    } else {
      sb.append("\"");
      sb.append(StringUtil.escapeString(cnt, '"'));
      sb.append("\"");
    }
    sb.append(", ");
    return sb.toString();
  }

  /**
   * コードに付加する文字列を生成します.
   * @param keyRule キールール定義
   * @return PADDING(&#x27;X&#x27;, 5, &quot; + rule.getContent();
   */
  private static String createMethod_padding(KeyRule keyRule) {
    String content = keyRule.getContent();
    // Content is CHAR,LENGTH, e.g. 0,5 gives PADDING('0', 5, ; only the first character before the
    // comma is used. No comma, or a leading comma, is logged as a missing pad character.
    int ptr = content.indexOf(",");
    String padding_char = (ptr > 0) ? content.substring(0, ptr) : "";
    String padding_length_str = (ptr > 0) ? content.substring(ptr + 1) : "";
    if (padding_char == null || padding_char.length() == 0) {
      Object[] o = new Object[] { content };
      logger.error(rman.getValue("keyrule.padding.char.null", o));
      return "";
    }
    char c = padding_char.charAt(0);
    int len = StringUtil.intValue(padding_length_str);
    // A length that converts to zero is logged and yields empty text.
    if (len == 0) {
      Object[] o = new Object[] { content };
      logger.error(rman.getValue("keyrule.padding.length", o));
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("PADDING(");
    sb.append("'").append(c).append("', ");
    sb.append(len).append(", ");
    return sb.toString();
  }


}
