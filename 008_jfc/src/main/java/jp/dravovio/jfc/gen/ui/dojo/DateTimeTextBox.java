/*
 * Renders a Dojo date-and-time text box as an `<input type="text">` string. It keeps a typed
 * DateTimeProps reference so it can decide submitOnChange from the onChange handler.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import org.apache.commons.lang3.StringUtils;

/**
 * DojoウィジェットDateTimeTextBoxクラス
 */
public class DateTimeTextBox extends Widget {
  String dateFormat;

  String timeFormat;

  DateTimeProps dateTimeProps;

  public DateTimeTextBox(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public DateTimeTextBox(WidgetProps<DateTimeProps> dateTimeProps) {
    super(dateTimeProps);
    // The cast requires the argument to actually be a DateTimeProps instance, or it throws
    // ClassCastException.
    this.dateTimeProps = (DateTimeProps) dateTimeProps;
  }

  /**
   * Returns "true" when onChange contains "submit" (for example "submitForm()"); otherwise it
   * returns an empty string, including when the props are missing.
   */
  private String getSubmitOnChange() {
    if (this.dateTimeProps != null && StringUtils.contains(this.dateTimeProps.getOnChange(), "submit")) {
      return "true";
    }
    return "";
  }

  /**
   * Returns null for this widget instead of the inherited enter-key function.
   */
  @Override
  public String getEnterKeyEventFunc() {
    return null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<input")
      .append(getProp("data-dojo-type", "wagby/DateTimeTextBox"))
      .append(getCommonProps())
      .append(getProp("type", "text"))
      .append(getProp("dateFormat", this.attr == null))
      .append(getProp("timeFormat"))
      .append(getProp("subformat"))
      .append(getProp("rangeType"))
      .append(getProp("submitOnChange", getSubmitOnChange()))
      .append(">");
    return sb.toString();
  }
}
