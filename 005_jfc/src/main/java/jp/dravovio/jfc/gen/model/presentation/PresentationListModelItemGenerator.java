/*
 * Generates the row type of a list presentation model. An update list adds per-row state
 * attributes, a jfcerror modelitem and the UpdateListPresentationItem interface, and a selectable
 * list adds a check flag. Because isLpModel is the inverse of the update-list flag, the inherited
 * generateModelitem builds read-only rows with ModelitemContent_list and editable rows with
 * ModelitemContent_presen. Button fields are collected at construction.
 */
package jp.dravovio.jfc.gen.model.presentation;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.ButtonfieldContent;

public class PresentationListModelItemGenerator extends PresentationModelGenerator {

	/**
	 * Always replaced by the list that init builds, since init runs in the constructor after this
	 * initializer.
	 */
	private List<ButtonfieldContent> buttonfieldContentList = new ArrayList<ButtonfieldContent>();

	public PresentationListModelItemGenerator(Project project, Model model, Model smodel) {
		super(project, model, smodel);
		init();
	}

	/**
	 * Runs after the parent constructor, so these attributes are added after any sort attributes
	 * added there.
	 */
	protected void init() {
		if(model.getUpdatelist()) {
			AttributeContent attributeContent = new AttributeContent();
			attributeContent.setName("jfclocked");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcedited");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcdelete");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			// The row's update type is a string limited to the choices update, insert and copy.
			attributeContent = new AttributeContent();
			attributeContent.setName("jfcupdatetype");
			attributeContent.setDataType("string");
			attributeContent.addChoiceValue("update");
			attributeContent.addChoiceValue("insert");
			attributeContent.addChoiceValue("copy");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcpkey");
			attributeContent.setDataType("string");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("jfcpkeygroupnum");
			attributeContent.setDataType("int");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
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
			attributeContent.setName("jfceditable");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);

			// Marked no-attribute, so its content reports String as its class name; it is also
			// multiple.
			Modelitem item = new Modelitem();
			item.setName("jfcerror");
			item.setMultiple(true);
			addModelitemContent(new ModelitemContent_presen(this.project, item).setNoAttribute(true));
		}

		// Independent of the update-list flag: a selectable list gets a boolean check attribute
		// per row.
		if(model.getSelectable()) {

			AttributeContent attributeContent = new AttributeContent();
			attributeContent.setName("check");
			attributeContent.setDataType("boolean");
			addAttributeContent(attributeContent);
		}

		List<ButtonfieldContent> list = new ArrayList<ButtonfieldContent>();
		// Only Buttonfield entries are kept, in their order within the model content; every other
		// choice is ignored.
		IModelChoice[] imc = this.model.getContent();
		for(int i = 0; i < imc.length; i++) {
			if(imc[i] instanceof Buttonfield) {
				Buttonfield bfield = (Buttonfield)imc[i];
				list.add(new ButtonfieldContent(bfield));
			}
		}
		setButtonfieldContentList(list);
	}

	@Override
	public String getClassname() {
		return "Item";
	}

	@Override
	public String getElementName() {
		return "item";
	}

	@Override
	protected boolean isLpModel() {
		// True for read-only lists. This makes the parent use list-style content and add name-only
		// entries for fields that have no generator.
		return !model.getUpdatelist();
	}

	@Override
	protected String getClassname2() {
		return null;
	}

	public void setButtonfieldContentList(List<ButtonfieldContent> buttonfieldContentList) {
		this.buttonfieldContentList = buttonfieldContentList;
	}

	@Override
	public List<ButtonfieldContent> getButtonfieldContentList() {
		return buttonfieldContentList;
	}

	@Override
	protected String getImplement() {
		// For a parent value "A", an update list yields "A, UpdateListPresentationItem"; otherwise
		// the parent value is returned unchanged.
		String implement = super.getImplement();
		if(model.getUpdatelist()) {
			return implement + ", UpdateListPresentationItem";
		}
		return implement;
	}


}
