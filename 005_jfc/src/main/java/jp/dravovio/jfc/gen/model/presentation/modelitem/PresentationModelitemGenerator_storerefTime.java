/*
 * Time store-ref presentation item generator whose only own behaviour is naming its template.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationModelitemGenerator_storerefTime extends PresentationModelitemGenerator {

	/**
	 * Takes the same four inputs as the sibling generators and passes them on unchanged.
	 */
	public PresentationModelitemGenerator_storerefTime(Project project, Model model, Modelitem mitem,
			List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		// Appends the Time store-ref template name to templateModelitemDir.
		return templateModelitemDir + "JFCPresentationModelitemStorerefTime.vm";
	}
}
