/*
 * Generates the row type of a list model from the store model, with the fixed class name "Item",
 * element name "item", no second class name and an empty composite key.
 */
package jp.dravovio.jfc.gen.model.list;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

public class ListModelItemGenerator extends StoreModelGenerator {

	public ListModelItemGenerator(Project project, Model model) {

		super(project, model);
		smodel = AppSchemaUtil.getStoreModel(model);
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
	protected String getClassname2() {
		return null;
	}

	@Override
	protected String generateCompositeKey() {
		return "";
	}
}
