/*
 * Pagination action that asserts the chosen link is absent, generating for example
 * pagination().pageLink(2).shouldNotBe(exist); instead of a click.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

public class IsNotExistPaginationAction extends PaginationAction {

	public IsNotExistPaginationAction(Map<String, Map<String, TModel>> testModelMap) {
		super(testModelMap);
	}

	@Override
	protected String getMethod() {
		return "shouldNotBe(exist)";
	}

}
