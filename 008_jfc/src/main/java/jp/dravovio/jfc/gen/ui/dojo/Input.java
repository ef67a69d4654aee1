/*
 * Renders a Dojo text box as an `<input>` string. The type defaults to "text", and "image" inputs
 * receive special handling: an empty dojo type value plus a src attribute.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import org.apache.commons.lang3.StringUtils;

/**
 * DojoウィジェットTextBoxクラス
 */
public class Input extends Widget {
  public Input(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public Input(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  /**
   * Passes an empty value in place of the text box dojo type when the input type is "image".
   */
  public String getDojoType() {
    String key = "data-dojo-type";
    String value = "wagby/TextBox";
    if ("image".equals(getType())) {
      value = "";
    }
    return getProp(key, value);
  }

  /**
   * Falls back to "text" when the base type is blank.
   */
  @Override
  public String getType() {
    String type = super.getType();
    if (StringUtils.isBlank(type)) {
      return "text";
    }
    return type;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<input")
      .append(getDojoType())
      .append(getCommonProps())
      .append(getProp("type", getType()))
      .append(getProp("onClick"))
      .append(getProp("maxlength"));
    // src is appended only for image inputs, after maxlength.
    if ("image".equals(getType())) {
      sb.append(getProp("src"));
    }
    sb.append(">");
    return sb.toString();
  }
}
