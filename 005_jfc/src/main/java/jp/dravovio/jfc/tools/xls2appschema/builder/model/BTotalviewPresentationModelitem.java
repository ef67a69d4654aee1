/*
 * Fills a total presentation model with a labelled Modelitem for each item that has a total entry
 * in view num. Unlike BTotalviewModelitem, it does not skip layout-only items.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("BTotalviewPresentationModelitem")
public class BTotalviewPresentationModelitem extends BaseConverter {
	public void create(String modelId, Model tpmodel, Project project, int num) {
		String[] names = con_.getModelitemNames(modelId);
		// Builds the same numbered key as BTotalviewModelitem: an empty suffix for 1 and the
		// number itself otherwise.
		String str_num = (num == 1) ? "" : String.valueOf(num);
		for (String name : names) {
			if (con_.getModelitemValue(modelId, name, "action/view/item[@type=total" + str_num + "]/@name") != null) {
				// total のデフォルトの設定がモデル項目に設定されている場合
			} else {
				continue;
			}
			Modelitem titem = new Modelitem();
			titem.setName(name);
			// The label is looked up by the item's name, because only the label differs from the
			// name-only total model.
			titem.setLabel(Utils.getModelitemLabel(modelId, titem.getName(), con_));
			tpmodel.addContent(titem);
		}
	}
}
