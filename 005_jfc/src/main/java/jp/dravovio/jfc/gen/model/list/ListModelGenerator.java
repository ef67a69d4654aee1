/*
 * Builds a list model on top of the store model generator. A nested ListModelItemGenerator
 * produces the row type, and the list itself gets one repeated modelitem pointing at that row
 * type, with no composite key.
 */
package jp.dravovio.jfc.gen.model.list;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.presentation.ModelitemContent_presen;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

public class ListModelGenerator extends StoreModelGenerator {

	public ListModelGenerator(Project project, Model model) {

		super(project, model);
		smodel = AppSchemaUtil.getStoreModel(model);
	}

	@Override
	protected void generateModelitem() {
		// modelitem list
		AbstractModelGenerator lmigen = new ListModelItemGenerator(this.project, this.model);
		// The row generator is processed before the list's element is added, and its element name
		// "item" becomes the name of that multiple modelitem.
		lmigen.process();
		Modelitem item = new Modelitem();
		item.setName(lmigen.getElementName());
		item.setMultiple(true);

		addModelitemContent(new ModelitemContent_presen(this.project, item));

	}

	@Override
	protected String generateCompositeKey() {
		return "";
	}

}
