/*
 * Zipcode item generator that reuses the Int store-ref template and appends "0" to both the class
 * name and the element name it reports.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationModelitemGenerator_zipcode extends
		PresentationModelitemGenerator_storerefInt {

	public PresentationModelitemGenerator_zipcode(Project project, Model model, Modelitem mitem,
			List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	public String getClassname() {
		// Example: if the inherited class name is "Zip", this returns "Zip0".
		return super.getClassname() + "0";
	}

	@Override
	public String getElementName() {
		return super.getElementName() + "0";
	}
}
