/*
 * Pass-3 processor that appends a companion item for an item displayed as a file type, named with
 * the suffix "_jshfilename", so "doc" gains "doc_jshfilename". In a presentation model the
 * companion copies the source item's label.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("jshfilename4l")
public class BListModelitem_jshfilename extends BModelitemProcessorPass3 {

	@Override
	public void process(String modelId, String detailType, Modelitem litem, Model lmodel, Project project) {

		if (!Utils.isDisplayitemType(modelId, litem.getName(), con_, "file")) {
			return;
		}

		// 追加项目の作成
		Modelitem n_litem = new Modelitem();
		n_litem.setName(litem.getName() + "_jshfilename");

		// A list model has the type "list", so its companion gets no label.
		if ("presentation".equals(lmodel.getType())) {
			n_litem.setLabel(Utils.getModelitemLabel(modelId, litem.getName(), con_));
		}

		lmodel.addContent(n_litem);
	}

}
