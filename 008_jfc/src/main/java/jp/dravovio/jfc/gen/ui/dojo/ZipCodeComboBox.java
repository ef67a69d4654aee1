/*
 * Renders a zip code input as an empty div tagged with the ZipCodeComboBox dojo type, followed by
 * the shared attributes from getCommonProps.
 */
package jp.dravovio.jfc.gen.ui.dojo;

/**
 * HTML部品（ZipCodeComboBox）を扱うクラス.
 * <p>
 * 郵便番号入力用ウィジェット。<br>
 *
 */
public class ZipCodeComboBox extends Widget {

	public ZipCodeComboBox(String id, String valueEl, String style) {
		super(id, valueEl, style);
	}

	public ZipCodeComboBox(WidgetProps<CommonProps> commonProps) {
		super(commonProps);
	}

	/**
	 * html タグの出力.
	 *
	 * @return htmlタグ
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<div").append(getProp("data-dojo-type", "wagby/ZipCodeComboBox"))
		.append(getCommonProps()).append("></div>");
		return sb.toString();
	}

}
