/*
 * Renders a Dojo time text box as an `<input type="text">` string: the shared attributes followed
 * by a timeFormat attribute.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットTimeTextBoxクラス
 */
public class TimeTextBox extends Widget {
  public TimeTextBox(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  /**
   * Takes DateTimeProps, the same property class used by the date widgets.
   */
  public TimeTextBox(WidgetProps<DateTimeProps> dateTimeProps) {
    super(dateTimeProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<input")
      .append(getProp("data-dojo-type", "wagby/TimeTextBox"))
      .append(getCommonProps())
      .append(getProp("type", "text"))
      .append(getProp("timeFormat"))
      .append(">");
    return sb.toString();
  }
}
