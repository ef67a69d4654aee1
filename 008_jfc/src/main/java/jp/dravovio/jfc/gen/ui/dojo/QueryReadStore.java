/*
 * Renders a Dojo QueryReadStore as an empty `<span>`, emitting only its type, the data-dojo-id
 * taken from id, and the url taken from src.
 */
package jp.dravovio.jfc.gen.ui.dojo;

public class QueryReadStore extends Widget {
  String src;

  public QueryReadStore(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<span")
      .append(getProp("data-dojo-type", "dojox/data/QueryReadStore"))
      .append(getProp("data-dojo-id", this.id))
      .append(getProp("url", this.src))
      .append("></span>");
    return sb.toString();
  }
}
