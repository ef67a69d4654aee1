/*
 * Generates a zip code item by reusing the int storeref generator unchanged. The only change is a
 * "_jshzipcode" suffix on the element name and class name, with the class suffix passed through
 * convClassname4Relax first.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationModelitemGenerator_zipcode extends
			PresentationModelitemGenerator_storerefInt {

    public PresentationModelitemGenerator_zipcode(Project project, Model model,
            Modelitem mitem, List<AttributeContent> attributeContentList)
    {
        super(project, model, mitem, attributeContentList);
    }
		
	@Override
	public String getClassname() {
		// The suffix keeps these names apart from the string generator built for the same item in
		// non-LP models.
		return super.getClassname() + SourceGenerator.convClassname4Relax("_jshzipcode");
	}
	
	@Override
    public String getElementName(){
		return super.getElementName() + "_jshzipcode";
	}
}
