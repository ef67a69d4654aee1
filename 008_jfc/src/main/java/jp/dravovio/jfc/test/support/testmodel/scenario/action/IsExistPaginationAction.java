/*
 * Pagination action that asserts the chosen link exists, generating for example
 * pagination().nextPageLink().shouldBe(exist); instead of a click.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

public class IsExistPaginationAction extends PaginationAction {

	public IsExistPaginationAction(
			Map<String, Map<String, TModel>> testModelMap) {
		super(testModelMap);
	}

	@Override
	protected String getMethod() {
		return "shouldBe(exist)";
	}
}
