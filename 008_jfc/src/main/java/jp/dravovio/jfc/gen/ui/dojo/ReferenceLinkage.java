/*
 * Renders a reference-linkage widget as an empty `<span>` carrying the shared attributes.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットReferenceLinkageクラス
 */
public class ReferenceLinkage extends Widget {
  /**
   * Uses only the common property set.
   */
  public ReferenceLinkage(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<span")
      .append(getProp("data-dojo-type", "wagby/ReferenceLinkage"))
      .append(getCommonProps())
      .append("></span>");
    return sb.toString();
  }
}
