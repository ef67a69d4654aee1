/*
 * Generates the list-level presentation model. The parent constructor first adds the sort
 * attributes, because isSortable is true here, unless the model is a container. Then init adds
 * four boolean permission flags for update lists. generateModelitem replaces the parent's
 * per-field items with one repeated "item" modelitem, whose type comes from a nested
 * PresentationListModelItemGenerator.
 */
package jp.dravovio.jfc.gen.model.presentation;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationListModelGenerator extends PresentationModelGenerator {

	public PresentationListModelGenerator(Project project, Model model,
			Model smodel) {
		super(project, model, smodel);
		init();
	}

	private void init() {
		// Only update lists carry the list-wide delete, insert, copy and update permission flags.
		if(model.getUpdatelist()) {
			AttributeContent attributeContent = new AttributeContent();
			attributeContent.setName("jfcdeleteable");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcinsertable");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfccopyable");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcupdateable");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);
		}
	}

	@Override
	protected void generateModelitem() {

		// modelitem list
		PresentationModelGenerator pmgen = new PresentationListModelItemGenerator(this.project, this.model, this.smodel);
		// The nested generator shares this model and store model, and it is processed before its
		// element name is read.
		pmgen.process();
		Modelitem item = new Modelitem();
		item.setName(pmgen.getElementName());
		item.setMultiple(true);
		addModelitemContent(new ModelitemContent_presen(this.project, item));
		
	}

	@Override
	protected boolean isSortable() {
		return true;
	}


}
