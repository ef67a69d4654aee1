package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

/**
 * Items that hold several values (a multiple item, or a storeref to one), through the JFCPresentationModelitemMultiString.vm template.
 */
public class PresentationModelitemGenerator_multiString extends PresentationModelitemGenerator {

	public PresentationModelitemGenerator_multiString(Project project, Model model,
			Modelitem mitem, List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		return templateModelitemDir + "JFCPresentationModelitemMultiString.vm";
	}
}
