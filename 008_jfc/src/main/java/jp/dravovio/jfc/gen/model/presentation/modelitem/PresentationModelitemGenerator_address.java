/*
 * Differs from its base generator only in the template it names, so the item is still built from
 * the same project, model, item and attribute list.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

/**
 * Items with the address (anorm) option, through the JFCPresentationModelitemAddress.vm template.
 */
public class PresentationModelitemGenerator_address extends PresentationModelitemGenerator {

	public PresentationModelitemGenerator_address(Project project, Model model,
			Modelitem mitem, List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		// The file name is joined to the inherited templateModelitemDir as it is.
		return templateModelitemDir + "JFCPresentationModelitemAddress.vm";
	}
}
