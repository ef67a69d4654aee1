/*
 * Generates a total-model item for a store reference, reusing the presentation item generator with
 * its own template.
 */
package jp.dravovio.jfc.gen.model.total.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator;

public class TotalModelitemGenerator_storeref extends
		PresentationModelitemGenerator {

	/**
	 * Combined with the name in getTemplateFile, this gives the template path
	 * "total/modelitem/JFCTotalModelitemStoreref.vm".
	 */
	protected String templateModelitemDir = "total/modelitem/";

	public TotalModelitemGenerator_storeref(Project project, Model model,
			Modelitem mitem, List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		return templateModelitemDir + "JFCTotalModelitemStoreref.vm";
	}
}
