/*
 * Renders a Dojo button as an HTML `<button>` string, with its attributes built by the base Widget
 * helpers in a fixed order inside toString.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import org.apache.commons.lang3.StringUtils;

/**
 * DojoウィジェットボタンクラスButton
 */
public class Button extends Widget {
  /**
   * Button caption; when it is blank, getShowLabel hides the label.
   */
  String label;

  String onClick;

  String faIconClass;

  public Button(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public Button(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String getType() {
    // Falls back to "button" when the base type is null, empty or whitespace, so the type
    // attribute always has a value.
    String type = super.getType();
    if (StringUtils.isBlank(type)) {
      return "button";
    }
    return type;
  }

  /**
   * Returns an empty string for a non-blank label; otherwise returns ` showLabel="false"`, so a
   * null label yields an icon-only button.
   */
  private String getShowLabel() {
    if (StringUtils.isNotBlank(this.label)) {
      return "";
    }
    return " showLabel=\"false\"";
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<button")
      .append(getProp("data-dojo-type", "wagby/Button"))
      .append(getCommonProps())
      .append(getProp("type", getType()))
      .append(getProp("onClick"))
      .append(getProp("faIconClass"))
      .append(getShowLabel())
      .append(getThText(this.label))
      .append("></button>");
    return sb.toString();
  }
}
