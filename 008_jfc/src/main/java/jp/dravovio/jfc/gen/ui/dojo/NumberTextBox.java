/*
 * Renders a Dojo number box as an `<input type="number">` string. getPattern converts the
 * configured number format into a display pattern for the widget.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DojoウィジェットNumberTextBox
 */
public class NumberTextBox extends Widget {
  public NumberTextBox(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public NumberTextBox(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String getPattern() {
    // The checks below run in order: expression markers first, then blank, then a leading
    // backslash. A null format skips the first test and gets the default.
    String numberFormat = getWidgetPropValue("numberFormat");
    // A format containing "${", "SESSION" or "ATTRIBUTE" returns an empty string, for example
    // "${fmt}".
    if (numberFormat != null
      && (numberFormat.indexOf("${") >= 0
        || numberFormat.indexOf("SESSION") >= 0
        || numberFormat.indexOf("ATTRIBUTE") >= 0)) {
      // EL式だった場合patternを利用しない
      return "";
    }
    if (StringUtils.isBlank(numberFormat)) {
      // A blank or null format yields the default pattern "####".
      return "####";
    }
    // A leading backslash becomes "&yen;" and every backslash is removed. For example, "\#,###"
    // gives "&yen;#,###".
    if (StringUtils.startsWith(numberFormat, "\\")) {
      return "&yen;" + RegExUtils.replaceAll(numberFormat, "\\\\", "");
    }
    return numberFormat;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Constraints come from the base getConstraints and follow the type attribute.
    sb
      .append("<input")
      .append(getProp("data-dojo-type", "wagby/NumberTextBox"))
      .append(getCommonProps())
      .append(getProp("type", "number"))
      .append(getConstraints())
      .append(">");
    return sb.toString();
  }
}
