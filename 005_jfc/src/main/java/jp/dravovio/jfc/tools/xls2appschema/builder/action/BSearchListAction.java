package jp.dravovio.jfc.tools.xls2appschema.builder.action;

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
}
