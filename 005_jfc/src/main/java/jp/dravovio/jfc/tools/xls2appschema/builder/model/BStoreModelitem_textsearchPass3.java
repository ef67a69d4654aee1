/*
 * In a third pass, marks the userid item of the juser model as searchable when any item of that
 * model has text search switched on. It reads the raw textsearch cells for every item rather than
 * the flags set in earlier passes.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * juserモデルのuseridは、モデル内のいずれかの項目が文字列検索の対象(textsearch)となっている場合に、
 * 検索対象(textsearch)とする。
 */
@Component("textsearchPass3")
public class BStoreModelitem_textsearchPass3 extends BModelitemProcessorPass3 {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		// Only the single pair model "juser" and item "userid" is touched; all other items pass
		// through unchanged.
		if ("juser".equals(smodel.getId())) {
			if ("userid".equals(sitem.getName())) {
				if (isTextsearch(smodel)) {
					sitem.setTextsearch(true);
				}
			}
		}
	}

	private boolean isTextsearch(Model smodel) {
		boolean hasTextSearch = false;
		String[] modelitemNames = con_.getModelitemNames(smodel.getId());
		if (modelitemNames != null) {
			for (String modelitemName : modelitemNames) {
				final String value = con_.getModelitemValue(smodel.getId(), modelitemName, "model/modelitem/@textsearch");
				// A cell counts as on either when it holds a selected value or when it equals the
				// second textsearch option value. The loop stops at the first match.
				if (Utils.isSelectedValue(value) || ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(value)) {
					hasTextSearch = true;
					break;
				}
			}
		}
		return hasTextSearch;
	}

}
