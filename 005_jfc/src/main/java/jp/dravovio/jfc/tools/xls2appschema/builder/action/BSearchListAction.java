package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

/**
 * Builds the action of the search list screen ("searchList" + model id), the list that a search
 * type item of another model opens to pick a record. BActionBase creates it only for models that
 * such an item refers to.
 */
public class BSearchListAction extends BActionTemplate {

	@Override
	public ActionType getType() {
		return ActionType.searchList;
	}

	/**
	 * A window of its own, not a step of the breadcrumb: it keeps the opener's page map and adds
	 * no breadcrumb (the search list mode of the generator, as the holidays' search list).
	 */
	@Override
	public void setActionAttribute(final String modelId, final Action action, final Project project, final int num) {
		action.setIsClearPageMap(false);
		action.setPankuzu(false);
	}
}
