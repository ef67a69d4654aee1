package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

/**
 * Builds the search list action for a two-step reference group ("searchList" + model id +
 * "_jshparam"), the action of BSearchListJshparamPresentation.
 */
public class BSearchListJshparamAction extends BSearchListAction {

	@Override
	public ActionType getType() {
		return ActionType.searchListForRefgroup;
	}

	@Override
	public String getId(final String modelId, final int num) {
		return ActionType.searchList + SourceGenerator.capFirst(modelId) + SourceGenerator.capFirst("_jshparam");
	}
}
