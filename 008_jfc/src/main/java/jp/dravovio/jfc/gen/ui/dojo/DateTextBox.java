/*
 * Renders a Dojo date text box as an `<input type="text">` string, adding date format, subformat
 * and range type after the shared attributes.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットDateTextBoxクラス
 */
public class DateTextBox extends Widget {
  String dateFormat;

  public DateTextBox(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  /**
   * Takes DateTimeProps, the property class that derives dateFormat and subformat from the display
   * item.
   */
  public DateTextBox(WidgetProps<DateTimeProps> dateTimeProps) {
    super(dateTimeProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<input")
      .append(getProp("data-dojo-type", "wagby/DateTextBox"))
      .append(getCommonProps())
      .append(getProp("type", "text"))
      .append(getProp("dateFormat", this.attr == null))
      .append(getProp("subformat"))
      .append(getProp("rangeType"))
      .append(">");
    return sb.toString();
  }
}
