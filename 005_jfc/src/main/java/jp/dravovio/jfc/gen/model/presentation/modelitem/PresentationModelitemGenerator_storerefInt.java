/*
 * Generator for an Int store-ref presentation item; it only picks the template, and the zipcode
 * generator extends it to reuse that template.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationModelitemGenerator_storerefInt extends PresentationModelitemGenerator {

	public PresentationModelitemGenerator_storerefInt(Project project, Model model, Modelitem mitem,
			List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		// Subclasses that do not override this method, such as the zipcode one, render with this
		// same template.
		return templateModelitemDir + "JFCPresentationModelitemStorerefInt.vm";
	}
}
