/*
 * Renders a Dojo textarea as a `<textarea>` string: the shared attributes followed by rows, cols,
 * wrap and maxLength.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットTextareaクラス
 */
public class Textarea extends Widget {
  String rows;

  String cols;

  String wrap;

  String maxLength;

  public Textarea(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public Textarea(WidgetProps<TextareaProps> textareaProps) {
    super(textareaProps);
  }

  /**
   * Binds the value with getThText on valueEl instead of the inherited value form.
   */
  @Override
  public String getThValue() {
    return getThText(this.valueEl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<textarea")
      .append(getProp("data-dojo-type", "wagby/SimpleTextarea"))
      .append(getCommonProps())
      .append(getProp("rows"))
      .append(getProp("cols"))
      .append(getProp("wrap"))
      .append(getProp("maxLength"))
      .append("></textarea>");
    return sb.toString();
  }
}
