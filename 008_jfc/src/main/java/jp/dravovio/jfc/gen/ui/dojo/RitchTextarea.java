/*
 * Renders a rich text editor as a `<div>` string. The value is bound through th:utext so that
 * markup is output unescaped.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットRitchTextareaクラス
 */
public class RitchTextarea extends Widget {
  public RitchTextarea(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public RitchTextarea(WidgetProps<TextareaProps> textareaProps) {
    super(textareaProps);
  }

  /**
   * Replaces the inherited value binding with a th:utext attribute on valueEl.
   */
  @Override
  public String getThValue() {
    return getProp("th:utext", this.valueEl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<div")
      .append(getProp("data-dojo-type", "wagby/Editor"))
      .append(getCommonProps())
      .append("></div>");
    return sb.toString();
  }
}
