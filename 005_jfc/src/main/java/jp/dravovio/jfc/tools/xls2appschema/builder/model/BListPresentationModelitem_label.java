/*
 * Sets a list column's label from the item's label, stripping a trailing "[@list=...]" marker and
 * appending the count label when the item is displayed as a count.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("label4lp")
public class BListPresentationModelitem_label extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem lpitem, Model lpmodel, Project project) {

		// ラベル情報の設定
		String label = Utils.getModelitemLabel(modelId, lpitem.getName(), con_);

		StringBuilder sb = new StringBuilder();

		// For example, "Amount [@list=x]" becomes "Amount " with its space kept, since trim is
		// used only for the test. A marker at index 0 is kept because ptr must be above zero.
		if (label.trim().endsWith("]")) {
			int ptr = label.lastIndexOf("[@list=");
			if (ptr > 0) {
				label = label.substring(0, ptr);
			}
		}

		sb.append(label);

		boolean countLabelFlag = Utils.isSelectedValue(con_.getModelitemValue(modelId, lpitem.getName(),
				"presentation/displayitem/@type=count"));

		if (countLabelFlag) {
			// COUNTの場合ラベルを追加する
			String countLabel = con_.getModelitemValue(modelId, lpitem.getName(), "presentation/displayitem/@type=count_2");
			// A blank count label adds nothing, so the label stays as stripped.
			if (StringUtils.isNotBlank(countLabel)) {
				sb.append(countLabel);
			}
		}
		lpitem.setLabel(sb.toString());
	}
}
