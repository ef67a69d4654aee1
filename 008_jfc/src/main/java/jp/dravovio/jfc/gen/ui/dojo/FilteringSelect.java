/*
 * Renders a Dojo FilteringSelect as an `<input>` string: the shared attributes followed by an
 * onChange attribute.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * DojoウィジェットFilteringSelectクラス
 */
public class FilteringSelect extends Widget {
  /**
   * Never read by toString; QueryReadStore carries its own src.
   */
  String src;

  public FilteringSelect(String id, String valueEl, String style) {
    super(id, valueEl, style);
  }

  /**
   * Takes the common property set; no select-specific property type is needed.
   */
  public FilteringSelect(WidgetProps<CommonProps> commonProps) {
    super(commonProps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<input")
      .append(getProp("data-dojo-type", "dijit/form/FilteringSelectEx"))
      .append(getCommonProps())
      .append(getProp("onChange"))
      .append(">");
    return sb.toString();
  }
}
