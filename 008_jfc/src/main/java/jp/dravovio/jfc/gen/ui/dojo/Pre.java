/*
 * Renders a read-only `<pre>` block that shows the widget value, choosing the unescaped text
 * attribute when the utext property is set.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットPreクラス
 */
public class Pre extends Widget {
  public Pre(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  public Pre(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<pre")
      .append(getProp("id"))
      .append(getProp("name"))
      .append(getProp("style"));
    // Only the exact string "true" selects utext; "TRUE" or a null value falls back to the escaped
    // text form.
    if (this.widgetProps != null && Boolean.TRUE.toString().equals(this.widgetProps.getUtext())) {
      sb.append(getThUText(this.valueEl));
    } else {
      sb.append(getThText(this.valueEl));
    }
    sb.append("></pre>");
    return sb.toString();
  }
}
