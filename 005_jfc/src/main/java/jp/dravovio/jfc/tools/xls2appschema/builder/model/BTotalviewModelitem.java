/*
 * Adds a name-only Modelitem to a total model for each item of the source model that has a total
 * entry for view number num. Layout-only items are left out.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("BTotalviewModelitem")
public class BTotalviewModelitem extends BaseConverter {
	public void create(String modelId, Model tmodel, Project project, int num) {
		String[] names = con_.getModelitemNames(modelId);
		// View 1 uses the unnumbered key. For example, num 3 reads
		// action/view/item[@type=total3]/@name.
		String str_num = (num == 1) ? "" : String.valueOf(num);
		for (String name : names) {
			// Any non-null value, blank included, counts as having a total entry.
			if (con_.getModelitemValue(modelId, name, "action/view/item[@type=total" + str_num + "]/@name") != null) {
				// total のデフォルトの設定がモデル項目に設定されている場合
			} else {
				continue;
			}
			// Layout-only items are skipped even when they have a total entry.
			boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con_);
			if (isLayoutOnly)
				continue;
			Modelitem titem = new Modelitem();
			titem.setName(name);
			tmodel.addContent(titem);
		}
	}
}
